/*
 * Shows short toasts through one shared Toast. Calls within 2000 ms of its creation reuse it, and
 * later calls cancel it and build a new one. Both show methods run canShowToast and then setText
 * and show on the Android main thread through RxJava. That keeps every touch of the static toast
 * on that thread.
 */
package live.stream.audio.voice.chat.cuddle.util.ui.toast;

import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;

public class ToastUtil {
    private static Toast toast;
    private static long lastToastTime = System.currentTimeMillis();

    // Creates the toast when missing, or recreates it once the interval has elapsed.
    private static boolean canShowToast() {
        // Without a context this returns false, so doOnNext skips the toast and the subscriber
        // only logs "show toast = false".
        if (ApplicationHolder.getAppContext() == null) {
            return false;
        }
        if (toast != null) {
            // Example: a toast created at t=0 is reused at t=1500 with its text replaced in place.
            // At t=2500 it is cancelled and replaced.
            if (isIntervalElapsed()) {
                if (toast != null) {
                    toast.cancel();
                }
                // Created with empty text because the real text is set later, in the doOnNext
                // callback.
                toast = Toast.makeText(ApplicationHolder.getAppContext(), "", Toast.LENGTH_SHORT);
                lastToastTime = System.currentTimeMillis();
            }
        } else {
            toast = Toast.makeText(ApplicationHolder.getAppContext(), "", Toast.LENGTH_SHORT);
            lastToastTime = System.currentTimeMillis();
        }
        return true;
    }

    public static void show(CharSequence text) {
        // canShowToast() runs on the main thread on subscription; setText and show run inside
        // the callback.
        Observable.fromCallable(ToastUtil::canShowToast)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext((Consumer<Boolean>) flag -> {
                            if (flag) {
                                // toast is non-null here, because canShowToast returns true only
                                // after assigning it.
                                toast.setText(text);
                                toast.show();
                            }
                        }
                )
                .subscribe((Consumer<Boolean>) f -> Timber.d("show toast = " + f, new Object[0])
                , (Consumer<Throwable>) f -> Timber.d("show toast error msg=" + f.getMessage(), new Object[0]));
    }

    public static void showResId(int textId) {
        Observable.fromCallable(ToastUtil::canShowToast)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext((Consumer< Boolean>) flag -> {
                            if (flag) {
                                // An invalid resource id makes setText throw. The error consumer
                                // catches this and logs it.
                                toast.setText(textId);
                                toast.show();
                            }
                        }
                )
                .subscribe((Consumer<Boolean>) f -> Timber.d("show toast = " + f, new Object[0])
                        , (Consumer<Throwable>) f -> Timber.d("show toast error msg=" + f.getMessage(), new Object[0]));
    }

    public static boolean isIntervalElapsed() {
        // Inclusive: exactly 2000 ms since the last creation already counts as elapsed.
        return System.currentTimeMillis() - lastToastTime >= 2000L;
    }
}
