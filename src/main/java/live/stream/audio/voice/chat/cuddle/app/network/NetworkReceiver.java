/*
 * Listens for connectivity broadcasts and keeps the app's Wi-Fi preference and the connected flag
 * in step with the current network. register() must run first: it subscribes the receiver, through
 * the injected context, to the connectivity, Wi-Fi state and network state actions, and
 * unregister() removes it. onReceive logs every action but changes state only on the connectivity
 * action: it hands the context to CrashlyticsManager.refreshNetwork, stores whether Wi-Fi is
 * connected in AppPreferences, and recomputes connected. A static timestamp, shared by all
 * instances, records the last Wi-Fi connectivity change at most once per 20 seconds.
 */
package live.stream.audio.voice.chat.cuddle.app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import javax.inject.Inject;
import javax.inject.Singleton;

import fm.castbox.net.NetworkUtil;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.crashlytics.CrashlyticsManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import app.log.Logger;

/**
 * Network receiver.
 */


@Singleton
public class NetworkReceiver extends BroadcastReceiver {

    @Inject
    Context context;

    @Inject
    AccountStore store;

    @Inject
    AppPreferences localEngine;

    @Inject
    DataManager engine;

    @Inject
    EventBus helper;

    /**
     * Result of the last connectivity check, made with the injected context rather than the
     * broadcast's; false until the first connectivity broadcast arrives.
     */
    private boolean connected = false;


    /**
     * Milliseconds since the epoch of the last recorded Wi-Fi change; 0 means none yet, so the
     * first connectivity broadcast seen while on Wi-Fi always passes the 20-second test.
     */
    private static long lastReceiveTime = 0;

    @Inject
    public NetworkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.log("onReceive intent.action:%s", intent.getAction());

        long curTime = System.currentTimeMillis();
        // Wi-Fi state and network state broadcasts fail this test and the one below, so they only
        // reach the log call.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            CrashlyticsManager.INSTANCE.refreshNetwork(context);
            localEngine.setConnectedToWifi(NetworkUtil.INSTANCE.isConnectedToWifi(context.getApplicationContext()));
            boolean isConnectedWifi = NetworkUtil.INSTANCE.isConnectedToWifi(context);
            Bundle extrasBundle = intent.getExtras();
            String infoStr = "";
            if (extrasBundle != null) {
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                String reason = extrasBundle.getString(ConnectivityManager.EXTRA_REASON);
                boolean isFailover = extrasBundle.getBoolean(ConnectivityManager.EXTRA_IS_FAILOVER);
                infoStr += "[nc:" + noConnectivity + " reason:" + reason + " failOver:" + isFailover + "]";
            }

            connected = NetworkUtil.INSTANCE.isNetworkConnected(this.context);
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Example: after a recording at t=0, a Wi-Fi broadcast at t=10,000 ms is skipped
            // (10,000 is not above 20,000), while one at t=25,000 ms is recorded.
            if (curTime - lastReceiveTime > 20000
                    && NetworkUtil.INSTANCE.isConnectedToWifi(context.getApplicationContext())) {
                // remember the last wifi connectivity change, at most once every 20 seconds
                lastReceiveTime = curTime;
            }
        }

    }


    public void register() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);


        // Depends on the context field having been injected; a receiver built with plain new has a
        // null context here.
        context.registerReceiver(this, filter);


    }

    public void unregister() {
        // Must follow a matching register(); Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        context.unregisterReceiver(this);
    }


}
