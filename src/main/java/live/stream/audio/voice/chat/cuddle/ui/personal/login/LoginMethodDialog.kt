/*
 * Shows a bottom sheet of login options (Google, Facebook, email, Twitter) and hides some of them
 * depending on the build channel. Each tap passes through a click throttle and is then forwarded
 * to the callback the host assigned, after which the sheet dismisses itself. The host must set the
 * callback before the user taps, or taps do nothing and the sheet stays open.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal.login

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_login_method.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

class LoginMethodDialog  : BaseDialogFragment(), View.OnClickListener {

    @Inject
    lateinit var mClickUtil: ClickThrottle

    /**
     * If this is never assigned, onClick returns early, so a tap neither reaches any handler nor
     * closes the sheet.
     */
    lateinit var mSelectedLoginMethodCallback:SelectedLoginMethodCallBack
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val dialog = BottomSheetDialog(
            context!!,
            R.style.Theme_CastBox_Live_BottomSheetDialog_Light
        )
        return dialog
    }

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog_fl_google.setOnClickListener (this)
        dialog_fl_facebook.setOnClickListener (this)
        dialog_fl_email.setOnClickListener (this)
        dialog_fl_twitter.setOnClickListener (this)

        // Only the first channel check that matches runs. Cuddle lite hides two rows and the other
        // two channels hide only Twitter. Any other channel keeps all four rows visible.
        when{
            AppUtils.isViviChannel()->{
                dialog_fl_twitter.visibility= View.GONE

            }
            AppUtils.isCuddleLiteChannel()->{
                dialog_fl_email.visibility= View.GONE
                dialog_fl_twitter.visibility= View.GONE
            }
            AppUtils.isChatroomChannel()->{
              //is chatroom
            dialog_fl_twitter.visibility= View.GONE
            }

        }

    }

    override fun onStart() {
        super.onStart()
        // Make the bottom sheet container behind the root layout transparent
        val view = dialog_login_method_root.parent as? View
        view?.setBackgroundColor(resources.getColor(R.color.transparent))

    }

    override fun onClick(v: View?) {
        // A throttled tap returns here, before dismiss, so a quick double tap calls the callback
        // at most once.
        if(!mClickUtil.tryAcquire()){
           return
        }


        if(!this::mSelectedLoginMethodCallback.isInitialized){
            return
        }

        // A view id outside these four rows calls nothing but still reaches dismiss below.
        when(v?.id){
            R.id.dialog_fl_google->{
                mSelectedLoginMethodCallback.onGoogleLoginClick()
            }
            R.id.dialog_fl_facebook->{
                mSelectedLoginMethodCallback.onFacebookLoginClick()
            }
            R.id.dialog_fl_email->{
                mSelectedLoginMethodCallback.onEmailLoginClick()
            }
            R.id.dialog_fl_twitter->{
                mSelectedLoginMethodCallback.onTwitterLoginClick()
            }

        }

        dismiss()

    }

    override fun layoutResId(): Int {
        return R.layout.dialog_login_method
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
