/*
 * Connects the login screen's layout views to the activity's fields and later disconnects them.
 * The constructor runs the base binding, then looks up thirteen views in the given root by id and
 * stores each one, cast to its type, in the matching activity field. unbind reverses this by
 * clearing those same fields and then calling the base unbind. The activity reference the binding
 * keeps marks it as still bound, which is why a binding can be unbound only once.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.ui.base.BaseActivity_ViewBinding;

public class FullscreenLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FullscreenLoginActivity activity;

    public FullscreenLoginActivity_ViewBinding(FullscreenLoginActivity activity, View source) {
        super(activity, source);
        this.activity = activity;
        // Each lookup is required: Butter Knife's findRequiredViewAsType throws
        // IllegalStateException when the id is absent from source or the view has another type.
        // The quoted text names the field in that message. A layout that lacks any of these ids
        // therefore fails while binding instead of leaving a null field.
        activity.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
        activity.policyWarning = Utils.findRequiredViewAsType(source, R.id.text_policy_warning, "field 'policyWarning'", TextView.class);
        activity.startIv = Utils.findRequiredViewAsType(source, R.id.login_iv_start, "field 'startIv'", ImageView.class);
        activity.svgaView = Utils.findRequiredViewAsType(source, R.id.login_svga, "field 'svgaView'", SVGAImageView.class);
        activity.splashCl = Utils.findRequiredViewAsType(source, R.id.login_cl_splash, "field 'splashCl'", ConstraintLayout.class);
        activity.conentCl = Utils.findRequiredViewAsType(source, R.id.login_cl_content, "field 'conentCl'", ConstraintLayout.class);
        activity.cuddleBg = Utils.findRequiredViewAsType(source, R.id.fl_bg_cuddle, "field 'cuddleBg'", FrameLayout.class);
        activity.viviBg = Utils.findRequiredViewAsType(source, R.id.fl_bg_vivi, "field 'viviBg'", FrameLayout.class);
        activity.closeIv = Utils.findRequiredViewAsType(source, R.id.iv_login_close, "field 'closeIv'", ImageView.class);
        activity.llViviLogin = Utils.findRequiredViewAsType(source, R.id.ll_vivi_login, "field 'llViviLogin'", LinearLayout.class);
        activity.flGoogle = Utils.findRequiredViewAsType(source, R.id.fl_google, "field 'flGoogle'", FrameLayout.class);
        activity.flFacebook = Utils.findRequiredViewAsType(source, R.id.fl_facebook, "field 'flFacebook'", FrameLayout.class);
        activity.flEmail = Utils.findRequiredViewAsType(source, R.id.fl_email, "field 'flEmail'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FullscreenLoginActivity activity = this.activity;
        // A second unbind finds the reference already null and throws, so unbinding twice is an
        // error rather than a no-op.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding stops referring to the activity even if the
        // base unbind below throws.
        this.activity = null;

        // Nulling each view field drops the activity's references to the views once they are no
        // longer bound.
        activity.imageBg = null;
        activity.policyWarning = null;
        activity.startIv = null;
        activity.svgaView = null;
        activity.splashCl = null;
        activity.conentCl = null;
        activity.cuddleBg = null;
        activity.viviBg = null;
        activity.closeIv = null;
        activity.llViviLogin = null;
        activity.flGoogle = null;
        activity.flFacebook = null;
        activity.flEmail = null;

        // The base class is unbound last, the reverse of the constructor's order.
        super.unbind();
    }
}
