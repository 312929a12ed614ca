/*
 * Fills a caller-supplied map that links a screen's fully qualified class name to a short page
 * label. Some keys add a ":" and a variant name after the class name, so one screen class can
 * carry several labels. The map is changed in place, and an existing entry with the same key is
 * overwritten.
 */
package live.stream.audio.voice.chat.cuddle.analytics

import live.stream.audio.voice.chat.cuddle.ui.live.LiveSetupActivity
import live.stream.audio.voice.chat.cuddle.ui.live.menu.RewardCoinDialog
import live.stream.audio.voice.chat.cuddle.ui.live.listener.VoiceCallFragment
import live.stream.audio.voice.chat.cuddle.ui.personal.LiveCoverBrowserActivity
import live.stream.audio.voice.chat.cuddle.ui.web.WebViewActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowerRelationActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowersFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.PersonalProfileActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.story.StoryPlayActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatActivity

/**
 * Only adds or overwrites entries. Other keys already in the map are left as they are.
 */
fun registerPageNames(sMapPageNames: HashMap<String, String>) {

    sMapPageNames[LiveSetupActivity::class.java.name] = "lv_rm_setup"
    sMapPageNames[VoiceCallFragment::class.java.name] = "lv_call_in"
    sMapPageNames[LiveCoverBrowserActivity::class.java.name] = "lv_profile_img"
    sMapPageNames[RewardCoinDialog::class.java.name] = "lv_newbie_coins"
    // WebViewActivity, VideoChatActivity, FollowersFragment and FollowerRelationActivity are
    // registered only under suffixed keys. A lookup by the bare class name finds no entry here for
    // them.
    sMapPageNames[WebViewActivity::class.java.name + ":ranking"] = "ranking"
    sMapPageNames[WebViewActivity::class.java.name + ":user_level"] = "user_level"
    sMapPageNames[WebViewActivity::class.java.name + ":user_bag"] = "user_bag"
    sMapPageNames[WebViewActivity::class.java.name + ":help"] = "help"
    sMapPageNames[VideoChatActivity::class.java.name + ":private"] = "private_video_call_rm"
    sMapPageNames[VideoChatActivity::class.java.name + ":match"] = "match_video_call_rm"
    sMapPageNames[StoryPlayActivity::class.java.name] = "vivi_video_play"
    sMapPageNames[PersonalProfileActivity::class.java.name] = "vivi_profile"

    sMapPageNames[FollowersFragment::class.java.name + ":following"] = "profile_following"
    sMapPageNames[FollowersFragment::class.java.name + ":followers"] = "profile_fans"

    // This class uses the suffix ":fans" for the label "profile_fans", while FollowersFragment
    // uses ":followers" for the same label.
    sMapPageNames[FollowerRelationActivity::class.java.name + ":following"] = "profile_following"
    sMapPageNames[FollowerRelationActivity::class.java.name + ":fans"] = "profile_fans"
}
