/*
 * Static setters that write each injected dependency straight into a package-visible field of
 * WebViewActivity: router, account store, JS bridge, HTTP client and debug flag. Each setter
 * replaces the field without any check, so the last call wins.
 */
package live.stream.audio.voice.chat.cuddle.ui.web;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;

import okhttp3.OkHttpClient;

public final class WebViewActivityInjector {

	public static void setUrlRouter(
			WebViewActivity injectable, SchemeRouter beanInstance) {
		injectable.urlRouter = beanInstance;
	}

	public static void setSessionStore(
			WebViewActivity injectable, AccountStore beanInstance) {
		injectable.accountStore = beanInstance;
	}

	public static void setBridge(
			WebViewActivity injectable, WebViewJsInterface beanInstance) {
		injectable.bridge = beanInstance;
	}

	public static void setHttpClient(
			WebViewActivity injectable, OkHttpClient beanInstance) {
		injectable.httpClient = beanInstance;
	}

	public static void setFlag(
			WebViewActivity injectable, boolean beanInstance) {
		injectable.debugEnabled = beanInstance;
	}
}
