/*
 * Broadcast receiver that passes an incoming intent to the app's other matching receivers before
 * handing it to the AdjustReferrerReceiver superclass. It asks PackageManager which receivers
 * match and keeps only enabled, exported ones in this package other than itself. It creates each
 * one by reflection and calls its onReceive directly.
 */
package live.stream.audio.voice.chat.cuddle.engine.adjust;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.adjust.sdk.AdjustReferrerReceiver;

import java.util.List;

public class CastBoxAdjustReferrerReceiver extends AdjustReferrerReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clearing the component makes the intent implicit, so the query matches receivers by
        // their filters instead of returning only this class.
        intent.setComponent(null);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : infos) {
            ActivityInfo ai = info.activityInfo;
            if (!ai.enabled || !ai.exported || !ai.packageName.equals(context.getPackageName())) {
                continue;
            }
            final String cn = ai.name;
            // Skips this class so the loop does not call back into itself.
            if (ai.name.equals(getClass().getName())) {
                continue;
            }
            // A receiver that fails to load or throws is printed and skipped, so the others and
            // the superclass still run.
            try {
                BroadcastReceiver br = (BroadcastReceiver) Class.forName(cn).newInstance();
                // Each receiver gets the intent pointed at its own class; the last target is still
                // set when super.onReceive runs.
                intent.setClassName(context, cn);
                br.onReceive(context, intent);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        super.onReceive(context, intent);
    }
}
