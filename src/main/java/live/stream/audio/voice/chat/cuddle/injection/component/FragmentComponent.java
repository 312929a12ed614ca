/*
 * Declares the injection entry points for the app's fragments and dialogs, one overload per
 * concrete class. Each fragment or dialog calls the overload for its own type before it reads any
 * injected field. The generated implementation then fills those fields from the bindings the
 * component can reach. The interface itself holds no state, and the order of the overloads has no
 * effect.
 */
package live.stream.audio.voice.chat.cuddle.injection.component;

import live.stream.audio.voice.chat.cuddle.ui.coin.RechargedSuccessDialog;
import live.stream.audio.voice.chat.cuddle.ui.gift.AccountFrozenDialog;
import live.stream.audio.voice.chat.cuddle.ui.gift.ActivitiesGiftFragment;
import live.stream.audio.voice.chat.cuddle.ui.gift.BagGiftFragment;
import live.stream.audio.voice.chat.cuddle.ui.gift.CrystalGiftFragment;
import live.stream.audio.voice.chat.cuddle.ui.gift.GameGiftFragment;
import live.stream.audio.voice.chat.cuddle.ui.gift.GiftDialogFragment;
import live.stream.audio.voice.chat.cuddle.ui.gift.GiftFragment;
import live.stream.audio.voice.chat.cuddle.ui.live.LiveWebViewDialog;
import live.stream.audio.voice.chat.cuddle.ui.live.listener.RoomMenuDialogFragment;
import live.stream.audio.voice.chat.cuddle.ui.live.listener.VoiceCallFragment;
import live.stream.audio.voice.chat.cuddle.ui.live.menu.RewardCoinDialog;
import live.stream.audio.voice.chat.cuddle.ui.personal.login.LoginMethodDialog;
import live.stream.audio.voice.chat.cuddle.vivi.ui.discountproduct.DiscountProductFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowersFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo.MatchNomoneyFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.permission.NotificationPermissDialog;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.LockPriceDialogFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.recommendcoin.RecommendCoinFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsDialogFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videocall.VideoCallFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.MoneyNotEnoughFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatFragment;

/**
 * Injects the fragments and dialogs of the app; one instance per fragment, built by ConfigPersistentComponent.
 */
public interface FragmentComponent {
    /**
     * Java picks the overload from the argument's compile-time type, so each caller passes itself
     * as its concrete class. A reference typed only as a plain Fragment or dialog fragment matches
     * no overload here and does not compile.
     */
    void inject(VoiceCallFragment voiceCallFragment);

    void inject(GiftDialogFragment giftDialogFragment);

    void inject(RoomMenuDialogFragment roomMenuDialogFragment);

    void inject(RechargedSuccessDialog rechargedSuccessDialog);

    void inject(RewardCoinDialog rewardCoinDialog);

    void inject(BagGiftFragment bagGiftFragment);

    void inject(GiftFragment giftFragment);

    void inject(ActivitiesGiftFragment activitiesGiftFragment);

    void inject(CrystalGiftFragment crystalGiftFragment);

    void inject(AccountFrozenDialog accountFrozenDialog);

    void inject(LiveWebViewDialog liveWebViewDialog);

    void inject(GameGiftFragment gameGiftFragment);

    void inject(VideoChatFragment videoChatFragment);

    void inject(VideoCallFragment videoCallFragment);

    void inject(TipsDialogFragment tipsDialogFragment);

    void inject(FollowersFragment followersFragment);

    void inject(RecommendCoinFragment recommendCoinFragment);

    void inject(DiscountProductFragment discountProductFragment);

    void inject(NotificationPermissDialog notificationPermissDialog);

    void inject(MoneyNotEnoughFragment moneyNotEnoughFragment);

    void inject(MatchNomoneyFragment matchNomoneyFragment);

    void inject(LoginMethodDialog loginMethodDialog);

    /**
     * A new fragment or dialog class needs its own overload here. If a subclass of a listed type
     * is passed instead, the call resolves to the parent's overload, and only the fields the
     * parent declares are injected.
     */
    void inject(LockPriceDialogFragment lockPriceDialogFragment);
}
