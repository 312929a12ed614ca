package live.stream.audio.voice.chat.cuddle.engine.deeplink;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts ARouter with the app's route table. ARouter finds the generated tables by scanning the
 * app's dex files, which a JVM host has none of, so the groups of the app's table and of ARouter's
 * own (its interceptor and autowired services) are handed to its dynamic group hook before it
 * starts. On a device the scan finds the same groups again.
 */
public final class RouteRegistry {

    private RouteRegistry() {
    }

    public static void init(Application application) {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        new ARouter$$Root$$app().loadInto(groups);
        try {
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException("route table", e);
        }
        ARouter.init(application);
    }
}
