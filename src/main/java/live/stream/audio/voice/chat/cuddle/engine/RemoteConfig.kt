/*
 * Wraps a shared FirebaseRemoteConfig and publishes it through a BehaviorSubject, so callers can
 * read values once or observe them. init must run first: it builds the instance, applies settings
 * and bundled defaults, and emits once. fetchRemoteConfig then fetches, activates and emits again,
 * so each observer gets a fresh value after every successful fetch. The get methods read directly,
 * with fixed fallbacks before init.
 */
package live.stream.audio.voice.chat.cuddle.engine

import timber.log.Timber
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import live.stream.audio.voice.chat.cuddle.R

@Singleton
class RemoteConfig @Inject constructor() {

    private lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig

    /**
     * A new subscriber gets the latest emitted config at once, but nothing until init succeeds.
     */
    private val mSubject: BehaviorSubject<FirebaseRemoteConfig> = BehaviorSubject.create()

    fun init(): RemoteConfig {
        // Makes init repeatable: a second call returns this without emitting again.
        if (!this::mFirebaseRemoteConfig.isInitialized) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // The instance is already assigned here, so if settings or defaults throw, the getters
            // still use it but observers get nothing until a fetch succeeds.
            try {
                val configSettings =
                    FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(false).build()
                mFirebaseRemoteConfig.setConfigSettings(configSettings)
                mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults)
                Timber.d("RemoteConfig init succeeded.")
                setConfig(mFirebaseRemoteConfig)
            } catch (ignored: Exception) {
                Timber.e("RemoteConfig init failed!")
            }
        }
        return this
    }

    /**
     * Requires init first; the lateinit field throws otherwise.
     */
    fun fetchRemoteConfig() {
        Timber.d("fetchRemoteConfig")
        // init turns developer mode off, so the expiration is normally 3600 seconds and a cached
        // fetch younger than an hour is reused.
        val fetchConfig = mFirebaseRemoteConfig.info.configSettings.isDeveloperModeEnabled
        val __expirationDurationSecs = if (fetchConfig) {
            0L
        } else {
            ONE_HOUR.toLong()
        }
        mFirebaseRemoteConfig.fetch(__expirationDurationSecs)
            .addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    Timber.d("Fetch RemoteConfig successfully.")
                    // Activates before emitting so the mappers read the fetched values, not the
                    // previous ones.
                    mFirebaseRemoteConfig.activateFetched()
                    setConfig(mFirebaseRemoteConfig)
                }
            })
            .addOnFailureListener(OnFailureListener { e ->
                Timber.e("Fetch RemoteConfig failed: %s", e.message)
            })
    }

    private fun setConfig(config: FirebaseRemoteConfig) {
        mSubject.onNext(config)
    }

    /**
     * Each emission is re-read under this name, so an unchanged value is emitted again after every
     * fetch.
     */
    fun observeConfigBoolean(name: String): Observable<Boolean> {
        return mSubject.map(BooleanConfigMapper(name))
    }

    fun observeConfigString(name: String): Observable<String> {
        return mSubject.map(StringConfigMapper(name))
    }

    fun observeConfigLong(name: String): Observable<Long> {
        return mSubject.map(LongConfigMapper(name))
    }

    /**
     * Returns false before init.
     */
    fun getBoolean(name: String): Boolean {
        return if (this::mFirebaseRemoteConfig.isInitialized) {
            mFirebaseRemoteConfig.getBoolean(name)
        } else {
            false
        }
    }

    /**
     * Returns an empty string before init.
     */
    fun getString(name: String): String {
    var result: String
        if (this::mFirebaseRemoteConfig.isInitialized) {
            result = this.mFirebaseRemoteConfig.getString(name)
        }
        else {
            result = ""
        }

        return result
    }

    /** The same string value; the video screens and the push manager ask for it under this name. */
    fun getString2(name: String): String = getString(name)

    /**
     * Once initialized, the stored value is returned and defval is not used, even for an absent
     * key.
     */
    fun getLong(name: String, defval: Long): Long {
        var defVal = defval
        if (this::mFirebaseRemoteConfig.isInitialized) {
            defVal = mFirebaseRemoteConfig.getLong(name)
        }
        return defVal
    }

/**
 * Each observe call creates its own mapper holding the key name.
 */
private class BooleanConfigMapper internal constructor(private val mName: String) :
    Function<FirebaseRemoteConfig, Boolean> {
    override fun apply(config: FirebaseRemoteConfig): Boolean {
        return config.getBoolean(mName)
    }

}

private class StringConfigMapper internal constructor(private val mName: String) :
Function<FirebaseRemoteConfig, String> {
override fun apply(config: FirebaseRemoteConfig): String {
    return config.getString(mName)
}

}

private class LongConfigMapper internal constructor(private val mName: String) :
    Function<FirebaseRemoteConfig, Long> {
    override fun apply(config: FirebaseRemoteConfig): Long {
        return config.getLong(mName)
    }

}

companion object {
    /**
     * Seconds, used as the fetch cache expiration.
     */
    private const val ONE_HOUR = 3600
}
}
