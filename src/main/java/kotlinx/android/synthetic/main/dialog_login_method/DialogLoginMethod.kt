// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout dialog_login_method: each property finds its view by id.
package kotlinx.android.synthetic.main.dialog_login_method

import android.view.View
import androidx.fragment.app.Fragment
import live.stream.audio.voice.chat.cuddle.R

/** Like the plugin's properties, these give null while the fragment has no view. */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.dialog_fl_google: View get() = find(R.id.dialog_fl_google)
val Fragment.dialog_fl_facebook: View get() = find(R.id.dialog_fl_facebook)
val Fragment.dialog_fl_email: View get() = find(R.id.dialog_fl_email)
val Fragment.dialog_fl_twitter: View get() = find(R.id.dialog_fl_twitter)
val Fragment.dialog_login_method_root: View get() = find(R.id.dialog_login_method_root)
