/*
 * Keeps one process-wide reference to CastBoxApplication and exposes it, its component,
 * interceptor and cold-launch flag through static accessors callable from Java. Before attach
 * runs, the nullable getters return null and resetColdLaunch does nothing.
 */
package live.stream.audio.voice.chat.cuddle.app

import android.app.Application
import android.content.Context
import live.stream.audio.voice.chat.cuddle.injection.component.ApplicationComponent
import okhttp3.Interceptor

object ApplicationHolder {

    /**
     * Written by attach; internal, so code in the same module can also read or replace it.
     */
    @JvmStatic
    internal var castboxApplication: CastBoxApplication? = null

    /**
     * Called from CastBoxApplication's initializer, so every getter sees the application from then on.
     */
    @JvmStatic
    fun attach(application: CastBoxApplication) {
        castboxApplication = application
    }

    @JvmStatic
    fun getApplication(): Application? {
        return castboxApplication
    }
    @JvmStatic
    fun getAppContext(): Context? {
        return castboxApplication
    }
    @JvmStatic
    fun getComponent(): ApplicationComponent? {
        return castboxApplication?.getApplicationComponent()
    }

    @JvmStatic
    fun getNetworkInterceptor(): Interceptor {
        // Unlike the other accessors this one is not null-tolerant: calling it before attach
        // throws a NullPointerException.
        return castboxApplication!!.getNetworkInterceptor()
    }

    @JvmStatic
    fun isColdLaunch(): Boolean? {
        return castboxApplication?.isColdLaunch()
    }

    @JvmStatic
    fun resetColdLaunch() {
        castboxApplication?.resetColdLaunch()
    }
}
