package live.stream.audio.voice.chat.cuddle.injection.module;

import androidx.fragment.app.Fragment;

/**
 * Keeps the Fragment it is given. The constructor does no null check.
 */
public class FragmentHolder {

    private Fragment fragment;

    public FragmentHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}
