/*
 * Binds the activity's web view, progress bar and error view from the given root view, throwing if
 * a required view is missing, and clears those fields again on unbind.
 */
package live.stream.audio.voice.chat.cuddle.ui.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.ui.base.BaseActivity_ViewBinding;

public class WebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebViewActivity activity;

  public WebViewActivity_ViewBinding(WebViewActivity activity, View source) {
    super(activity, source);
    this.activity = activity;
    activity.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    activity.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_load, "field 'mProgressBar'", ProgressBar.class);
    activity.errorView = Utils.findRequiredView(source, live.stream.video.vivi.chat.R.id.error_view, "field 'errorView'");
  }

  @Override
  public void unbind() {
    WebViewActivity activity = this.activity;
    // unbind can run only once. A second call throws, because the activity reference has already
    // been set to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.mWebView = null;
    activity.mProgressBar = null;
    activity.errorView = null;
    super.unbind();
  }
}
