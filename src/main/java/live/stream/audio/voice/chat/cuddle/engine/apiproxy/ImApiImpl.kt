package live.stream.audio.voice.chat.cuddle.engine.apiproxy

import fm.castbox.live.model.data.token.IMToken
import fm.castbox.live.model.ext.api.ImApi
import io.reactivex.Observable
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.util.EventBus

/**
 * What the IM engine asks of the app: the IM type kept in the local settings (pref_rtm_config) and
 * the user's Agora IM token from the live API.
 */
class ImApiImpl(private val liveDataManager: LiveDataManager,
                private val remoteConfig: RemoteConfig,
                private val preferencesManager: PreferencesManager,
                private val rxEventBus: EventBus,
                private val rootStore: AccountStore,
                private val localPreferences: PreferencesManager) : ImApi {

    override fun getDomain(): String {
        return preferencesManager.rtmConfig.orEmpty()
    }

    override fun fetchToken(forceApi: Boolean): Observable<IMToken> {
        return liveDataManager.fetchAgoraLiveToken(forceApi)
    }
}
