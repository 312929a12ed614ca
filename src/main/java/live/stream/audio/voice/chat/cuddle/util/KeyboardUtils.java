/*
 * Shows or hides the soft keyboard for a view through the InputMethodManager system service.
 */
package live.stream.audio.voice.chat.cuddle.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showSoftInput2(Context context, View editText) {
        InputMethodManager imm =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText,0);
    }

    public static void hideSoftInput(View editText) {

        // Hides only while the input method manager reports itself active, using the view's window
        // token; the flags value 0 requests no extra hide behaviour.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isActive = imm.isActive();
        if (isActive ) {
            imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }
    }
}
