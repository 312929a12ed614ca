package live.stream.audio.voice.chat.cuddle.ui.base;

import com.trello.rxlifecycle2.components.support.RxAppCompatDialogFragment;

/**
 * The app's dialog fragment: an AppCompat dialog fragment whose subscriptions can be bound to its
 * lifecycle.
 */
public abstract class AppDialogFragment extends RxAppCompatDialogFragment {
}
