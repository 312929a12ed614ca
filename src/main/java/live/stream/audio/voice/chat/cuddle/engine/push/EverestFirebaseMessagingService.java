/*
 * Handles Firebase Cloud Messaging callbacks for the app. A new token is logged, reported to the
 * server for a valid, non-anonymous account, and handed to Adjust. An incoming message is routed
 * by its data keys in the order silent, uri, resident_uri. A uri payload becomes a RouterModel
 * that may be shown through PushNotificationManager, and its arrival is logged. A resident_uri
 * payload starts FixedPushService. All dependencies are field-injected from the application
 * component in onCreate, which must run before the other callbacks use them.
 */
package live.stream.audio.voice.chat.cuddle.engine.push;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import javax.inject.Inject;

import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;
import live.stream.audio.voice.chat.cuddle.data.model.Result;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.DeepLinkParser;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.RouterModel;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.AppUtils;

public class EverestFirebaseMessagingService extends FirebaseMessagingService {
	public EverestFirebaseMessagingService() {
	}

	/**
	 * These injected fields are null until onCreate runs the component injection.
	 */
	@Inject
	PreferencesManager localPrefs;
	@Inject
	AppPreferences localConfig;
	@Inject
	PushNotificationManager pushService;
	@Inject
	AnalyticsReporter analytics;
	@Inject
	DataManager engineService;
	@Inject
	AccountStore store;

	@Override
	public void onCreate() {
		super.onCreate();
		// Injection runs after super.onCreate and before the platform delivers onNewToken or
		// onMessageReceived, so those handlers can use the fields.
		ApplicationHolder.getComponent().inject(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onNewToken(String token) {

		super.onNewToken(token);
		Timber.d("firebase onTokenRefresh %s", token);
		logToken(token);
		reportToken(token);
		Adjust.setPushToken(token, this);
	}

	private void logToken(String token) {
		TextUtils.isEmpty(token);
	}

	private void reportToken(String token) {
		// The token is sent only when it is non-empty and the account is valid and not anonymous.
		// The request is subscribed on the io scheduler, and both success and error are only
		// logged.
		if (!TextUtils.isEmpty(token) && store.getAccount().isValid() && !store.getAccount().isAnonym()) {
			engineService.reportDeviceToken(token, null)
					.subscribeOn(Schedulers.io())
					.subscribe(EverestFirebaseMessagingService::onReportSuccess, EverestFirebaseMessagingService::onReportError);
		}
	}

	private static void onReportSuccess(Result result) throws Exception {
		Timber.d("#reportToken success!!");
	}

	private static void onReportError(Throwable throwable) throws Exception {
		Timber.d(throwable, "#reportToken report error!!");
	}

	@Override
	public void onMessageSent(String s) {
		super.onMessageSent(s);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		Map<String, String> data = remoteMessage.getData();
		// getData can be an empty map; only a non-empty payload is logged.
		if (data != null && data.size() > 0) {
			Timber.d("Message data payload: %s", data);
		}

		if (remoteMessage.getNotification() != null) {
			Timber.d("Message Notification Body: %s", remoteMessage.getNotification().getBody());
		}

		// Stays null unless getData returns null, so push_error is logged only in that case.
		String eventLabel = null;
		if (data != null) {
			// The first matching key wins, so a payload carrying both silent and uri is counted as
			// silent and shows nothing.
			if (data.containsKey("silent")) {
				analytics.logEventWithDetail("silent_push", "", "");
			} else if (data.containsKey("uri")) {
				// Parsed with the source push. When parse returns null, the push is neither shown
				// nor logged.
				RouterModel model = DeepLinkParser.parse(data.get("uri"),
						"push");
				if (model != null) {
					model.setTitle(data.get("title"));
					model.setAlert(data.get("alert"));
					model.setImage(data.get("image"));
					model.setFromUid(data.get("from_uid"));
					model.setSmId(data.get("sm_id"));
					model.setPushServerTime(data.get("server_push_time"));
					model.setPushSwitchType(data.get("push_switch_type"));
					// isVisibleTo must pass before anything is shown. When
					// AppUtils.isViviChannel() is true, dispatch also requires the app to be out
					// of the foreground. Otherwise the app's foreground state is not checked.
					if (model.isVisibleTo(localPrefs)) {
						if (AppUtils.isViviChannel()) {
							if (!AppUtils.isAppForeground(ApplicationHolder.getAppContext())) {
								dispatchPush(model);
							}
						} else {
							dispatchPush(model);
						}

					}

					// track push arrival
					if (!TextUtils.isEmpty(model.getPushType())) {

						// Arrival is logged whether or not a notification was shown. A push type
						// of live gives the action rmd_push_server_live_live, and the label is the
						// model id.
						analytics.logPushEvent("rmd_push_server_live_" + model.getPushType(), model.getId());
					} else {
						// Used when the push type is empty, so the action is built from the
						// model's type, e.g. rmd_push_manual_ followed by that type.
						analytics.logPushEvent("rmd_push_manual_" + model.getType(), model.getId());
					}

				}

			} else if (data.containsKey("resident_uri")) {
				Timber.d("resident_uri");
				// Parsed with the source push_fix. Only title, alert and image are copied from the
				// payload.
				RouterModel model = DeepLinkParser.parse(data.get("resident_uri"),
						"push_fix");
				if (model != null) {
					model.setTitle(data.get("title"));
					model.setAlert(data.get("alert"));
					model.setImage(data.get("image"));
					String daystr = data.get("not_open_days");

					// A missing or empty not_open_days gives 14, and "7" gives 7. A non-numeric
					// value makes Integer.valueOf throw NumberFormatException out of
					// onMessageReceived.
					int days = (daystr == null || TextUtils.isEmpty(data.get("not_open_days")))
							? 14 :
							Integer.valueOf(daystr).intValue();
					startFixedPushService(model, days);
				}
			}
		} else {
			// Reached only when getData returned null.
			eventLabel = "push_error_other";
		}

		if (!TextUtils.isEmpty(eventLabel)) {
			analytics.logPushEvent("push_error", eventLabel);
		}

	}

	public void startFixedPushService(RouterModel model, int days) {
		try {
			// The uri, title, alert and image are passed to FixedPushService as intent extras.
			Intent pushIntent = new Intent(this, FixedPushService.class);
			pushIntent.putExtra("uri", model.getUri());
			pushIntent.putExtra("title", model.getTitle());
			pushIntent.putExtra("alert", model.getAlert());
			pushIntent.putExtra("image", model.getImage());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// On Android O and later the service is started in the foreground. The platform
				// then expects FixedPushService to call startForeground shortly after starting.
				startForegroundService(pushIntent);
			} else {
				startService(pushIntent);
			}
		} catch (Exception e) {
			// Any exception thrown while starting the service is only printed, so a failed start
			// leaves just a stack trace.
			e.printStackTrace();
		}
	}

	public void dispatchPush(RouterModel model) {
		// A notification is shown only when the recommended push switch preference is on and
		// shouldShowPush agrees.
		if (isPushEnabled() && shouldShowPush(model)) {
			pushService.showNotification(this, model);
		}
	}

	private boolean isPushEnabled() {
		return localConfig.isPushSwitchRecommended();
	}

	private boolean shouldShowPush(RouterModel model) {
		boolean show = true;

		// Only installed_inactive pushes are filtered, compared ignoring case. Any other type,
		// including null, keeps show true.
		if ("installed_inactive".equalsIgnoreCase(model.getPushType())) {
			long inactiveTime = System.currentTimeMillis() - localPrefs.getLastActiveAppTime();
			// Seven days is 604,800,000 ms, which fits in an int. The push shows only if the last
			// recorded activity is strictly older than that.
			show = (inactiveTime > 7 * 24 * 60 * 60 * 1000);
		}
		return show;
	}
}
