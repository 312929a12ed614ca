// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic) views of layout dialog_webview: each property finds its view by id.
package kotlinx.android.synthetic.main.dialog_webview

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import live.stream.audio.voice.chat.cuddle.R

/** Like the plugin's properties, these give null while the fragment has no view. */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.dialog_webview: WebView get() = find(R.id.dialog_webview)
val Fragment.dialog_progress_bar_load: ProgressBar get() = find(R.id.dialog_progress_bar_load)
val Fragment.error_view: View get() = find(R.id.error_view)
