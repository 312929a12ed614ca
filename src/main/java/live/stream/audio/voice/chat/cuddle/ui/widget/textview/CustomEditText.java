/*
 * Edit text that lets a registered listener handle the back key before the input method sees it,
 * so a screen can react to back while the keyboard is up.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    private OnBackListener backListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backListener != null)
            return backListener.onBack();
        return false;
    }

    public void setOnBackListener(OnBackListener listener) {
        backListener = listener;
    }

    public interface OnBackListener {
        boolean onBack();
    }
}
