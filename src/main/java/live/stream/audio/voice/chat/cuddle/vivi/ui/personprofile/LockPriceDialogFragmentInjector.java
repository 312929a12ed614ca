/*
 * Places a LockAdapter into LockPriceDialogFragment.mAdapter by a single direct assignment.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile;

public final class LockPriceDialogFragmentInjector {
  public static void injectAdapter(LockPriceDialogFragment instance, LockAdapter adapter) {
    instance.mAdapter = adapter;
  }
}
