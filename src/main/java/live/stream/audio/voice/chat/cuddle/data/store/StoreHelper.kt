package live.stream.audio.voice.chat.cuddle.data.store

import live.stream.audio.voice.chat.cuddle.data.store.account.UserExperienceReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.data.store.privilege.PrivilegeDataReducer
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.SensitiveWordsReducer
import live.stream.audio.voice.chat.cuddle.data.store.social.SocialDataReducer
import live.stream.audio.voice.chat.cuddle.data.store.start_page.StartPageReducer
import live.stream.audio.voice.chat.cuddle.data.store.voice_tag.VoiceTagReducer
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

/**
 * The refreshes of the store's API-fed slices, grouped for the screens that start them: the
 * balance after a purchase, the user's privilege, level and social counts, and the app-wide lists
 * (sensitive words, voice tags, start pages).
 */
class StoreHelper(
    private val store: AccountStore,
    private val liveDataManager: LiveDataManager
) {

    /** Whether a real sign-in happened in this run. */
    class Session {
        var isLoggedIn: Boolean = false
    }

    interface Refresher {
        fun refresh()
    }

    interface Resetter {
        fun reset()
    }

    val session = Session()

    /** Reloads the balance, which a purchase changes. */
    val purchaseStore: Refresher = object : Refresher {
        override fun refresh() {
            store.dispatchAndSubscribe(LiveBalanceStateReducer.RefreshAction(liveDataManager))
        }
    }

    fun getPrivilegeStore(): PrivilegeDataReducer.Effects = PrivilegeDataReducer.buildEffects(store, liveDataManager)

    fun getLevelStore(): PrivilegeDataReducer.Effects = UserExperienceReducer.buildEffects(store, liveDataManager)

    fun getSocialStore(): SocialDataReducer.Effects = SocialDataReducer.buildEffects(store, liveDataManager)

    /** After the account changed: the slices of that user are loaded again. */
    val userStore: Resetter = object : Resetter {
        override fun reset() {
            purchaseStore.refresh()
            getPrivilegeStore().refresh()
            getLevelStore().refresh()
            getSocialStore().refresh(true)
        }
    }

    /** The app-wide lists are loaded again. */
    val settingsStore: Resetter = object : Resetter {
        override fun reset() {
            SensitiveWordsReducer.buildEffects(store, liveDataManager).refresh()
            VoiceTagReducer.buildEffects(store, liveDataManager).refresh()
            StartPageReducer.buildEffects(store, liveDataManager).refresh(true)
        }
    }
}
