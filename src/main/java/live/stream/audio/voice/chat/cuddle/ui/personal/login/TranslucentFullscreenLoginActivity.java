/*
 * A variant of the fullscreen login screen whose look depends on the inherited from value. When
 * from is non-empty, the screen opens with a fade, draws its window over a semi-transparent black
 * background and hides the full background image, so the screen beneath shows through. When from
 * is null or empty, the background image is shown as on the normal login screen.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal.login;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.log.Logger;

import live.stream.audio.voice.chat.cuddle.R;

public class TranslucentFullscreenLoginActivity extends FullscreenLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("onCreate from %s", from);
    }

    @Override
    protected void applyTheme() {
        // TextUtils.isEmpty treats null and an empty string alike, so both take the else branch.
        if (!TextUtils.isEmpty(from)) {
            // Replaces the default activity transition with a fade in and a fade out.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha60black)));
            String su2All = getString(R.string.app_slogan);
            switch (from) {
                case "comment":
                    su2All = getString(R.string.comment_login_tip);
                    break;
                case "podcaster":
                    su2All = getString(R.string.podcaster_login_tip);
                    break;
                case "premium":
                    su2All = getString(R.string.premium_login_tip);
                    break;
                case "redeem":
                    su2All = getString(R.string.redeem_login_tip);
                    break;
                case "wallet":
                    su2All = getString(R.string.wallet_login_tip);
                    break;
                case "task":
                    su2All = getString(R.string.task_login_tip);
                    break;
            }
            imageBg.setVisibility(View.GONE);
        } else {
            imageBg.setVisibility(View.VISIBLE);
        }
    }
}
