package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * The settings document ({version}/settings): tasks, check-in rewards, the gift panel's tabs and
 * lists, and the crystal page.
 */
data class FirestoreSettings(
    @get:PropertyName("daily_tasks") @set:PropertyName("daily_tasks") var dailyTasksConfig: List<FirestoreTaskConfig> = ArrayList(),
    @get:PropertyName("new_user_tasks") @set:PropertyName("new_user_tasks") var newUserTasksConfig: List<FirestoreTaskConfig> = ArrayList(),
    @get:PropertyName("sign_in_rewards") @set:PropertyName("sign_in_rewards") var signInRewards: List<SignInReward> = ArrayList(),
    @get:PropertyName("check_in_video_reward") @set:PropertyName("check_in_video_reward") var checkInVideoReward: List<SignInReward>? = null,
    @get:PropertyName("gift_list") @set:PropertyName("gift_list") var giftList: List<Int>? = null,
    @get:PropertyName("gift_tabs") @set:PropertyName("gift_tabs") var giftTabs: List<GiftTab> = ArrayList(),
    @get:PropertyName("gift_tabs_post") @set:PropertyName("gift_tabs_post") var giftTabsPost: List<GiftTab> = ArrayList(),
    @get:PropertyName("gift_tabs_video") @set:PropertyName("gift_tabs_video") var giftTabsVido: List<GiftTab> = ArrayList(),
    @get:PropertyName("game_gifts") @set:PropertyName("game_gifts") var gameGifts: GiftTab? = null,
    @get:PropertyName("crystal_url") @set:PropertyName("crystal_url") var crystalUrl: String = ""
)
