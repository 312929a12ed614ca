/*
 * Shows a bottom-sheet list of lock prices and reports the chosen price to the caller, or -1 when
 * the user cancels. newInstance stores a "type" argument, and bindView reads it to pick a title
 * for a photo or a story. onCreateDialog builds the sheet and calls bindView itself. Every outcome
 * goes through callback, which dismisses the dialog and then calls onCallback only if the caller
 * assigned it.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_bottom_lock_price.view.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BottomSheetBaseDialog as BaseBottomSheetDialogFragment
import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.WrapLinearLayoutManager
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil

class LockPriceDialogFragment: BaseBottomSheetDialogFragment() {

    /**
     * Receives either the clicked price from the adapter or -1 from cancel; if it is never
     * assigned, choices only dismiss the dialog.
     */
    lateinit var onCallback: (item: Int) -> Unit

    @Inject
    lateinit var mAdapter: LockAdapter

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomDialog = BottomSheetDialog(context!!, R.style.Theme_CastBox_Live_BottomSheetDialog_Light)
        val contentView = View.inflate(context, layoutResId(), null)
        bottomDialog.setContentView(contentView)
        // The sheet's container is the parent of the inflated view, because BottomSheetDialog
        // wraps whatever is passed to setContentView.
        behavior = BottomSheetBehavior.from(contentView.parent as View)
        bindView(contentView)
        return bottomDialog
    }

    override fun bindView(view: View) {
        // Missing arguments give 0, which shows the photo title; any value other than 0 or 1 keeps
        // the layout's own title text.
        val type = arguments?.getInt("type") ?: 0
        if(type == 0){
            view.tv_title.text = "Users will need to pay the price to unlock this photo"
        }else if(type == 1){
            view.tv_title.text = "Users will need to pay the price to unlock this story"
        }

        val layoutManager = WrapLinearLayoutManager(context)
        view.rv_lock_price.layoutManager = layoutManager
        view.rv_lock_price.adapter = mAdapter
        // Each entry of the lock_price array becomes one row, in array order.
        val intArray = resources.getIntArray(R.array.lock_price)
        val list = intArray.toList()
        mAdapter.addData(list)
        mAdapter.onClickCallback = {
            callback(it)
        }
        // -1 means no price was picked
        view.tv_cancel.setOnClickListener {
            callback(-1)
        }
    }
    private fun callback(price: Int) {
        // The dialog is dismissed before the callback runs, so the callback always sees a closing
        // dialog.
        dismiss()
        // Without this check, reading an unassigned lateinit would throw
        // UninitializedPropertyAccessException.
        if (::onCallback.isInitialized) {
            onCallback.invoke(price)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.setBackgroundDrawableResource(android.R.color.transparent)
                val params = window.attributes
                // The window takes 80% of the screen width, so a 1080px screen gives 864px.
                params.width = (ScreenUtil.getScreenWidth(window.context) * 0.8).toInt()
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = params
            }
        }
    }

    override fun layoutResId(): Int = R.layout.fragment_bottom_lock_price

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Type 0 selects the photo title and type 1 the story title.
         */
        fun newInstance(type: Int):LockPriceDialogFragment {
            val fragment = LockPriceDialogFragment()
            val args =  Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

}
