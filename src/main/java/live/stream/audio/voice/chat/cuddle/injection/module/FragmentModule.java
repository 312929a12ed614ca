/*
 * Holds a Fragment passed in at construction, and nothing in this class reads it.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import androidx.fragment.app.Fragment;

public class FragmentModule {

    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }
}
