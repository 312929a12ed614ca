/*
 * Wires the app's screens, fragments, dialogs and their helper objects from one
 * ApplicationComponent. A caller builds the component with builder().appModule(app).build(), asks
 * it for an activity or fragment subcomponent, and then calls inject on each target; nothing is
 * resolved before that inject call. Each inject method asks the ApplicationComponent's providers
 * for every shared dependency in a fixed order, rejects null results through Dagger's
 * Preconditions, and creates small per-target helpers such as ClickThrottle and
 * GlideLoadCoverUtils with new. Adapters, web presenters and payment chains are assembled
 * bottom-up by private helpers and are fully filled before their owner receives them.
 */
package live.stream.audio.voice.chat.cuddle.injection.component;

import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.engine.iap.GoogleIapApi;
import live.stream.audio.voice.chat.cuddle.engine.iap.IapManagerFactory;
import live.stream.audio.voice.chat.cuddle.engine.iap.IapManagerInjector;
import live.stream.audio.voice.chat.cuddle.engine.iap.IapServiceFactory;
import live.stream.audio.voice.chat.cuddle.engine.iap.IapServiceInjector;
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseStore;
import live.stream.audio.voice.chat.cuddle.injection.module.ActivityModule;
import live.stream.audio.voice.chat.cuddle.injection.module.FragmentModule;
import live.stream.audio.voice.chat.cuddle.ui.base.ActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragmentInjector;
import live.stream.audio.voice.chat.cuddle.ui.base.BaseFragmentInjector;
import live.stream.audio.voice.chat.cuddle.ui.base.BottomSheetBaseDialogInjector;
import live.stream.audio.voice.chat.cuddle.ui.base.BoostActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.coin.RechargedSuccessDialog;
import live.stream.audio.voice.chat.cuddle.ui.coin.RechargedSuccessDialogInjector;
import live.stream.audio.voice.chat.cuddle.ui.gift.AccountFrozenDialog;
import live.stream.audio.voice.chat.cuddle.ui.gift.AccountFrozenDialogInjector;
import live.stream.audio.voice.chat.cuddle.ui.gift.ActivitiesGiftFragment;
import live.stream.audio.voice.chat.cuddle.ui.gift.ActivitiesGiftFragmentInjector;
import live.stream.audio.voice.chat.cuddle.ui.gift.BagGiftFragment;
import live.stream.audio.voice.chat.cuddle.ui.gift.BagGiftFragmentInjector;
import live.stream.audio.voice.chat.cuddle.ui.gift.CrystalGiftFragment;
import live.stream.audio.voice.chat.cuddle.ui.gift.CrystalGiftFragmentInjector;
import live.stream.audio.voice.chat.cuddle.ui.gift.GameGiftFragment;
import live.stream.audio.voice.chat.cuddle.ui.gift.GameGiftFragmentInjector;
import live.stream.audio.voice.chat.cuddle.ui.gift.GiftDialogFragment;
import live.stream.audio.voice.chat.cuddle.ui.gift.GiftDialogFragmentInjector;
import live.stream.audio.voice.chat.cuddle.ui.gift.GiftFragment;
import live.stream.audio.voice.chat.cuddle.ui.gift.GiftFragmentInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.LiveParamInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.LiveRoomActivity;
import live.stream.audio.voice.chat.cuddle.ui.live.LiveRoomInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.LiveSetupActivity;
import live.stream.audio.voice.chat.cuddle.ui.live.LiveSetupInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.LiveWebViewDialog;
import live.stream.audio.voice.chat.cuddle.ui.live.ThemeAdapter;
import live.stream.audio.voice.chat.cuddle.ui.live.ThemeAdapterFactory;
import live.stream.audio.voice.chat.cuddle.ui.live.ThemeAdapterInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.listener.ListenerInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.listener.ListenerStateInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.listener.LiveBottomMenuAdapter;
import live.stream.audio.voice.chat.cuddle.ui.live.listener.LiveBottomMenuAdapterFactory;
import live.stream.audio.voice.chat.cuddle.ui.live.listener.LiveBottomMenuInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.listener.RoomMenuDialogFragment;
import live.stream.audio.voice.chat.cuddle.ui.live.listener.VoiceCallFragment;
import live.stream.audio.voice.chat.cuddle.ui.live.msg.MsgAdapter;
import live.stream.audio.voice.chat.cuddle.ui.live.msg.MsgAdapterFactory;
import live.stream.audio.voice.chat.cuddle.ui.live.msg.MsgAdapterInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.report.LiveReportActivity;
import live.stream.audio.voice.chat.cuddle.ui.live.report.LiveReportActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.report.ReportPicAdapter;
import live.stream.audio.voice.chat.cuddle.ui.live.report.ReportPicAdapterFactory;
import live.stream.audio.voice.chat.cuddle.ui.live.report.ReportPicAdapterInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.report.ReportReasonAdapter;
import live.stream.audio.voice.chat.cuddle.ui.live.report.ReportReasonAdapterFactory;
import live.stream.audio.voice.chat.cuddle.ui.live.report.ReportReasonAdapterInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.menu.MenuInjector;
import live.stream.audio.voice.chat.cuddle.ui.live.menu.RewardCoinDialog;
import live.stream.audio.voice.chat.cuddle.ui.main.MainActivity;
import live.stream.audio.voice.chat.cuddle.ui.main.MainActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.main.FlutterBaseFragmentActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.personal.LiveCoverBrowserActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.LiveCoverBrowserActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.personal.LiveSettingsActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.LiveSettingsActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.personal.NotificationsSettingsActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.NotificationsSettingsActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.personal.PersonalEditActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.PersonalEditActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.personal.login.FullscreenLoginActivity;
import live.stream.audio.voice.chat.cuddle.ui.personal.login.FullscreenLoginActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.personal.login.GoogleSignInHelper;
import live.stream.audio.voice.chat.cuddle.ui.personal.login.LoginMethodDialog;
import live.stream.audio.voice.chat.cuddle.ui.personal.login.LoginViewInjector;
import live.stream.audio.voice.chat.cuddle.ui.settings.DebugActivity;
import live.stream.audio.voice.chat.cuddle.ui.settings.DebugActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.ucrop.UCropActivity;
import live.stream.audio.voice.chat.cuddle.ui.web.WebViewActivity;
import live.stream.audio.voice.chat.cuddle.ui.web.WebViewActivityInjector;
import live.stream.audio.voice.chat.cuddle.ui.web.WebViewJsInterface;
import live.stream.audio.voice.chat.cuddle.ui.web.WebViewPresenterFactory;
import live.stream.audio.voice.chat.cuddle.ui.web.WebViewPresenterInjector;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;
import live.stream.audio.voice.chat.cuddle.vivi.ui.MatchHallActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.MatchHallActivityInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.discountproduct.DiscountProductFieldInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.discountproduct.DiscountProductFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowAdapter;
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowAdapterFactory;
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowAdapterInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowersFragmentInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowerRelationActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowerRelationActivityInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.follow.FollowersFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin.GetCoinActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin.GetCoinActivityInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin.GetCoinAdapter;
import live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin.GetCoinAdapterFactory;
import live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin.GetCoinAdapterInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo.MatchNomoneyFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo.MatchVideoActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo.MatchVideoActivityInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo.MatchVideoFieldInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.permission.NotificationPermissDialog;
import live.stream.audio.voice.chat.cuddle.vivi.ui.permission.NotificationPermissDialogInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.permission.RequestPermissionActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.LockAdapter;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.LockAdapterFactory;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.LockAdapterInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.LockPriceDialogFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.PersonalProfileActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.PersonalProfileInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.LockPriceDialogFragmentInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.ProfilePhotoAdapter;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.ProfilePhotoAdapterFactory;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.ProfilePhotoAdapterInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.ProfileVideoAdapter;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.ProfileVideoAdapterFactory;
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.ProfileVideoAdapterInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.randommatch.RandomMatchActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.randommatch.RandomMatchInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.recommendcoin.RecommendCoinFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.story.StoryPlayActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.story.StoryPlayInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsDialogActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsDialogFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.tips.TipsInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.transactions.TransactionsActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.transactions.TransactionsInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videocall.VideoCallActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videocall.VideoCallFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videocall.VideoCallInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videocall.VideoHostsActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videocall.VideoHostsInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.MoneyNotEnoughFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatActivity;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatFieldInjector;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatFragment;
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatInjector;

/**
 * Component that injects activities and fragments with objects provided by the application component.
 */
public final class DaggerConfigPersistentComponent implements ConfigPersistentComponent {
    /**
     * The only state this component holds. Both subcomponents read every dependency from this
     * ApplicationComponent at the moment they inject, and nothing they fetch is stored here. The
     * field is assigned only in the constructor, from a builder that has already refused a missing
     * value, so the subcomponents never see it null.
     */
    private ApplicationComponent appModule;

    /**
     * Private, so the only way to get an instance is through Builder.build(), which has already
     * checked that an ApplicationComponent was supplied. The constructor itself does no checking.
     */
    private DaggerConfigPersistentComponent(Builder builder) {
        // Runs only after build() has rejected an unset ApplicationComponent. The component keeps
        // the reference the builder carried, not the builder itself.
        this.setAppModule(builder);
    }

    /**
     * Each call returns a new, empty builder. Builders share no state, so one left half-configured
     * cannot affect another.
     */
    public static Builder builder() {
        // Example: builder().appModule(app).build() yields a working component, while
        // builder().build() with no setter call throws IllegalStateException because the required
        // value was never stored.
        return new Builder();
    }

    /**
     * Returns a new activity subcomponent on every call and caches nothing here. Two activities
     * injected through separate calls share only what the ApplicationComponent itself hands back.
     * The subcomponent is an inner class, so it keeps this component reachable for as long as it
     * is referenced. A null ActivityModule fails at once with a NullPointerException from the
     * subcomponent constructor, before any activity is touched.
     */
    @Override
    public ActivityComponent activityComponent(ActivityModule activityModule) {
        // Example: calling activityComponent twice with the same module gives two distinct
        // subcomponents. An activity injected through either one reads the same
        // ApplicationComponent, so any difference between two such activities comes only from what
        // the providers return on each call.
        return new ActivitySubcomponentImpl(activityModule);
    }

    /**
     * Same contract as activityComponent: a new fragment subcomponent per call, nothing cached,
     * and a null FragmentModule rejected with a NullPointerException before any fragment or dialog
     * is injected.
     */
    @Override
    public FragmentComponent fragmentComponent(FragmentModule fragmentModule) {
        // Fragments and dialogs have to come through this method, since the activity subcomponent
        // declares no inject overload for them. The two subcomponents also hold separate copies of
        // the payment and presenter helpers.
        return new FragmentSubcomponentImpl(fragmentModule);
    }

    /**
     * Copies the builder's reference once. Calling appModule(...) again on the same builder
     * afterwards does not change a component that is already built.
     */
    private void setAppModule(Builder builder) {
        // Called only from the private constructor, so within this class the field is written once
        // per component.
        this.appModule = builder.appModule;
    }

    /**
     * Builder for this component. One value is required. build() may be called more than once, and
     * each call gives a separate component that shares the same ApplicationComponent reference.
     */
    public static final class Builder {
        /**
         * Stays null until appModule(...) stores a value. Every component built from this builder
         * receives whatever this field holds at the moment of that build() call.
         */
        private ApplicationComponent appModule;

        /**
         * Private, so builders can only come from DaggerConfigPersistentComponent.builder().
         */
        private Builder() {
        }

        /**
         * Fails with IllegalStateException when appModule(...) was never called. Its message is
         * the canonical name of ApplicationComponent followed by " must be set". A null cannot get
         * this far through appModule(...), because that setter rejects it first.
         */
        public ConfigPersistentComponent build() {
            // Example: builder().build() reaches this test with the field still null and throws
            // before any constructor runs, so no component can exist without its
            // ApplicationComponent.
            if (appModule == null)
                throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
            // Each call constructs a new component around the current field value. Example:
            // build(), then appModule(other), then build() again gives two components wired to two
            // different ApplicationComponents.
            return new DaggerConfigPersistentComponent(this);
        }

        /**
         * Rejects null at once with a NullPointerException from Dagger's Preconditions, so the
         * test in build() only ever catches a value that was never set. Repeated calls keep the
         * last value. Returns this builder so calls can be chained.
         */
        public Builder appModule(ApplicationComponent module) {
            // checkNotNull hands its argument back unchanged, so the stored reference is exactly
            // the one passed in. A null leaves any earlier value in place, because the exception
            // is thrown before the assignment happens.
            this.appModule = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * Every inject method here reaches the ApplicationComponent through
     * DaggerConfigPersistentComponent.this.appModule, so an instance of this inner class cannot
     * exist apart from its enclosing component. Fields are written in a fixed order. A provider
     * returning null throws NullPointerException partway through, leaving earlier fields set and
     * later ones untouched, and a second inject call on the same object runs every setter again
     * from the start.
     */
    private final class ActivitySubcomponentImpl implements ActivityComponent {
        /**
         * Final, assigned once in the constructor and never replaced for the lifetime of this
         * subcomponent.
         */
        private final ActivityModule activityModule;

        /**
         * Private, so only activityComponent(...) of the enclosing component creates these
         * subcomponents.
         */
        private ActivitySubcomponentImpl(ActivityModule activityModule) {
            // Rejects a null module with a NullPointerException, so no subcomponent can exist
            // without one.
            this.activityModule = Preconditions.checkNotNull(activityModule);
        }

        /**
         * The public inject overloads only delegate. The private methods return the instance so
         * that nested helpers can be chained, and these callers drop that return value.
         */
        @Override
        public void inject(DebugActivity debugActivity) {
            // One call makes eleven provider calls on the ApplicationComponent and creates one
            // ClickThrottle. Ten of those calls are null-checked, and any of them can stop the
            // injection partway.
            injectDebugActivity(debugActivity);
        }

        @Override
        public void inject(MainActivity mainActivity) {
            // One call makes thirty-two provider calls, eight of them inside the payment chain. It
            // creates a ClickThrottle and a GoogleSignInHelper, and takes one payment service and
            // one IAP manager from their factories, together with a new PurchaseStore.
            injectMainActivity(mainActivity);
        }

        @Override
        public void inject(WebViewActivity webViewActivity) {
            // One call makes twenty-five provider calls, thirteen of them for the presenter and
            // its payment chain. It takes a presenter, a payment service and an IAP manager from
            // their factories and creates one PurchaseStore.
            injectWebViewActivity(webViewActivity);
        }

        @Override
        public void inject(LiveSetupActivity liveSetupActivity) {
            // One call makes eighteen provider calls, all null-checked, two of them inside the
            // ThemeAdapter. It creates two GlideLoadCoverUtils and two ClickThrottle objects, one
            // of each for the activity and one for the adapter.
            injectLiveSetupActivity(liveSetupActivity);
        }

        @Override
        public void inject(LiveReportActivity liveReportActivity) {
            // One call makes fourteen provider calls: eight for the base fields, two inside each
            // adapter, then liveDataManager() and dataManager(). Both adapters come from their
            // factories on every call.
            injectLiveReportActivity(liveReportActivity);
        }

        @Override
        public void inject(UCropActivity uCropActivity) {
            // Eight provider calls and no object created here; the cheapest activity target in
            // this subcomponent, along with the other base-only screens.
            injectUCropActivity(uCropActivity);
        }

        @Override
        public void inject(VideoChatActivity videoChatActivity) {
            // Same cost as UCropActivity: the eight base provider calls, with nothing created.
            injectVideoChatActivity(videoChatActivity);
        }

        @Override
        public void inject(MatchHallActivity matchHallActivity) {
            // Twelve provider calls and no object created. The four fields past the base are all
            // provider results.
            injectMatchHallActivity(matchHallActivity);
        }

        @Override
        public void inject(RequestPermissionActivity requestPermissionActivity) {
            // Eight base provider calls only.
            injectRequestPermissionActivity(requestPermissionActivity);
        }

        @Override
        public void inject(RandomMatchActivity randomMatchActivity) {
            // Ten provider calls: the eight base ones, then storeHelper() and liveDataManager().
            injectRandomMatchActivity(randomMatchActivity);
        }

        @Override
        public void inject(StoryPlayActivity storyPlayActivity) {
            // Twelve provider calls and one new GlideLoadCoverUtils.
            injectStoryPlayActivity(storyPlayActivity);
        }

        @Override
        public void inject(GetCoinActivity getCoinActivity) {
            // Twenty-three provider calls: eight base, one for the engine helper, four inside the
            // adapter, two more for the activity and eight inside the payment chain. It creates
            // two ClickThrottle objects, one for the activity and one for the adapter.
            injectGetCoinActivity(getCoinActivity);
        }

        @Override
        public void inject(FollowerRelationActivity followerRelationActivity) {
            // Nine provider calls, no object created.
            injectFollowerRelationActivity(followerRelationActivity);
        }

        @Override
        public void inject(PersonalProfileActivity personalProfileActivity) {
            // Fourteen provider calls. It takes two adapters from their factories and creates
            // three GlideLoadCoverUtils and one ClickThrottle.
            injectPersonalProfileActivity(personalProfileActivity);
        }

        @Override
        public void inject(TransactionsActivity transactionsActivity) {
            // Nine provider calls, no object created.
            injectTransactionsActivity(transactionsActivity);
        }

        @Override
        public void inject(VideoCallActivity videoCallActivity) {
            // Eight base provider calls only.
            injectVideoCallActivity(videoCallActivity);
        }

        @Override
        public void inject(TipsDialogActivity tipsDialogActivity) {
            // Eight base provider calls only.
            injectTipsDialogActivity(tipsDialogActivity);
        }

        @Override
        public void inject(MatchVideoActivity matchVideoActivity) {
            // Eleven provider calls and one new GlideLoadCoverUtils.
            injectMatchVideoActivity(matchVideoActivity);
        }

        @Override
        public void inject(LiveCoverBrowserActivity liveCoverBrowserActivity) {
            // Ten provider calls and one new GlideLoadCoverUtils.
            injectLiveCoverBrowserActivity(liveCoverBrowserActivity);
        }

        @Override
        public void inject(LiveSettingsActivity liveSettingsActivity) {
            // Fifteen provider calls and one new GoogleSignInHelper.
            injectLiveSettingsActivity(liveSettingsActivity);
        }

        @Override
        public void inject(NotificationsSettingsActivity notificationsSettingsActivity) {
            // Thirteen provider calls, no object created.
            injectNotificationsSettingsActivity(notificationsSettingsActivity);
        }

        @Override
        public void inject(PersonalEditActivity personalEditActivity) {
            // Fourteen provider calls, no object created.
            injectPersonalEditActivity(personalEditActivity);
        }

        @Override
        public void inject(FullscreenLoginActivity fullscreenLoginActivity) {
            // Twenty provider calls, nineteen of them null-checked, plus one new ClickThrottle and
            // one new GoogleSignInHelper.
            injectFullscreenLoginActivity(fullscreenLoginActivity);
        }

        @Override
        public void inject(VideoHostsActivity videoHostsActivity) {
            // Eleven provider calls and one new GlideLoadCoverUtils.
            injectVideoHostsActivity(videoHostsActivity);
        }

        @Override
        public void inject(LiveRoomActivity liveRoomActivity) {
            // Twenty provider calls, ten of them inside the MsgAdapter. The adapter brings its own
            // GlideLoadCoverUtils and ClickThrottle.
            injectLiveRoomActivity(liveRoomActivity);
        }

        /**
         * DebugActivity gets the eight base activity fields, then preferencesManager(), a new
         * ClickThrottle, remoteConfig() and the debug value. remoteConfig() is also used by
         * LiveSettingsActivity and by no other target in this component.
         */
        private DebugActivity injectDebugActivity(DebugActivity instance) {
            // Base activity fields, in the order every activity method here repeats: eventLogger()
            // goes to the analytics logger, contentEventLogger() to the error logger,
            // preferencesHelper() to the preference store, ipServiceManager() to the account
            // store, multimediaStore() to the engine, liveStateManager() to the live engine, then
            // themeUtils() and stateCache(). Each method spells this list out itself, so a change
            // to the base class must be made in every activity method.
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // Trace of a failure: if contentEventLogger() returns null, checkNotNull throws with
            // the fixed message. Only the analytics logger set on the line above is then in place,
            // and none of the later fields is written.
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // preferencesManager() fills the field DebugActivityInjector calls the debug config.
            // It is the first field past the shared base list, so a null here leaves all eight
            // base fields set and the four debug fields unset.
            DebugActivityInjector.setDebugConfig(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            // A new ClickThrottle for each injected instance. No other activity, adapter or
            // fragment shares this object.
            DebugActivityInjector.setUiHelper(instance, new ClickThrottle());
            // remoteConfig() is asked only after the ClickThrottle has been created and stored. A
            // null here leaves the throttle on the activity and the debug value unset.
            DebugActivityInjector.setDebugBridge(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.remoteConfig(), "Cannot return null from a non-@Nullable component method"));
            // provideDebug() is passed on without the null check every other provider gets, so
            // whatever it returns reaches the activity unchanged.
            DebugActivityInjector.setDebugEnabled(instance, DaggerConfigPersistentComponent.this.appModule.provideDebug());
            return instance;
        }

        /**
         * Fills the IAP manager's eight fields. It is reached only from injectPaymentHelper, so
         * every PaymentHelper gets a manager of its own. The fragment subcomponent has a method of
         * the same name that sets the same eight fields from the same providers. Keep the two in
         * step, or payment objects will be wired differently depending on which subcomponent built
         * them.
         */
        private GoogleIapApi injectGoogleIapApi(GoogleIapApi instance) {
            // The eight manager fields are filled before any PaymentHelper sees the manager.
            // Trace: a null from cacheHelper() at the fifth setter throws with analytics, data
            // manager, store and preferences helper already written. The half-filled manager is
            // then dropped, because the injectManager call in injectPaymentHelper never runs.
            IapManagerInjector.injectAnalytics(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectPreferencesHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectBillingStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.cacheHelper(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectAdjust(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectLocalHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            // rootStore() is the last provider asked here. In this subcomponent the same provider
            // also fills MainActivity's store helper and FullscreenLoginActivity's preference
            // store.
            IapManagerInjector.injectSettings(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.rootStore(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * Builds the full payment chain for one caller. IapManagerFactory creates the manager, and
         * it is fully injected before it is handed to the helper, so the helper never receives a
         * manager with unset fields unless injection threw. Each call also creates a new
         * PurchaseStore, so anything that store holds belongs to one PaymentHelper. MainActivity,
         * GetCoinActivity and each WebView presenter get separate chains.
         */
        private PaymentHelper injectPaymentHelper(PaymentHelper instance) {
            // The manager is built and filled inside the argument expression, so injectManager
            // runs only once all eight manager fields are set. If filling the manager throws, the
            // PaymentHelper passed in gets neither a manager nor a PurchaseStore.
            IapServiceInjector.injectManager(instance, injectGoogleIapApi(IapManagerFactory.newIapManager()));
            // The store is created only after the manager is attached, so any PaymentHelper that
            // holds a PurchaseStore from here also holds a fully filled manager.
            IapServiceInjector.injectStore(instance, new PurchaseStore());
            return instance;
        }

        /**
         * MainActivity takes its base fields through BoostActivityInjector. That
         * sets the eight fields the other activities get, plus liveDataManager() inserted before
         * stateCache(). Then come MainBaseActivityInjector's six fields and MainActivityInjector's
         * own. Several providers are called more than once here: eventLogger, preferencesHelper,
         * preferencesManager, ipServiceManager and liveStateManager, once per setter. Whether
         * repeated calls give the same object is decided by the ApplicationComponent.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            // MainActivity is the only target in this subcomponent that goes through
            // BoostActivityInjector instead of ActivityInjector.
            BoostActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BoostActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            BoostActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            BoostActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            BoostActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            BoostActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            BoostActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            // liveDataManager() comes between themeUtils() and stateCache(). If it returns null,
            // stateCache() is never asked and the preference store stays unset.
            BoostActivityInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            BoostActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // First of the six FlutterBaseFragmentActivityInjector fields. From here on, a failure
            // leaves all nine Boost fields in place.
            FlutterBaseFragmentActivityInjector.setPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            // eventLogger() was already injected as the analytics logger above. This is a separate
            // call to the same provider for the field declared at the MainBase level.
            FlutterBaseFragmentActivityInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // In this subcomponent, eventBus() is also given to MatchHallActivity,
            // MatchVideoActivity, LiveSettingsActivity and FullscreenLoginActivity.
            FlutterBaseFragmentActivityInjector.setRxEventBus(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            // A new service from IapServiceFactory, wired with its own IAP manager and
            // PurchaseStore through injectPaymentHelper. Nothing is shared with the payment chains
            // of other screens.
            FlutterBaseFragmentActivityInjector.setPaymentHelper(instance, injectPaymentHelper(IapServiceFactory.newIapService()));
            // rootStore() is asked only after the payment chain on the line above has finished. A
            // null here leaves a complete PaymentHelper on the activity, with the store and SVGA
            // helpers unset.
            FlutterBaseFragmentActivityInjector.setStoreHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.rootStore(), "Cannot return null from a non-@Nullable component method"));
            // svgaHelper() also fills FullscreenLoginActivity's cache store and the room's
            // MsgAdapter.
            FlutterBaseFragmentActivityInjector.setSvgaHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.svgaHelper(), "Cannot return null from a non-@Nullable component method"));
            // liveManager() fills the jump router here. WebViewActivity, LiveSetupActivity and
            // FullscreenLoginActivity also read this provider, each through a setter with a
            // different name.
            MainActivityInjector.setJumpRouter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveManager(), "Cannot return null from a non-@Nullable component method"));
            // preferencesHelper() reaches MainActivity twice: once as the Boost local storage and
            // once as this field.
            MainActivityInjector.setPreferencesHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            // preferencesManager() is asked for a second time here. The first call filled the
            // MainBase-level field a few lines above.
            MainActivityInjector.setPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            // setRemoteConfig receives ipServiceManager(), the same provider that filled the Boost
            // engine field at the fourth setter.
            MainActivityInjector.setRemoteConfig(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            // applicationLifeCycle() is requested by MainActivity and by no other target in this
            // component.
            MainActivityInjector.setApplicationLifeCycle(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.applicationLifeCycle(), "Cannot return null from a non-@Nullable component method"));
            MainActivityInjector.setDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            // MainActivity's own ClickThrottle, separate from any held by its fragments or
            // adapters.
            MainActivityInjector.setTabSingleClickUtil(instance, new ClickThrottle());
            // setIpServiceManager receives appConfig(), which no other target in this component
            // requests.
            MainActivityInjector.setIpServiceManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.appConfig(), "Cannot return null from a non-@Nullable component method"));
            // A new GoogleSignInHelper per injection. LiveSettingsActivity and
            // FullscreenLoginActivity each build their own, so none of these screens shares this
            // object.
            MainActivityInjector.setGoogleSignIn(instance, new GoogleSignInHelper());
            // The same unchecked provideDebug() result also goes to DebugActivity, WebViewActivity
            // and FullscreenLoginActivity here, and to LiveWebViewDialog and VideoChatFragment in
            // the fragment subcomponent.
            MainActivityInjector.setLaunchFinished(instance, DaggerConfigPersistentComponent.this.appModule.provideDebug());
            // liveStateManager() is asked a second time. The first call filled the Boost live
            // engine field.
            MainActivityInjector.setLiveManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            // adjustEventLogger() is the last provider call, so reaching the return means all
            // twenty-seven setters of this method have run.
            MainActivityInjector.setAdjustEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * Fills a web presenter's six fields, including a PaymentHelper created for this presenter
         * alone. The fragment subcomponent has a method of the same name with the same six fields,
         * and both must stay alike so WebViewActivity and LiveWebViewDialog get presenters wired
         * the same way.
         */
        private WebViewJsInterface injectWebViewJsInterface(WebViewJsInterface instance) {
            // The root store is set before the payment chain is built. A failure inside the chain
            // therefore leaves the presenter with its root store only.
            WebViewPresenterInjector.setRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // Each presenter costs eight more provider calls inside its manager, plus its own
            // PurchaseStore.
            WebViewPresenterInjector.setPaymentHelper(instance, injectPaymentHelper(IapServiceFactory.newIapService()));
            WebViewPresenterInjector.setDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            WebViewPresenterInjector.setPreferencesHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            WebViewPresenterInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // liveDataManager() is the last field, so a presenter returned from here has all six
            // fields set.
            WebViewPresenterInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * WebViewActivity gets the eight base fields, then liveManager(), multimediaStore(), a
         * presenter, the shared HTTP client and the debug value. multimediaStore() is requested
         * twice: once as the base engine and once for this class's own field.
         */
        private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            WebViewActivityInjector.setUrlRouter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveManager(), "Cannot return null from a non-@Nullable component method"));
            WebViewActivityInjector.setSessionStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // The presenter starts empty from createEmptyPresenter() and is fully injected,
            // including its payment chain, before the activity receives it. Every WebViewActivity
            // therefore owns a distinct presenter and a distinct PaymentHelper.
            WebViewActivityInjector.setBridge(instance, injectWebViewJsInterface(WebViewPresenterFactory.createPresenter()));
            // commonOkHttpClient() is the same provider BaseFragmentInjector uses for fragments.
            // If it returns null, the NullPointerException comes after the presenter has already
            // been built and assigned.
            WebViewActivityInjector.setHttpClient(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.commonOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
            // The debug value is set after the HTTP client. A null commonOkHttpClient() therefore
            // means setFlag is never called for this activity.
            WebViewActivityInjector.setFlag(instance, DaggerConfigPersistentComponent.this.appModule.provideDebug());
            return instance;
        }

        /**
         * Fills ThemeAdapter, which only LiveSetupActivity uses in this component. The adapter
         * gets its own GlideLoadCoverUtils and ClickThrottle, separate from the ones the activity
         * receives.
         */
        private ThemeAdapter injectThemeAdapter(ThemeAdapter instance) {
            // This multimediaStore() call is separate from the ones LiveSetupActivity makes for
            // its own fields.
            ThemeAdapterInjector.setDataStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // The image loader is created before the logger is requested. A null eventLogger()
            // leaves the adapter with its store and loader only, and that adapter is then
            // discarded because setThemeAdapter never runs.
            ThemeAdapterInjector.setImageLoader(instance, new GlideLoadCoverUtils());
            ThemeAdapterInjector.setLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ThemeAdapterInjector.setClickThrottle(instance, new ClickThrottle());
            return instance;
        }

        /**
         * LiveSetupActivity gets the eight base fields, then eleven of its own. Among them are an
         * image loader and a ClickThrottle of its own, a fully injected ThemeAdapter, and
         * sensitiveWordsFilter(). That filter is also given to PersonalEditActivity and MsgAdapter
         * and to no other target here. liveStateManager() is requested twice: once as the base
         * live engine and once for this class's field.
         */
        private LiveSetupActivity injectLiveSetupActivity(LiveSetupActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // First field past the base list. dataManager() is also read by the IAP manager, the
            // web presenter and several other screens in this subcomponent.
            LiveSetupInjector.setDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            // The activity's own GlideLoadCoverUtils. The ThemeAdapter set further down receives a
            // different one.
            LiveSetupInjector.setGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            LiveSetupInjector.setConnectionManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            LiveSetupInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            LiveSetupInjector.setClickThrottle(instance, new ClickThrottle());
            LiveSetupInjector.setLocalCache(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            LiveSetupInjector.setJumpRouter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveManager(), "Cannot return null from a non-@Nullable component method"));
            // eventLogger() is asked here for the second time on this screen, after the base
            // analytics logger. The ThemeAdapter on the next step asks it a third time.
            LiveSetupInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // The adapter comes empty from ThemeAdapterFactory and is injected before the activity
            // gets it. If a provider inside injectThemeAdapter returns null, the exception stops
            // LiveSetupActivity's injection here, before the adjust logger and the sensitive-words
            // filter are set.
            LiveSetupInjector.setThemeAdapter(instance, injectThemeAdapter(ThemeAdapterFactory.createEmptyAdapter()));
            // Once the adapter is in place, only adjustEventLogger() and sensitiveWordsFilter()
            // are left that can stop this injection.
            LiveSetupInjector.setAdjustEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            LiveSetupInjector.setSensitiveWordsFilter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.sensitiveWordsFilter(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * Fills a report-reason adapter with the multimedia store, a new image loader, the event
         * logger and a new ClickThrottle. Only LiveReportActivity uses it.
         */
        private ReportReasonAdapter injectReportReasonAdapter(ReportReasonAdapter instance) {
            // Trace: if eventLogger() below returns null, this adapter keeps its store and image
            // loader. The exception leaves injectLiveReportActivity before setReasonAdapter runs,
            // and the partly filled adapter is discarded.
            ReportReasonAdapterInjector.setRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ReportReasonAdapterInjector.setGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            ReportReasonAdapterInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // The ClickThrottle is the last field. A reason adapter that reaches the activity
            // therefore has all four fields set.
            ReportReasonAdapterInjector.setClickUtil(instance, new ClickThrottle());
            return instance;
        }

        /**
         * Fills a report-picture adapter with the same four kinds of fields as the reason adapter.
         * Each adapter still gets its own GlideLoadCoverUtils and ClickThrottle objects.
         */
        private ReportPicAdapter injectReportPicAdapter(ReportPicAdapter instance) {
            // Built only after the reason adapter is set on the activity. A failure here leaves
            // the activity holding a reason adapter and no picture adapter.
            ReportPicAdapterInjector.setRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ReportPicAdapterInjector.setGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            ReportPicAdapterInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ReportPicAdapterInjector.setClickUtil(instance, new ClickThrottle());
            return instance;
        }

        /**
         * LiveReportActivity gets the eight base fields, two adapters built and injected on the
         * spot, liveDataManager(), dataManager() and its own ClickThrottle. In total three
         * ClickThrottle objects and two GlideLoadCoverUtils objects are created for one report
         * screen, and none of them is shared.
         */
        private LiveReportActivity injectLiveReportActivity(LiveReportActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // The reason adapter is built before the picture adapter. A null from a provider
            // inside the first one leaves both adapter fields unset.
            LiveReportActivityInjector.setReasonAdapter(instance, injectReportReasonAdapter(ReportReasonAdapterFactory.newInstance()));
            LiveReportActivityInjector.setPicAdapter(instance, injectReportPicAdapter(ReportPicAdapterFactory.newInstance()));
            // liveDataManager() and dataManager() come after both adapters, so their providers are
            // never asked if either adapter's injection throws.
            LiveReportActivityInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            LiveReportActivityInjector.setDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            // The activity's ClickThrottle is made last. By then each adapter already holds a
            // throttle of its own.
            LiveReportActivityInjector.setClickUtils(instance, new ClickThrottle());
            return instance;
        }

        /**
         * UCropActivity receives only the eight base activity fields. Any extra field the class
         * declares gets nothing from this component.
         */
        private UCropActivity injectUCropActivity(UCropActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            // stateCache() is the last provider asked, so a UCropActivity whose injection returns
            // has all eight base fields set.
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * VideoChatActivity receives only the eight base activity fields. The chat fragment it may
         * host is injected separately, through the fragment subcomponent.
         */
        private VideoChatActivity injectVideoChatActivity(VideoChatActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * MatchHallActivity gets the eight base fields, then storeHelper(), multimediaStore(),
         * liveDataManager() and eventBus(). multimediaStore() is requested twice: once as the base
         * engine and once for this class's field.
         */
        private MatchHallActivity injectMatchHallActivity(MatchHallActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // storeHelper() fills the store helper here. RandomMatchActivity and the room's
            // MsgAdapter are the other users of this provider in this subcomponent.
            MatchHallActivityInjector.injectStoreHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.storeHelper(), "Cannot return null from a non-@Nullable component method"));
            MatchHallActivityInjector.injectMultimediaStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            MatchHallActivityInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            // eventBus() is the last field. A null there leaves the store helper, multimedia store
            // and live data manager set.
            MatchHallActivityInjector.injectEventBus(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * RequestPermissionActivity receives only the eight base activity fields. The notification
         * permission dialog is injected separately, through the fragment subcomponent.
         */
        private RequestPermissionActivity injectRequestPermissionActivity(RequestPermissionActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * RandomMatchActivity gets the eight base fields plus storeHelper() and liveDataManager().
         * It gets no event bus, unlike MatchHallActivity.
         */
        private RandomMatchActivity injectRandomMatchActivity(RandomMatchActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // storeHelper() goes to the setter named injectFirestoreHelper. It is the same
            // provider that fills MatchHallActivity's store helper.
            RandomMatchInjector.injectFirestoreHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.storeHelper(), "Cannot return null from a non-@Nullable component method"));
            RandomMatchInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * StoryPlayActivity gets the eight base fields, then liveDataManager(),
         * adjustEventLogger(), preferencesManager(), its own GlideLoadCoverUtils and
         * multimediaStore(), which is requested a second time after the base engine.
         */
        private StoryPlayActivity injectStoryPlayActivity(StoryPlayActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // The own fields are set in the order live data manager, adjust logger, preferences
            // manager, image loader, multimedia store. The GlideLoadCoverUtils is created between
            // the last two provider calls.
            StoryPlayInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            StoryPlayInjector.injectAdjustEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            StoryPlayInjector.injectPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            StoryPlayInjector.injectGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            // RandomMatch aside, note that two setters named injectAccountStore fill this screen:
            // ActivityInjector's base field and StoryPlayInjector's own field. Both receive
            // multimediaStore().
            StoryPlayInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * Fills GetCoinAdapter. Both setEventLogger and setSecondaryLogger are fed from
         * eventLogger(). Each is a separate provider call, and whether they return one object is
         * decided by the ApplicationComponent.
         */
        private GetCoinAdapter injectGetCoinAdapter(GetCoinAdapter instance) {
            // Four provider calls per adapter: multimediaStore(), liveDataManager(), and
            // eventLogger() twice.
            GetCoinAdapterInjector.setDataStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            GetCoinAdapterInjector.setClickThrottle(instance, new ClickThrottle());
            GetCoinAdapterInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            GetCoinAdapterInjector.setLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            GetCoinAdapterInjector.setSecondaryLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * GetCoinActivity gets the eight base fields, then a fully injected GetCoinAdapter, its
         * own ClickThrottle and its own PaymentHelper. The activity and its adapter hold different
         * ClickThrottle objects.
         */
        private GetCoinActivity injectGetCoinActivity(GetCoinActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // setEngineHelper receives dataManager(). MsgAdapterInjector's setter of the same name
            // receives ipServiceManager() instead.
            GetCoinActivityInjector.setEngineHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            // The adapter comes from GetCoinAdapterFactory.newGetCoinAdapter() and is injected
            // before the activity gets it. A null from any adapter provider stops here, with the
            // data manager already set and the preferences manager not yet set.
            GetCoinActivityInjector.setAdapter(instance, injectGetCoinAdapter(GetCoinAdapterFactory.newGetCoinAdapter()));
            GetCoinActivityInjector.setLocalCache(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            GetCoinActivityInjector.setClickThrottle(instance, new ClickThrottle());
            // liveDataManager() reaches this screen twice: once inside the adapter and once here.
            GetCoinActivityInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            // Last field set, so this activity's payment chain is built only after every other
            // field has been assigned without error.
            GetCoinActivityInjector.setIapManager(instance, injectPaymentHelper(IapServiceFactory.newIapService()));
            return instance;
        }

        /**
         * FollowerRelationActivity gets the eight base fields plus liveDataManager(). Its
         * followers list fragment is injected separately, through the fragment subcomponent.
         */
        private FollowerRelationActivity injectFollowerRelationActivity(FollowerRelationActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // The only field past the base list. A null liveDataManager() leaves the eight base
            // fields set.
            FollowerRelationActivityInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * Fills ProfilePhotoAdapter with a GlideLoadCoverUtils of its own. It receives no
         * multimedia store or ClickThrottle, unlike most adapters here.
         */
        private ProfilePhotoAdapter injectProfilePhotoAdapter(ProfilePhotoAdapter instance) {
            ProfilePhotoAdapterInjector.injectGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            return instance;
        }

        /**
         * Fills ProfileVideoAdapter with a GlideLoadCoverUtils of its own, separate from the photo
         * adapter's.
         */
        private ProfileVideoAdapter injectProfileVideoAdapter(ProfileVideoAdapter instance) {
            ProfileVideoAdapterInjector.injectGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            return instance;
        }

        /**
         * PersonalProfileActivity gets the eight base fields, then thirteen of its own. Those
         * include two adapters built here and its own GlideLoadCoverUtils and ClickThrottle. One
         * profile screen therefore creates three GlideLoadCoverUtils objects: one for the activity
         * and one for each adapter.
         */
        private PersonalProfileActivity injectPersonalProfileActivity(PersonalProfileActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // injectAccountStore here receives multimediaStore(), the second call to that provider
            // after the base field.
            PersonalProfileInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // cacheHelper() also fills the IAP manager's billing store, LiveCoverBrowserActivity's
            // cache manager and PersonalEditActivity's state cache.
            PersonalProfileInjector.injectCacheManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.cacheHelper(), "Cannot return null from a non-@Nullable component method"));
            PersonalProfileInjector.injectAnalyticsReporter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            PersonalProfileInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            // The photo adapter is built and injected before the video adapter. Both factories run
            // only if every provider before them returned non-null.
            PersonalProfileInjector.injectProfilePhotoAdapter(instance, injectProfilePhotoAdapter(ProfilePhotoAdapterFactory.newProfilePhotoAdapter()));
            PersonalProfileInjector.injectProfileVideoAdapter(instance, injectProfileVideoAdapter(ProfileVideoAdapterFactory.newProfileVideoAdapter()));
            // Both adapters are set before adjustEventLogger() is asked. A null from it leaves the
            // adapters in place, and the activity's own loader and throttle are never created.
            PersonalProfileInjector.injectAdjustEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            PersonalProfileInjector.injectPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            PersonalProfileInjector.injectGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            PersonalProfileInjector.injectClickThrottle(instance, new ClickThrottle());
            return instance;
        }

        /**
         * TransactionsActivity gets the eight base fields plus liveDataManager() and nothing else.
         */
        private TransactionsActivity injectTransactionsActivity(TransactionsActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // The only field past the base list.
            TransactionsInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * VideoCallActivity receives only the eight base activity fields. The call UI fragment is
         * injected separately, through the fragment subcomponent.
         */
        private VideoCallActivity injectVideoCallActivity(VideoCallActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * TipsDialogActivity receives only the eight base activity fields. TipsDialogFragment,
         * which has a payment chain, is injected through the fragment subcomponent.
         */
        private TipsDialogActivity injectTipsDialogActivity(TipsDialogActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * MatchVideoActivity gets the eight base fields, then liveDataManager(), its own
         * GlideLoadCoverUtils, eventBus() and eventLogger(). That last one is a second call to the
         * provider already used for the base analytics logger.
         */
        private MatchVideoActivity injectMatchVideoActivity(MatchVideoActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            MatchVideoActivityInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            MatchVideoActivityInjector.setGlideManager(instance, new GlideLoadCoverUtils());
            // setUtil receives eventBus(), created right after the screen's own
            // GlideLoadCoverUtils.
            MatchVideoActivityInjector.setUtil(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            MatchVideoActivityInjector.setLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * LiveCoverBrowserActivity gets the eight base fields, then cacheHelper(), its own
         * GlideLoadCoverUtils and liveDataManager().
         */
        private LiveCoverBrowserActivity injectLiveCoverBrowserActivity(LiveCoverBrowserActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // cacheHelper() is the first own field. A null here stops the injection before the
            // GlideLoadCoverUtils is created.
            LiveCoverBrowserActivityInjector.setCacheManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.cacheHelper(), "Cannot return null from a non-@Nullable component method"));
            LiveCoverBrowserActivityInjector.setGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            LiveCoverBrowserActivityInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * LiveSettingsActivity gets the eight base fields, then eight of its own, including a new
         * GoogleSignInHelper. preferencesHelper() reaches it twice: once as the base preference
         * store and once through setPreferencesHelper. eventLogger() also reaches it twice.
         */
        private LiveSettingsActivity injectLiveSettingsActivity(LiveSettingsActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            LiveSettingsActivityInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            LiveSettingsActivityInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // A GoogleSignInHelper separate from the ones MainActivity and FullscreenLoginActivity
            // build.
            LiveSettingsActivityInjector.setGoogleSignIn(instance, new GoogleSignInHelper());
            LiveSettingsActivityInjector.setDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            LiveSettingsActivityInjector.setPreferencesHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            LiveSettingsActivityInjector.setPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            LiveSettingsActivityInjector.setJournalManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.remoteConfig(), "Cannot return null from a non-@Nullable component method"));
            // eventBus() is the final provider, so a returned LiveSettingsActivity has its
            // GoogleSignInHelper and every own field set.
            LiveSettingsActivityInjector.setRxEventBus(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * NotificationsSettingsActivity gets the eight base fields plus five of its own.
         * preferencesHelper() is requested again after the base preference store.
         */
        private NotificationsSettingsActivity injectNotificationsSettingsActivity(NotificationsSettingsActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // The own fields follow LiveSettingsActivity's order with the sign-in helper, remote
            // config and event bus left out: live data manager, event logger, data manager,
            // preferences helper, preferences manager.
            NotificationsSettingsActivityInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            NotificationsSettingsActivityInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            NotificationsSettingsActivityInjector.setDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            NotificationsSettingsActivityInjector.setPreferencesHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            NotificationsSettingsActivityInjector.setPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * PersonalEditActivity gets the eight base fields plus six of its own. dataStore() is
         * requested for this target and for no other in this component.
         */
        private PersonalEditActivity injectPersonalEditActivity(PersonalEditActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            PersonalEditActivityInjector.setDataStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataStore(), "Cannot return null from a non-@Nullable component method"));
            PersonalEditActivityInjector.setDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            PersonalEditActivityInjector.setPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            // setStateCache is filled from cacheHelper(), while the base preference store a few
            // lines up is filled from stateCache(). These are two different providers despite the
            // similar names.
            PersonalEditActivityInjector.setStateCache(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.cacheHelper(), "Cannot return null from a non-@Nullable component method"));
            PersonalEditActivityInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            PersonalEditActivityInjector.setSensitiveWordsFilter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.sensitiveWordsFilter(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * FullscreenLoginActivity gets the eight base fields, then fourteen of its own: a new
         * ClickThrottle, a new GoogleSignInHelper, the debug value, and providers also used
         * elsewhere. multimediaStore(), preferencesHelper() and eventLogger() are each requested
         * twice, once for the base field and once for this class's own.
         */
        private FullscreenLoginActivity injectFullscreenLoginActivity(FullscreenLoginActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // The own fields start with liveManager() and dataManager() under the names session
            // state and login API. MainActivity receives the same two providers as its jump router
            // and data manager.
            FullscreenLoginActivityInjector.setSessionState(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveManager(), "Cannot return null from a non-@Nullable component method"));
            FullscreenLoginActivityInjector.setLoginApi(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            FullscreenLoginActivityInjector.setAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            FullscreenLoginActivityInjector.setUserManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            // The ClickThrottle is created only if the four providers before it returned non-null.
            FullscreenLoginActivityInjector.setThrottler(instance, new ClickThrottle());
            // rootStore() is the provider the IAP manager uses for its settings.
            FullscreenLoginActivityInjector.setPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.rootStore(), "Cannot return null from a non-@Nullable component method"));
            FullscreenLoginActivityInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            // The debug value skips the null check here as well, so a null can reach this field
            // even though every other provider call on this screen is checked.
            FullscreenLoginActivityInjector.setFlagEnabled(instance, DaggerConfigPersistentComponent.this.appModule.provideDebug());
            // Its own GoogleSignInHelper. It is not shared with MainActivity even when both
            // screens are alive at once.
            FullscreenLoginActivityInjector.setGoogleSignInHelper(instance, new GoogleSignInHelper());
            FullscreenLoginActivityInjector.setAnalytics(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            FullscreenLoginActivityInjector.setLocalStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            FullscreenLoginActivityInjector.setAdjustTracker(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            FullscreenLoginActivityInjector.setUtilHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            // setCacheStore receives svgaHelper(), the provider MainActivity stores as its SVGA
            // helper.
            FullscreenLoginActivityInjector.setCacheStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.svgaHelper(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * VideoHostsActivity gets the eight base fields, then liveDataManager(),
         * adjustEventLogger(), preferencesManager() and its own GlideLoadCoverUtils.
         */
        private VideoHostsActivity injectVideoHostsActivity(VideoHostsActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            // The three own providers match StoryPlayActivity's first three, in the same order,
            // followed by the same kind of image loader but without the second multimedia store
            // request.
            VideoHostsInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            VideoHostsInjector.injectAdjustEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            VideoHostsInjector.injectPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            VideoHostsInjector.injectGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            return instance;
        }

        /**
         * The room's chat list, filled as the fragment subcomponent fills the video chat's, with
         * its own GlideLoadCoverUtils and ClickThrottle.
         */
        private MsgAdapter injectMsgAdapter(MsgAdapter instance) {
            // Twelve setters and ten provider calls per adapter: multimediaStore, eventLogger
            // twice, ipServiceManager, liveStateManager, preferencesManager, storeHelper,
            // sensitiveWordsFilter, svgaHelper and liveDataManager.
            MsgAdapterInjector.setDataStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setImageLoader(instance, new GlideLoadCoverUtils());
            MsgAdapterInjector.setLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // setEngineHelper gets ipServiceManager() here, while GetCoinActivityInjector's setter
            // of the same name gets dataManager().
            MsgAdapterInjector.setEngineHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setClickThrottle(instance, new ClickThrottle());
            MsgAdapterInjector.setLiveManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setSecondaryLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setLocalCache(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setChatStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.storeHelper(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setFilterEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.sensitiveWordsFilter(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setSvgaHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.svgaHelper(), "Cannot return null from a non-@Nullable component method"));
            // liveDataManager() is last, so an adapter returned from here has all twelve fields
            // set.
            MsgAdapterInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * LiveRoomActivity gets the eight base fields, then liveDataManager(),
         * preferencesManager() and its chat list, a MsgAdapter from MsgAdapterFactory.
         */
        private LiveRoomActivity injectLiveRoomActivity(LiveRoomActivity instance) {
            ActivityInjector.injectAnalyticsLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectErrorLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLocalStorage(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectLiveEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectThemeUtils(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.themeUtils(), "Cannot return null from a non-@Nullable component method"));
            ActivityInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.stateCache(), "Cannot return null from a non-@Nullable component method"));
            LiveRoomInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            LiveRoomInjector.injectPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            // The adapter comes from MsgAdapterFactory.createEmptyAdapter() and is filled before
            // the room receives it. A null from any adapter provider leaves the room with its base
            // fields, live data manager and preferences manager only.
            LiveRoomInjector.injectMsgAdapter(instance, injectMsgAdapter(MsgAdapterFactory.createEmptyAdapter()));
            return instance;
        }
    }

    /**
     * Injects fragments and dialogs. Targets use one of three base injector families.
     * BaseFragmentInjector sets four fields from eventLogger(), contentEventLogger(),
     * commonOkHttpClient() and multimediaStore(). BaseDialogFragmentInjector sets two fields from
     * eventLogger() and multimediaStore(). BottomSheetBaseDialogInjector sets two fields from
     * eventLogger() and preferencesHelper(). A null from any checked provider throws partway
     * through, as in the activity subcomponent. This subcomponent has its own copies of the
     * payment and presenter helpers, and reaches no helper of the activity subcomponent.
     */
    private final class FragmentSubcomponentImpl implements FragmentComponent {
        /**
         * Final, set once in the constructor.
         */
        private final FragmentModule fragmentModule;

        /**
         * Private, so only fragmentComponent(...) of the enclosing component creates these
         * subcomponents.
         */
        private FragmentSubcomponentImpl(FragmentModule fragmentModule) {
            // Rejects a null holder with a NullPointerException before any fragment can be
            // injected.
            this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
        }

        /**
         * As in the activity subcomponent, each overload only delegates, and the returned instance
         * is dropped.
         */
        @Override
        public void inject(VoiceCallFragment voiceCallFragment) {
            // Eight provider calls, plus one GlideLoadCoverUtils and one ClickThrottle.
            injectVoiceCallFragment(voiceCallFragment);
        }

        @Override
        public void inject(GiftDialogFragment giftDialogFragment) {
            // Eight provider calls, plus one ClickThrottle and one GlideLoadCoverUtils.
            injectGiftDialogFragment(giftDialogFragment);
        }

        @Override
        public void inject(RoomMenuDialogFragment roomMenuDialogFragment) {
            // Six provider calls. It takes a menu adapter from its factory and creates two
            // ClickThrottle objects and one GlideLoadCoverUtils.
            injectRoomMenuDialogFragment(roomMenuDialogFragment);
        }

        @Override
        public void inject(RechargedSuccessDialog rechargedSuccessDialog) {
            // Three provider calls, two of them to eventLogger(). No object is created.
            injectRechargedSuccessDialog(rechargedSuccessDialog);
        }

        @Override
        public void inject(RewardCoinDialog rewardCoinDialog) {
            // Two provider calls and one ClickThrottle.
            injectRewardCoinDialog(rewardCoinDialog);
        }

        @Override
        public void inject(BagGiftFragment bagGiftFragment) {
            // Eleven provider calls, plus one ClickThrottle and one GlideLoadCoverUtils.
            injectBagGiftFragment(bagGiftFragment);
        }

        @Override
        public void inject(GiftFragment giftFragment) {
            // Twelve provider calls: the Bag set plus storeHelper().
            injectGiftFragment(giftFragment);
        }

        @Override
        public void inject(ActivitiesGiftFragment activitiesGiftFragment) {
            // Twelve provider calls: the Bag set plus liveManager().
            injectActivitiesGiftFragment(activitiesGiftFragment);
        }

        @Override
        public void inject(CrystalGiftFragment crystalGiftFragment) {
            // Thirteen provider calls: the Bag set plus liveManager() and storeHelper().
            injectCrystalGiftFragment(crystalGiftFragment);
        }

        @Override
        public void inject(AccountFrozenDialog accountFrozenDialog) {
            // Five provider calls and no object created.
            injectAccountFrozenDialog(accountFrozenDialog);
        }

        @Override
        public void inject(LiveWebViewDialog liveWebViewDialog) {
            // Twenty-two provider calls, twenty-one of them null-checked and thirteen of them for
            // the presenter and its payment chain. It creates one ClickThrottle and one
            // PurchaseStore and takes a presenter, a payment service and a manager from their
            // factories.
            injectLiveWebViewDialog(liveWebViewDialog);
        }

        @Override
        public void inject(GameGiftFragment gameGiftFragment) {
            // Eleven provider calls, the same cost as BagGiftFragment.
            injectGameGiftFragment(gameGiftFragment);
        }

        @Override
        public void inject(VideoChatFragment videoChatFragment) {
            // Thirty-one provider calls: four base, ten inside the message adapter, eight inside
            // the payment chain and nine more for the fragment itself. One of them is the
            // unchecked debug value.
            injectVideoChatFragment(videoChatFragment);
        }

        @Override
        public void inject(VideoCallFragment videoCallFragment) {
            // Ten provider calls and one GlideLoadCoverUtils.
            injectVideoCallFragment(videoCallFragment);
        }

        @Override
        public void inject(TipsDialogFragment tipsDialogFragment) {
            // Fourteen provider calls, eight of them inside the payment chain.
            injectTipsDialogFragment(tipsDialogFragment);
        }

        @Override
        public void inject(FollowersFragment followersFragment) {
            // Nine provider calls. It takes an adapter from its factory and creates one
            // GlideLoadCoverUtils for it.
            injectFollowersFragment(followersFragment);
        }

        @Override
        public void inject(RecommendCoinFragment recommendCoinFragment) {
            // Two provider calls; the only target in this subcomponent with no fields of its own.
            injectRecommendCoinFragment(recommendCoinFragment);
        }

        @Override
        public void inject(DiscountProductFragment discountProductFragment) {
            // Fifteen provider calls, eight of them inside the payment chain.
            injectDiscountProductFragment(discountProductFragment);
        }

        @Override
        public void inject(NotificationPermissDialog notificationPermissDialog) {
            // Four provider calls and no object created.
            injectNotificationPermissDialog(notificationPermissDialog);
        }

        @Override
        public void inject(MoneyNotEnoughFragment moneyNotEnoughFragment) {
            // Fourteen provider calls, eight of them inside the payment chain.
            injectMoneyNotEnoughFragment(moneyNotEnoughFragment);
        }

        @Override
        public void inject(MatchNomoneyFragment matchNomoneyFragment) {
            // Fifteen provider calls, eight of them inside the payment chain. This is the same
            // cost and order as DiscountProductFragment.
            injectMatchNomoneyFragment(matchNomoneyFragment);
        }

        @Override
        public void inject(LoginMethodDialog loginMethodDialog) {
            // Two provider calls and one ClickThrottle.
            injectLoginMethodDialog(loginMethodDialog);
        }

        @Override
        public void inject(LockPriceDialogFragment lockPriceDialogFragment) {
            // Two provider calls. It takes a lock adapter from its factory and creates one
            // ClickThrottle for it.
            injectLockPriceDialogFragment(lockPriceDialogFragment);
        }

        /**
         * VoiceCallFragment gets the four BaseFragmentInjector fields, then six
         * ListenerStateInjector fields, including its own GlideLoadCoverUtils and ClickThrottle.
         * eventLogger() is requested twice: once as the base analytics logger and once for the
         * listener-state field.
         */
        private VoiceCallFragment injectVoiceCallFragment(VoiceCallFragment instance) {
            // commonOkHttpClient() is the third of the four base providers. In the activity
            // subcomponent, only WebViewActivity asks for it.
            BaseFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectAnalytics(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectClient(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.commonOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // The ListenerStateInjector fields start here. A null preferencesManager() leaves the
            // four base fields set and neither helper object created.
            ListenerStateInjector.setLocalCache(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            ListenerStateInjector.setImageLoader(instance, new GlideLoadCoverUtils());
            ListenerStateInjector.setLiveManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ListenerStateInjector.setClickThrottle(instance, new ClickThrottle());
            ListenerStateInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // adjustEventLogger() is the last provider, so the image loader and throttle above
            // already exist on the fragment if it fails.
            ListenerStateInjector.setAdjustEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * GiftDialogFragment gets the two dialog base fields, then nine of its own, including a
         * new ClickThrottle and GlideLoadCoverUtils. multimediaStore() and eventLogger() are each
         * requested twice, once for the base field and once for the class's own.
         */
        private GiftDialogFragment injectGiftDialogFragment(GiftDialogFragment instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // The own fields start with eventBus(), so a null bus stops the injection before the
            // second multimedia store request.
            GiftDialogFragmentInjector.setRxEventBus(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            GiftDialogFragmentInjector.setRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            GiftDialogFragmentInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            GiftDialogFragmentInjector.setClickUtil(instance, new ClickThrottle());
            GiftDialogFragmentInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            GiftDialogFragmentInjector.setPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            GiftDialogFragmentInjector.setGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            // setRemoteConfig receives ipServiceManager(), as MainActivity's setter of the same
            // name does.
            GiftDialogFragmentInjector.setRemoteConfig(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * RoomMenuDialogFragment takes the bottom-sheet base fields, so it receives
         * preferencesHelper() as a base field but no multimedia store from the base injector. Its
         * own ListenerInjector fields then add multimediaStore(), dataManager(), its own
         * ClickThrottle and GlideLoadCoverUtils, liveDataManager() and a menu adapter.
         */
        private RoomMenuDialogFragment injectRoomMenuDialogFragment(RoomMenuDialogFragment instance) {
            BottomSheetBaseDialogInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // injectThemeConfig receives preferencesHelper(); LockPriceDialogFragment gets the
            // same base pair.
            BottomSheetBaseDialogInjector.injectThemeConfig(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            ListenerInjector.setDataStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // setAudioEngine receives dataManager(), as LiveParamInjector.setAudioEngine does for
            // LiveWebViewDialog.
            ListenerInjector.setAudioEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            ListenerInjector.setClickThrottle(instance, new ClickThrottle());
            ListenerInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ListenerInjector.setImageLoader(instance, new GlideLoadCoverUtils());
            ListenerInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            // The bottom menu adapter comes empty from its factory and gets its own ClickThrottle
            // before the dialog receives it. The dialog and the adapter therefore hold two
            // different ClickThrottle objects.
            ListenerInjector.setBottomMenuAdapter(instance, injectLiveBottomMenuAdapter(LiveBottomMenuAdapterFactory.createEmptyAdapter()));
            return instance;
        }

        /**
         * RechargedSuccessDialog gets the two dialog base fields and a second eventLogger() call
         * for its own field.
         */
        private RechargedSuccessDialog injectRechargedSuccessDialog(RechargedSuccessDialog instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // eventLogger() is asked a second time here, after the base logger.
            RechargedSuccessDialogInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * RewardCoinDialog gets the two dialog base fields and one ClickThrottle, which arrives
         * through MenuInjector.setUiHelper.
         */
        private RewardCoinDialog injectRewardCoinDialog(RewardCoinDialog instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            MenuInjector.setUiHelper(instance, new ClickThrottle());
            return instance;
        }

        /**
         * BagGiftFragment gets the four BaseFragmentInjector fields and nine of its own. The four
         * gift fragments share this core set. GiftFragment adds storeHelper().
         * ActivitiesGiftFragment adds liveManager(). CrystalGiftFragment adds both.
         * GameGiftFragment matches this one exactly. A change to the shared set has to be made in
         * all of them.
         */
        private BagGiftFragment injectBagGiftFragment(BagGiftFragment instance) {
            BaseFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectAnalytics(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectClient(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.commonOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // setRootStore receives multimediaStore() again, after the base store.
            BagGiftFragmentInjector.setRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            BagGiftFragmentInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            // Each gift fragment builds its own ClickThrottle and GlideLoadCoverUtils, so sibling
            // tabs of the gift dialog do not share these objects with each other or with
            // GiftDialogFragment.
            BagGiftFragmentInjector.setClickUtil(instance, new ClickThrottle());
            BagGiftFragmentInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BagGiftFragmentInjector.setGlideUtils(instance, new GlideLoadCoverUtils());
            // preferencesManager() then liveStateManager() is the pair between which
            // ActivitiesGiftFragment and CrystalGiftFragment insert liveManager().
            BagGiftFragmentInjector.setPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            BagGiftFragmentInjector.setLiveManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            BagGiftFragmentInjector.setAdjustEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            // eventBus() is the last of the shared set. GiftFragment and CrystalGiftFragment
            // append storeHelper() after it.
            BagGiftFragmentInjector.setRxEventBus(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * GiftFragment gets the Bag set plus storeHelper(), which is set last.
         */
        private GiftFragment injectGiftFragment(GiftFragment instance) {
            BaseFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectAnalytics(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectClient(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.commonOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            GiftFragmentInjector.setRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            GiftFragmentInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            GiftFragmentInjector.setClickUtil(instance, new ClickThrottle());
            GiftFragmentInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            GiftFragmentInjector.setGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            GiftFragmentInjector.setPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            GiftFragmentInjector.setLiveManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            GiftFragmentInjector.setAdjustEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            GiftFragmentInjector.setRxEventBus(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            // storeHelper() comes after the full Bag set. A null from it leaves every shared field
            // set.
            GiftFragmentInjector.setFireStoreHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.storeHelper(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * ActivitiesGiftFragment gets the Bag set plus liveManager(), set between
         * preferencesManager() and liveStateManager(). It gets no store helper.
         */
        private ActivitiesGiftFragment injectActivitiesGiftFragment(ActivitiesGiftFragment instance) {
            BaseFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectAnalytics(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectClient(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.commonOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // These are the same providers as the Bag set under setter names ending in Ref.
            // setStoreRef takes the place of setRootStore.
            ActivitiesGiftFragmentInjector.setStoreRef(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            ActivitiesGiftFragmentInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            ActivitiesGiftFragmentInjector.setClickUtilRef(instance, new ClickThrottle());
            ActivitiesGiftFragmentInjector.setEventLoggerRef(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivitiesGiftFragmentInjector.setGlideRef(instance, new GlideLoadCoverUtils());
            ActivitiesGiftFragmentInjector.setLocalRef(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            // setEngineRef receives liveManager(), the provider CrystalGiftFragment sets as its
            // jump router.
            ActivitiesGiftFragmentInjector.setEngineRef(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveManager(), "Cannot return null from a non-@Nullable component method"));
            ActivitiesGiftFragmentInjector.setLiveManagerRef(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            ActivitiesGiftFragmentInjector.setAdjustRef(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            ActivitiesGiftFragmentInjector.setUtilRef(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * CrystalGiftFragment gets the Bag set plus both liveManager() and storeHelper().
         */
        private CrystalGiftFragment injectCrystalGiftFragment(CrystalGiftFragment instance) {
            BaseFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectAnalytics(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectClient(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.commonOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            CrystalGiftFragmentInjector.setRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            CrystalGiftFragmentInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            CrystalGiftFragmentInjector.setClickUtil(instance, new ClickThrottle());
            CrystalGiftFragmentInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            CrystalGiftFragmentInjector.setGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            CrystalGiftFragmentInjector.setPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            // liveManager() is in the same position as in ActivitiesGiftFragment, between
            // preferencesManager() and liveStateManager().
            CrystalGiftFragmentInjector.setJumpRouter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveManager(), "Cannot return null from a non-@Nullable component method"));
            CrystalGiftFragmentInjector.setLiveManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            CrystalGiftFragmentInjector.setAdjustEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            CrystalGiftFragmentInjector.setRxEventBus(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            // storeHelper() is last, as in GiftFragment.
            CrystalGiftFragmentInjector.setFireStoreHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.storeHelper(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * AccountFrozenDialog gets the two dialog base fields, then multimediaStore() again,
         * ipServiceManager() and preferencesHelper().
         */
        private AccountFrozenDialog injectAccountFrozenDialog(AccountFrozenDialog instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // setStoreItem receives multimediaStore(), the same provider as the base store set
            // just above.
            AccountFrozenDialogInjector.setStoreItem(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // setEngine receives ipServiceManager(), and setLocalEngine on the next line receives
            // preferencesHelper().
            AccountFrozenDialogInjector.setEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            AccountFrozenDialogInjector.setLocalEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * LiveWebViewDialog gets the two dialog base fields, then nine LiveParamInjector fields.
         * Those include its own ClickThrottle, a presenter and the debug value, which is not
         * null-checked.
         */
        private LiveWebViewDialog injectLiveWebViewDialog(LiveWebViewDialog instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // The LiveParamInjector fields share their first four steps with
            // RoomMenuDialogFragment's ListenerInjector fields: data store, audio engine, new
            // ClickThrottle, event logger.
            LiveParamInjector.setDataStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            LiveParamInjector.setAudioEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            LiveParamInjector.setClickThrottle(instance, new ClickThrottle());
            LiveParamInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // preferencesHelper() and preferencesManager() are both given here, as separate
            // fields.
            LiveParamInjector.setPreferencesHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            LiveParamInjector.setLocalCache(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            LiveParamInjector.setJumpRouter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveManager(), "Cannot return null from a non-@Nullable component method"));
            // The presenter is built by this subcomponent's own injectWebViewJsInterface, with a
            // PaymentHelper created for it alone. It is never shared with a WebViewActivity's
            // presenter.
            LiveParamInjector.setWebViewJsInterface(instance, injectWebViewJsInterface(WebViewPresenterFactory.createPresenter()));
            // The debug value comes after the presenter, so setEnabled runs only if the presenter,
            // its payment chain and every presenter field succeeded.
            LiveParamInjector.setEnabled(instance, DaggerConfigPersistentComponent.this.appModule.provideDebug());
            return instance;
        }

        /**
         * GameGiftFragment gets exactly the Bag set: four base fields and nine of its own, with no
         * live manager and no store helper.
         */
        private GameGiftFragment injectGameGiftFragment(GameGiftFragment instance) {
            BaseFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectAnalytics(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectClient(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.commonOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            GameGiftFragmentInjector.setRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            GameGiftFragmentInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            GameGiftFragmentInjector.setClickUtil(instance, new ClickThrottle());
            GameGiftFragmentInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // GameGiftFragmentInjector.setGlideLoadCoverUtils takes the place of
            // BagGiftFragmentInjector.setGlideUtils. Otherwise the setter names match
            // BagGiftFragment one for one.
            GameGiftFragmentInjector.setGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            GameGiftFragmentInjector.setPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            GameGiftFragmentInjector.setLiveManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            GameGiftFragmentInjector.setAdjustEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            GameGiftFragmentInjector.setRxEventBus(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * Fills the message adapter with twelve fields, including its own GlideLoadCoverUtils as
         * image loader and its own ClickThrottle. Both setEventLogger and setSecondaryEventLogger
         * are fed from eventLogger(), each through a separate provider call. Only
         * VideoChatFragment uses this adapter in this component.
         */
        private MsgAdapter injectMsgAdapter(MsgAdapter instance) {
            MsgAdapterInjector.setDataStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setImageLoader(instance, new GlideLoadCoverUtils());
            MsgAdapterInjector.setLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setEngineHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setClickThrottle(instance, new ClickThrottle());
            MsgAdapterInjector.setLiveManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setSecondaryLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setLocalCache(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            // storeHelper() fills the chat store here. VideoChatFragment later asks the same
            // provider again for its own firestore helper field.
            MsgAdapterInjector.setChatStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.storeHelper(), "Cannot return null from a non-@Nullable component method"));
            // sensitiveWordsFilter() is reached in the fragment subcomponent only through this
            // adapter.
            MsgAdapterInjector.setFilterEngine(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.sensitiveWordsFilter(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setSvgaHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.svgaHelper(), "Cannot return null from a non-@Nullable component method"));
            MsgAdapterInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * VideoChatFragment gets the four BaseFragmentInjector fields, then fourteen of its own.
         * timeHelper() is requested for this target and for no other in this component. The
         * fragment and its message adapter each get their own ClickThrottle and
         * GlideLoadCoverUtils, so one chat screen creates two of each, plus its own payment chain.
         */
        private VideoChatFragment injectVideoChatFragment(VideoChatFragment instance) {
            BaseFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectAnalytics(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectClient(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.commonOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            VideoChatFieldInjector.injectRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // The adapter comes empty from MsgAdapterFactory and is fully injected first. A null
            // from any of its twelve providers stops the fragment's injection here, leaving only
            // the base fields and the multimedia store set.
            VideoChatFieldInjector.injectMsgAdapter(instance, injectMsgAdapter(MsgAdapterFactory.createEmptyAdapter()));
            // preferencesManager() is asked for the fragment after the adapter has already asked
            // it once for its local cache.
            VideoChatFieldInjector.injectPreferencesManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            VideoChatFieldInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            VideoChatFieldInjector.injectLiveManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            // The debug value is passed through unchecked, as in the activity subcomponent.
            VideoChatFieldInjector.injectDebug(instance, DaggerConfigPersistentComponent.this.appModule.provideDebug());
            VideoChatFieldInjector.injectTimeHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.timeHelper(), "Cannot return null from a non-@Nullable component method"));
            // svgaHelper() also reached the adapter earlier, through a separate provider call.
            VideoChatFieldInjector.injectSvgaHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.svgaHelper(), "Cannot return null from a non-@Nullable component method"));
            VideoChatFieldInjector.injectGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            VideoChatFieldInjector.injectFirestoreHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.storeHelper(), "Cannot return null from a non-@Nullable component method"));
            VideoChatFieldInjector.injectClickThrottle(instance, new ClickThrottle());
            // A fresh PaymentHelper, built by this subcomponent's own injectPaymentHelper.
            VideoChatFieldInjector.injectPaymentHelper(instance, injectPaymentHelper(IapServiceFactory.newIapService()));
            // adjustEventLogger() is requested after the payment chain, so a null from it leaves
            // the fragment holding a complete PaymentHelper.
            VideoChatFieldInjector.injectAdjustEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * VideoCallFragment takes BaseDialogFragmentInjector's two base fields, not
         * BaseFragmentInjector's four, so it gets no error logger and no HTTP client from the
         * base. It then gets nine fields of its own, including a new GlideLoadCoverUtils.
         * multimediaStore() and eventLogger() are each requested twice.
         */
        private VideoCallFragment injectVideoCallFragment(VideoCallFragment instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            VideoCallInjector.injectEventBus(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventBus(), "Cannot return null from a non-@Nullable component method"));
            VideoCallInjector.injectLiveManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveStateManager(), "Cannot return null from a non-@Nullable component method"));
            // injectFirestoreHelper receives storeHelper(), as VideoChatFieldInjector's setter of
            // the same name does.
            VideoCallInjector.injectFirestoreHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.storeHelper(), "Cannot return null from a non-@Nullable component method"));
            VideoCallInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            VideoCallInjector.injectAnalyticsReporter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            VideoCallInjector.injectGlideLoadCoverUtils(instance, new GlideLoadCoverUtils());
            VideoCallInjector.injectAppPreferences(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            VideoCallInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // injectRemoteConfig receives ipServiceManager(), as it does for TipsDialogFragment
            // and MoneyNotEnoughFragment.
            VideoCallInjector.injectRemoteConfig(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * TipsDialogFragment gets the two dialog base fields, then five of its own, including its
         * own payment chain.
         */
        private TipsDialogFragment injectTipsDialogFragment(TipsDialogFragment instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // The remote config field is set first, ahead of the live data manager, root store and
            // payment chain.
            TipsInjector.injectRemoteConfig(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            TipsInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            TipsInjector.injectRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // The payment chain is the fourth own field. A null from adjustEventLogger()
            // afterwards leaves a complete PaymentHelper on the dialog.
            TipsInjector.injectPaymentHelper(instance, injectPaymentHelper(IapServiceFactory.newIapService()));
            TipsInjector.injectAdjustEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * Fills FollowAdapter with a GlideLoadCoverUtils of its own through setGlideManager. Its
         * multimedia store arrives earlier, through its factory.
         */
        private FollowAdapter injectFollowAdapter(FollowAdapter instance) {
            FollowAdapterInjector.setGlideManager(instance, new GlideLoadCoverUtils());
            return instance;
        }

        /**
         * FollowersFragment gets the four BaseFragmentInjector fields, then a follow adapter,
         * liveDataManager(), preferencesManager(), eventLogger() and adjustEventLogger().
         */
        private FollowersFragment injectFollowersFragment(FollowersFragment instance) {
            BaseFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectAnalytics(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.contentEventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectClient(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.commonOkHttpClient(), "Cannot return null from a non-@Nullable component method"));
            BaseFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // Unlike the other adapters, FollowAdapter receives multimediaStore() as a factory
            // argument. The null check runs before the factory is called, so the adapter is never
            // built with a null store. It then gets its image loader and only after that is handed
            // to the fragment.
            FollowersFragmentInjector.setFollowAdapter(instance, injectFollowAdapter(FollowAdapterFactory.newFollowAdapter(Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"))));
            // The adapter is set before liveDataManager() is asked, so a later failure leaves a
            // ready adapter on the fragment.
            FollowersFragmentInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            FollowersFragmentInjector.setLocalCache(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            FollowersFragmentInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // setAdjustTracker receives adjustEventLogger(), as the setters of the same name do
            // for DiscountProductFragment, MatchNomoneyFragment and FullscreenLoginActivity.
            FollowersFragmentInjector.setAdjustTracker(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * RecommendCoinFragment receives only the two dialog base fields: the analytics logger and
         * the engine.
         */
        private RecommendCoinFragment injectRecommendCoinFragment(RecommendCoinFragment instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * DiscountProductFragment gets the two dialog base fields, then six of its own, including
         * a payment chain built here. multimediaStore() and eventLogger() are each requested
         * twice.
         */
        private DiscountProductFragment injectDiscountProductFragment(DiscountProductFragment instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            DiscountProductFieldInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            DiscountProductFieldInjector.setDataStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // setIapManager receives a whole PaymentHelper, with the IAP manager inside it, not a
            // bare manager.
            DiscountProductFieldInjector.setIapManager(instance, injectPaymentHelper(IapServiceFactory.newIapService()));
            // setEngineService receives ipServiceManager().
            DiscountProductFieldInjector.setEngineService(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            DiscountProductFieldInjector.setAdjustTracker(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            DiscountProductFieldInjector.setAnalyticsReporter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * NotificationPermissDialog gets the two dialog base fields, then multimediaStore() and
         * eventLogger() again for its own fields.
         */
        private NotificationPermissDialog injectNotificationPermissDialog(NotificationPermissDialog instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            NotificationPermissDialogInjector.injectAccountStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            NotificationPermissDialogInjector.injectAnalyticsReporter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * MoneyNotEnoughFragment gets the two dialog base fields, then five fields through
         * VideoChatInjector. The payment chain is built first, so a null from a later provider
         * leaves the helper set and the rest unset.
         */
        private MoneyNotEnoughFragment injectMoneyNotEnoughFragment(MoneyNotEnoughFragment instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            VideoChatInjector.injectPaymentHelper(instance, injectPaymentHelper(IapServiceFactory.newIapService()));
            // injectRootStore receives multimediaStore(), the same provider VideoChatFragment gets
            // through VideoChatFieldInjector.injectRootStore.
            VideoChatInjector.injectRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            VideoChatInjector.injectRemoteConfig(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            VideoChatInjector.injectLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            VideoChatInjector.injectAnalyticsReporter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * MatchNomoneyFragment gets the two dialog base fields, then six MatchVideoFieldInjector
         * fields. The payment chain is built third, after liveDataManager() and multimediaStore().
         */
        private MatchNomoneyFragment injectMatchNomoneyFragment(MatchNomoneyFragment instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            // These are the same six own fields in the same order as DiscountProductFragment,
            // through MatchVideoFieldInjector instead of DiscountProductFieldInjector.
            MatchVideoFieldInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            MatchVideoFieldInjector.setDataStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            MatchVideoFieldInjector.setIapManager(instance, injectPaymentHelper(IapServiceFactory.newIapService()));
            MatchVideoFieldInjector.setEngineService(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.ipServiceManager(), "Cannot return null from a non-@Nullable component method"));
            MatchVideoFieldInjector.setAdjustTracker(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            MatchVideoFieldInjector.setAnalyticsReporter(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * LoginMethodDialog gets the two dialog base fields and a new ClickThrottle, which arrives
         * through LoginViewInjector.setPresenterHelper.
         */
        private LoginMethodDialog injectLoginMethodDialog(LoginMethodDialog instance) {
            BaseDialogFragmentInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            BaseDialogFragmentInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            LoginViewInjector.setPresenterHelper(instance, new ClickThrottle());
            return instance;
        }

        /**
         * LockPriceDialogFragment takes the bottom-sheet base fields: the analytics logger and
         * preferencesHelper(). It then gets a lock adapter built and injected here.
         */
        private LockPriceDialogFragment injectLockPriceDialogFragment(LockPriceDialogFragment instance) {
            BottomSheetBaseDialogInjector.injectLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            // preferencesHelper() goes to injectThemeConfig, as in RoomMenuDialogFragment.
            BottomSheetBaseDialogInjector.injectThemeConfig(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            // The adapter comes from LockAdapterFactory.newLockAdapter() and receives its
            // ClickThrottle before the dialog holds it.
            LockPriceDialogFragmentInjector.injectAdapter(instance, injectLockAdapter(LockAdapterFactory.newLockAdapter()));
            return instance;
        }

        /**
         * Fills LockAdapter with a ClickThrottle of its own and nothing else.
         */
        private LockAdapter injectLockAdapter(LockAdapter instance) {
            LockAdapterInjector.injectClickUtil(instance, new ClickThrottle());
            return instance;
        }

        /**
         * Fills the room menu's bottom adapter with a ClickThrottle of its own. The adapter comes
         * empty from its factory in injectRoomMenuDialogFragment.
         */
        private LiveBottomMenuAdapter injectLiveBottomMenuAdapter(LiveBottomMenuAdapter instance) {
            // setListener is handed the ClickThrottle, the adapter's only field.
            LiveBottomMenuInjector.setListener(instance, new ClickThrottle());
            return instance;
        }

        /**
         * This subcomponent's own IAP manager wiring. It sets the same eight fields from the same
         * providers as the method of the same name in the activity subcomponent, and the two must
         * change together.
         */
        private GoogleIapApi injectGoogleIapApi(GoogleIapApi instance) {
            // Trace: MoneyNotEnoughFragment reaches this method through injectPaymentHelper before
            // any of its own fields are set. A null cacheHelper() at the fifth setter therefore
            // leaves that fragment with only its two base fields.
            IapManagerInjector.injectAnalytics(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectPreferencesHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectBillingStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.cacheHelper(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectAdjust(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.adjustEventLogger(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectLocalHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesManager(), "Cannot return null from a non-@Nullable component method"));
            IapManagerInjector.injectSettings(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.rootStore(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * Same chain as the activity subcomponent's helper: the manager is fully injected first,
         * then handed over, with a new PurchaseStore per call. Each fragment or presenter that
         * asks gets a separate chain.
         */
        private PaymentHelper injectPaymentHelper(PaymentHelper instance) {
            // Callers in this subcomponent are VideoChatFragment, TipsDialogFragment,
            // DiscountProductFragment, MoneyNotEnoughFragment and MatchNomoneyFragment, plus
            // LiveWebViewDialog through its presenter.
            IapServiceInjector.injectManager(instance, injectGoogleIapApi(IapManagerFactory.newIapManager()));
            IapServiceInjector.injectStore(instance, new PurchaseStore());
            return instance;
        }

        /**
         * This subcomponent's own presenter wiring, with the same six fields as the activity
         * subcomponent's method of the same name. Only LiveWebViewDialog uses it here, and each
         * call creates its own PaymentHelper.
         */
        private WebViewJsInterface injectWebViewJsInterface(WebViewJsInterface instance) {
            // Trace: a null liveDataManager() at the last setter leaves a presenter with a
            // complete payment chain, which LiveWebViewDialog never receives.
            WebViewPresenterInjector.setRootStore(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.multimediaStore(), "Cannot return null from a non-@Nullable component method"));
            WebViewPresenterInjector.setPaymentHelper(instance, injectPaymentHelper(IapServiceFactory.newIapService()));
            WebViewPresenterInjector.setDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.dataManager(), "Cannot return null from a non-@Nullable component method"));
            WebViewPresenterInjector.setPreferencesHelper(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.preferencesHelper(), "Cannot return null from a non-@Nullable component method"));
            WebViewPresenterInjector.setEventLogger(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.eventLogger(), "Cannot return null from a non-@Nullable component method"));
            WebViewPresenterInjector.setLiveDataManager(instance, Preconditions.checkNotNull(DaggerConfigPersistentComponent.this.appModule.liveDataManager(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }
}
