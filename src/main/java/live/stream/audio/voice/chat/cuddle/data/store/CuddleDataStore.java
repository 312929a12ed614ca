/*
 * Combines twenty-two state slices into one store. Builder gathers a reducer and an optional
 * initial value for each slice, and the constructor wraps every pair in its store class and
 * registers all of them, with the plugins, on a single Dispatcher. Callers read a slice through a
 * get or observe method and change any slice only by passing an Action to dispatch, which forwards
 * it to that Dispatcher. Builder.build refuses to create the store while any reducer is unset, and
 * plugins are attached last, once the Dispatcher exists.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import fm.castbox.live.model.data.account.PrivilegeData;
import fm.castbox.live.model.data.account.SocialData;
import fm.castbox.live.model.data.info.VoiceTagResponse;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.Dispatcher;
import info.izumin.android.droidux.Middleware;
import info.izumin.android.droidux.exception.NotInitializedException;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProductList;
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreFlyComments;
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLines;
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreSettings;
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreTasks;
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUser;
import live.stream.audio.voice.chat.cuddle.data.firebase.Products;
import live.stream.audio.voice.chat.cuddle.data.model.StartPages;
import live.stream.audio.voice.chat.cuddle.data.model.account.Account;
import live.stream.audio.voice.chat.cuddle.data.model.account.UserExperience;
import live.stream.audio.voice.chat.cuddle.data.store.abtest.AbTestReducer;
import live.stream.audio.voice.chat.cuddle.data.store.abtest.ApiAbTest;
import live.stream.audio.voice.chat.cuddle.data.store.country.CountryState;
import live.stream.audio.voice.chat.cuddle.data.store.account2.AccountState;
import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseList;
import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseReducer;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreFlyCommentReducer;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreHeadLineReducer;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreSettingsReducer;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreTasksReducer;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceState;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportState;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportStateReducer;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ProductsReducer;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreUserReducer;
import live.stream.audio.voice.chat.cuddle.data.store.privilege.PrivilegeDataReducer;
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.ItemState;
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.SensitiveWordsReducer;
import live.stream.audio.voice.chat.cuddle.data.store.social.SocialDataReducer;
import live.stream.audio.voice.chat.cuddle.data.store.start_page.StartPageReducer;
import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeReducer;
import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeState;
import live.stream.audio.voice.chat.cuddle.data.store.voice_tag.VoiceTagReducer;
import live.stream.audio.voice.chat.cuddle.data.store.account.UserExperienceReducer;
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoDocument;
import live.stream.audio.voice.chat.cuddle.vivi.data.store.videochat.FirestoreVideoChatReducer;

public final class CuddleDataStore extends androidx.databinding.BaseObservable implements AccountStore {
    /**
     * Field names follow the reducer each store was built from, not the store class; for example,
     * purchasesListReducer is an ExchangeStore over the PurchaseList state. Every field is final
     * and set once in the constructor, so only the state inside a store changes.
     */
    private final AccountReducer                    accountReducer;
    private final CountryReducer                    countryReducer;
    private final ApiAbTestReducer                  apiAbTestReducer;
    private final DeviceIdReducer                   deviceIdReducer;
    private final ExchangeStore                     purchasesListReducer;
    private final ChannelStore                      liveBalanceReducer;
    private final CategoryStore                    liveReportReducer;
    private final ProductsStore                     productsReducer;
    private final UserStore                 firestoreUserReducer;
    private final SettingsStore       firestoreSettingsReducer;
    private final ActivitiesProductReducer          activitiesProductReducer;
    private final SocialStore                    socialDataReducer;
    private final PrivilegeStore              privilegeDataReducer;
    private final ItemStore               sensitiveWordsReducer;
    private final TasksStore               firestoreTasksReducer;
    private final VoiceTagStore                     voiceTagReducer;
    private final UserExperienceStore               userExperienceReducer;
    /**
     * Holds DisTimeState, not fly comments; the fly-comment slice is the FlyCommentsStore2 field
     * below.
     */
    private final FlyCommentsStore                       disTimeReducer;
    private final HeadLinesStore             firestoreHeadLineReducer;
    private final StartPagesStore                   startPageReducer;
    private final ProductStore          firestoreVideoChatReducer;
    private final FlyCommentsStore2         firestoreFlyCommentReducer;
    /**
     * The single Dispatcher that every store above and every plugin is registered with; dispatch
     * forwards all actions to it.
     */
    private final Dispatcher                                    store;

    /**
     * Reads the builder's fields as they stand. build calls this only after checking every
     * reducer, so no store gets a null reducer, though any initial state left unset is passed on
     * as null.
     */
    protected CuddleDataStore(Builder builder) {
        accountReducer                = new AccountReducer(builder.account, builder.accountReducer);
        countryReducer                = new CountryReducer(builder.countryState, builder.countryReducer);
        apiAbTestReducer              = new ApiAbTestReducer(builder.apiAbTest, builder.apiAbTestReducer);
        // The AccountState slice is built from builder.accountState and builder.deviceIdReducer,
        // and it is a separate slice from the Account on the line above.
        deviceIdReducer               = new DeviceIdReducer(builder.accountState, builder.deviceIdReducer);
        purchasesListReducer          = new ExchangeStore(builder.purchaseList, builder.purchasesListReducer);
        liveBalanceReducer            = new ChannelStore(builder.liveBalanceState, builder.liveBalanceReducer);
        liveReportReducer            = new CategoryStore(builder.liveReportState, builder.liveReportReducer);
        productsReducer               = new ProductsStore(builder.products, builder.productsReducer);
        firestoreUserReducer          = new UserStore(builder.firestoreUser, builder.firestoreUserReducer);
        firestoreSettingsReducer = new SettingsStore(builder.firestoreSettings, builder.firestoreSettingsReducer);
        activitiesProductReducer      = new ActivitiesProductReducer(builder.activitiesProductList, builder.activitiesProductReducer);
        socialDataReducer             = new SocialStore(builder.socialData, builder.socialDataReducer);
        privilegeDataReducer          = new PrivilegeStore(builder.privilegeData, builder.privilegeDataReducer);
        sensitiveWordsReducer         = new ItemStore(builder.itemState, builder.sensitiveWordsReducer);
        firestoreTasksReducer         = new TasksStore(builder.firestoreTasks, builder.firestoreTasksReducer);
        voiceTagReducer               = new VoiceTagStore(builder.voiceTagResponse, builder.voiceTagReducer);
        userExperienceReducer         = new UserExperienceStore(builder.userExperience, builder.userExperienceReducer);
        // The DisTimeState slice goes into a FlyCommentsStore, and getMediaState and
        // observeMediaState read it.
        disTimeReducer                = new FlyCommentsStore(builder.disTimeState, builder.disTimeReducer);
        firestoreHeadLineReducer      = new HeadLinesStore(builder.firestoreHeadLines, builder.firestoreHeadLineReducer);
        startPageReducer              = new StartPagesStore(builder.startPages, builder.startPageReducer);
        // The FirestoreVideoDocument slice goes into a ProductStore, and observeFirebaseBinding
        // reads it.
        firestoreVideoChatReducer     = new ProductStore(builder.firestoreVideoDocument, builder.firestoreVideoChatReducer);
        firestoreFlyCommentReducer    = new FlyCommentsStore2(builder.firestoreFlyComments, builder.firestoreFlyCommentReducer);

        // Created only after every store exists, so that it receives all twenty-two. The plugins
        // are passed in the order addPlugin was called.
        store = new Dispatcher(builder.plugins, accountReducer, countryReducer,
                apiAbTestReducer, deviceIdReducer, purchasesListReducer,
                liveBalanceReducer, liveReportReducer, productsReducer, firestoreUserReducer,
                firestoreSettingsReducer, activitiesProductReducer,
                socialDataReducer, privilegeDataReducer, sensitiveWordsReducer,
                firestoreTasksReducer, voiceTagReducer, userExperienceReducer,
                disTimeReducer, firestoreHeadLineReducer, startPageReducer,
                firestoreVideoChatReducer, firestoreFlyCommentReducer);

        // Attach each plugin to this store and its dispatcher.
        for (Middleware plugin : builder.plugins) {
            // onAttach receives this store and the finished Dispatcher, so the loop has to run
            // after store is assigned. Every field is set by then, so a plugin that reads state or
            // dispatches during attach sees a complete store. A plugin added twice is attached
            // twice.
            plugin.onAttach(this, store);
        }
    }

    /**
     * Each call returns a fresh Builder with no reducers, no states and no plugins.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns the Account as last set by a dispatched action. Until then it is the initial Account
     * from the builder, which is null if only the one-argument setAccountReducer was used.
     */
    @Override
    public Account getAccount() {
        return accountReducer.getState();
    }

    /**
     * Each observe method returns the Observable of that slice's store, so a caller gets that one
     * slice and no other.
     */
    @Override
    public Observable<Account> observeAccount() {
        return accountReducer.observe();
    }

    /**
     * Returns the PurchaseList slice held by purchasesListReducer; this class has no observe
     * method for it.
     */
    @Override
    public PurchaseList getEmployeeState() {
        return purchasesListReducer.getState();
    }

    /**
     * Despite the name, this returns the CountryState slice.
     */
    @Override
    public CountryState getCallState() {
        return countryReducer.getState();
    }

    @Override
    public Observable<CountryState> observeCallState() {
        return countryReducer.observe();
    }

    /**
     * Returns the ApiAbTest slice as changed by the put and exclude actions handled in
     * ApiAbTestReducer.
     */
    @Override
    public ApiAbTest getAbTest() {
        return apiAbTestReducer.getState();
    }

    @Override
    public Observable<ApiAbTest> observeAbTest() {
        return apiAbTestReducer.observe();
    }

    /**
     * Despite the name, this returns the AccountState slice that is fed by the account2-package
     * reducer given to setDeviceIdReducer.
     */
    @Override
    public AccountState getRoomState() {
        return deviceIdReducer.getState();
    }

    @Override
    public Observable<AccountState> observeRoomState() {
        return deviceIdReducer.observe();
    }

    /**
     * Despite the name, this returns the LiveBalanceState slice held by liveBalanceReducer.
     */
    @Override
    public LiveBalanceState getSessionState() {
        return liveBalanceReducer.getState();
    }

    @Override
    public Observable<LiveBalanceState> observeSessionState() {
        return liveBalanceReducer.observe();
    }

    /**
     * Despite the name, this returns the LiveReportState slice held by liveReportReducer.
     */
    @Override
    public LiveReportState getSettingsState() {
        return liveReportReducer.getState();
    }

    @Override
    public Observable<LiveReportState> observeSettingsState() {
        return liveReportReducer.observe();
    }

    @Override
    public Products getProducts() {
        return productsReducer.getState();
    }

    @Override
    public Observable<Products> observeProducts() {
        return productsReducer.observe();
    }

    @Override
    public FirestoreUser getFirestoreUser() {
        return firestoreUserReducer.getState();
    }

    @Override
    public Observable<FirestoreUser> observeFirestoreUser() {
        return firestoreUserReducer.observe();
    }

    @Override
    public FirestoreSettings getFirestoreSettings() {
        return firestoreSettingsReducer.getState();
    }

    @Override
    public Observable<FirestoreSettings> observeFirestoreSettings() {
        return firestoreSettingsReducer.observe();
    }

    /**
     * The activities product list changes only through UpdateActivitiesAction, as
     * ActivitiesProductReducer shows, and this class has no observe method for it.
     */
    @Override
    public ActivitiesProductList getActivitiesProductList() {
        return activitiesProductReducer.getState();
    }

    /**
     * SocialData, PrivilegeData, ItemState, FirestoreTasks and UserExperience can only be observed
     * here; no getter in this class reads their current value directly.
     */
    @Override
    public Observable<SocialData> observeSocialData() {
        return socialDataReducer.observe();
    }

    @Override
    public Observable<PrivilegeData> observePrivilegeData() {
        return privilegeDataReducer.observe();
    }

    /**
     * Despite the name, this emits the ItemState slice driven by the sensitive-words reducer.
     */
    @Override
    public Observable<ItemState> observeIdentityState() {
        return sensitiveWordsReducer.observe();
    }

    @Override
    public Observable<FirestoreTasks> observeFirestoreTasks() {
        return firestoreTasksReducer.observe();
    }

    @Override
    public Observable<UserExperience> observeUserExperience() {
        return userExperienceReducer.observe();
    }

    /**
     * Returns the DisTimeState slice, which lives in the FlyCommentsStore field disTimeReducer.
     */
    @Override
    public DisTimeState getMediaState() {
        return disTimeReducer.getState();
    }

    @Override
    public Observable<DisTimeState> observeMediaState() {
        return disTimeReducer.observe();
    }

    /**
     * Despite the name, this emits the FirestoreVideoDocument slice from
     * firestoreVideoChatReducer.
     */
    @Override
    public Observable<FirestoreVideoDocument> observeFirebaseBinding() {
        return firestoreVideoChatReducer.observe();
    }

    /**
     * The only way to change any slice is to send an action here, and it goes to the Dispatcher.
     * Each store class shown in this package picks actions by class with isAssignableFrom and
     * ignores the rest, so one action may update several slices or none. The returned Observable
     * is whatever the Dispatcher gives back.
     */
    @Override
    public Observable<Action> dispatch(Action action) {
        return store.dispatch(action);
    }

    /**
     * Collects a reducer, an optional initial state for every slice and the plugins; build then
     * checks the reducers and creates the store. Setters return this for chaining and may be
     * called in any order, and a later call for the same slice overwrites what the earlier one
     * set.
     */
    public static final class Builder {
        /**
         * Plugins are kept in the order they were added, and duplicates are kept too. This same
         * list is handed to the Dispatcher and walked for onAttach.
         */
        private final List<Middleware>                      plugins = new ArrayList<>();
        /**
         * Two different classes share the simple name AccountReducer: this one comes from the
         * account package, and deviceIdReducer takes the one from the account2 package. That is why
         * both are fully qualified.
         */
        private live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer       accountReducer;
        /**
         * Like every reducer field, this stays null until its setter runs, and build will not
         * continue while any of them is null.
         */
        private live.stream.audio.voice.chat.cuddle.data.store.country.CountryReducer                     countryReducer;
        private AbTestReducer                      apiAbTestReducer;
        private live.stream.audio.voice.chat.cuddle.data.store.account2.AccountReducer             deviceIdReducer;
        private PurchaseReducer                    purchasesListReducer;
        private LiveBalanceStateReducer            liveBalanceReducer;
        private LiveReportStateReducer            liveReportReducer;
        private ProductsReducer                  productsReducer;
        private FirestoreUserReducer              firestoreUserReducer;
        private FirestoreSettingsReducer           firestoreSettingsReducer;
        private live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer           activitiesProductReducer;
        private SocialDataReducer                  socialDataReducer;
        private PrivilegeDataReducer               privilegeDataReducer;
        private SensitiveWordsReducer              sensitiveWordsReducer;
        private FirestoreTasksReducer                    firestoreTasksReducer;
        private VoiceTagReducer                          voiceTagReducer;
        private UserExperienceReducer                    userExperienceReducer;
        private DisTimeReducer                disTimeReducer;
        private FirestoreHeadLineReducer     firestoreHeadLineReducer;
        private StartPageReducer                         startPageReducer;
        private FirestoreVideoChatReducer  firestoreVideoChatReducer;
        private FirestoreFlyCommentReducer firestoreFlyCommentReducer;
        /**
         * Initial states stay null unless the two-argument setter for their slice is used. build
         * does not check them, so a slice can start out with a null state.
         */
        private Account                            account;
        private CountryState                       countryState;
        private ApiAbTest                          apiAbTest;
        private AccountState                       accountState;
        private PurchaseList                       purchaseList;
        private LiveBalanceState                   liveBalanceState;
        private LiveReportState                   liveReportState;
        private Products                           products;
        private FirestoreUser            firestoreUser;
        private FirestoreSettings                  firestoreSettings;
        private ActivitiesProductList              activitiesProductList;
        private SocialData                         socialData;
        private PrivilegeData                      privilegeData;
        private ItemState                 itemState;
        private FirestoreTasks                   firestoreTasks;
        private VoiceTagResponse                         voiceTagResponse;
        private UserExperience                           userExperience;
        private DisTimeState                         disTimeState;
        private FirestoreHeadLines                      firestoreHeadLines;
        private StartPages                               startPages;
        private FirestoreVideoDocument          firestoreVideoDocument;
        private FirestoreFlyComments                       firestoreFlyComments;

        /**
         * Private, so instances come only from newBuilder.
         */
        private Builder() {}

        /**
         * Appends without checking for null or repeats, so a plugin added twice is attached twice
         * when the store is constructed.
         */
        public Builder addPlugin(Middleware plugin) {
            plugins.add(plugin);
            return this;
        }

        /**
         * The one-argument setters change only the reducer and keep any initial state that was set
         * earlier.
         */
        public Builder setAccountReducer(live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer accountReducer) {
            this.accountReducer = accountReducer;
            return this;
        }

        /**
         * Takes the country-package reducer, which drives the CountryState slice read through
         * getCallState.
         */
        public Builder setCountryReducer(live.stream.audio.voice.chat.cuddle.data.store.country.CountryReducer countryReducer) {
            this.countryReducer = countryReducer;
            return this;
        }

        public Builder setApiAbTestReducer(AbTestReducer apiAbTestReducer) {
            this.apiAbTestReducer = apiAbTestReducer;
            return this;
        }

        /**
         * This takes the account2-package AccountReducer. The slice it drives is AccountState, read
         * through getRoomState.
         */
        public Builder setDeviceIdReducer(live.stream.audio.voice.chat.cuddle.data.store.account2.AccountReducer deviceIdReducer) {
            this.deviceIdReducer = deviceIdReducer;
            return this;
        }

        public Builder setPurchasesListReducer(PurchaseReducer purchasesListReducer) {
            this.purchasesListReducer = purchasesListReducer;
            return this;
        }

        public Builder setLiveBalanceReducer(LiveBalanceStateReducer liveBalanceReducer) {
            this.liveBalanceReducer = liveBalanceReducer;
            return this;
        }

        public Builder setLiveReportReducer(LiveReportStateReducer liveReportReducer) {
            this.liveReportReducer = liveReportReducer;
            return this;
        }

        public Builder setProductsReducer(ProductsReducer productsReducer) {
            this.productsReducer = productsReducer;
            return this;
        }

        public Builder setFirestoreUserReducer(FirestoreUserReducer firestoreUserReducer) {
            this.firestoreUserReducer = firestoreUserReducer;
            return this;
        }

        public Builder setFirestoreSettingsReducer(FirestoreSettingsReducer firestoreSettingsReducer) {
            this.firestoreSettingsReducer = firestoreSettingsReducer;
            return this;
        }

        public Builder setActivitiesProductReducer(live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer activitiesProductReducer) {
            this.activitiesProductReducer = activitiesProductReducer;
            return this;
        }

        /**
         * SocialDataReducer drives the SocialData slice, which observeSocialData exposes.
         */
        public Builder setSocialDataReducer(SocialDataReducer socialDataReducer) {
            this.socialDataReducer = socialDataReducer;
            return this;
        }

        public Builder setPrivilegeDataReducer(PrivilegeDataReducer privilegeDataReducer) {
            this.privilegeDataReducer = privilegeDataReducer;
            return this;
        }

        public Builder setSensitiveWordsReducer(SensitiveWordsReducer sensitiveWordsReducer) {
            this.sensitiveWordsReducer = sensitiveWordsReducer;
            return this;
        }

        public Builder setFirestoreTasksReducer(FirestoreTasksReducer firestoreTasksReducer) {
            this.firestoreTasksReducer = firestoreTasksReducer;
            return this;
        }

        public Builder setVoiceTagReducer(VoiceTagReducer voiceTagReducer) {
            this.voiceTagReducer = voiceTagReducer;
            return this;
        }

        public Builder setUserExperienceReducer(UserExperienceReducer userExperienceReducer) {
            this.userExperienceReducer = userExperienceReducer;
            return this;
        }

        public Builder setDisTimeReducer(DisTimeReducer disTimeReducer) {
            this.disTimeReducer = disTimeReducer;
            return this;
        }

        public Builder setFirestoreHeadLineReducer(FirestoreHeadLineReducer firestoreHeadLineReducer) {
            this.firestoreHeadLineReducer = firestoreHeadLineReducer;
            return this;
        }

        public Builder setStartPageReducer(StartPageReducer startPageReducer) {
            this.startPageReducer = startPageReducer;
            return this;
        }

        public Builder setFirestoreVideoChatReducer(FirestoreVideoChatReducer firestoreVideoChatReducer) {
            this.firestoreVideoChatReducer = firestoreVideoChatReducer;
            return this;
        }

        public Builder setFirestoreFlyCommentReducer(FirestoreFlyCommentReducer firestoreFlyCommentReducer) {
            this.firestoreFlyCommentReducer = firestoreFlyCommentReducer;
            return this;
        }

        /**
         * Each two-argument setter stores the initial state first and then delegates to the
         * one-argument setter for the reducer. For example, setAccountReducer(r1, a) followed by
         * setAccountReducer(r2) leaves account as a with r2 as its reducer, while a second
         * two-argument call replaces both.
         */
        public Builder setAccountReducer(live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer accountReducer, Account account) {
            this.account = account;
            return setAccountReducer(accountReducer);
        }

        public Builder setCountryReducer(live.stream.audio.voice.chat.cuddle.data.store.country.CountryReducer countryReducer, CountryState countryState) {
            this.countryState = countryState;
            return setCountryReducer(countryReducer);
        }

        public Builder setApiAbTestReducer(AbTestReducer apiAbTestReducer, ApiAbTest apiAbTest) {
            this.apiAbTest = apiAbTest;
            return setApiAbTestReducer(apiAbTestReducer);
        }

        public Builder setDeviceIdReducer(live.stream.audio.voice.chat.cuddle.data.store.account2.AccountReducer deviceIdReducer, AccountState accountState) {
            this.accountState = accountState;
            return setDeviceIdReducer(deviceIdReducer);
        }

        public Builder setPurchasesListReducer(PurchaseReducer purchasesListReducer, PurchaseList purchaseList) {
            this.purchaseList = purchaseList;
            return setPurchasesListReducer(purchasesListReducer);
        }

        public Builder setLiveBalanceReducer(LiveBalanceStateReducer liveBalanceReducer, LiveBalanceState liveBalanceState) {
            this.liveBalanceState = liveBalanceState;
            return setLiveBalanceReducer(liveBalanceReducer);
        }

        public Builder setLiveReportReducer(LiveReportStateReducer liveReportReducer, LiveReportState liveReportState) {
            this.liveReportState = liveReportState;
            return setLiveReportReducer(liveReportReducer);
        }

        public Builder setProductsReducer(ProductsReducer productsReducer, Products products) {
            this.products = products;
            return setProductsReducer(productsReducer);
        }

        public Builder setFirestoreUserReducer(FirestoreUserReducer firestoreUserReducer, FirestoreUser firestoreUser) {
            this.firestoreUser = firestoreUser;
            return setFirestoreUserReducer(firestoreUserReducer);
        }

        public Builder setFirestoreSettingsReducer(FirestoreSettingsReducer firestoreSettingsReducer, FirestoreSettings firestoreSettings) {
            this.firestoreSettings = firestoreSettings;
            return setFirestoreSettingsReducer(firestoreSettingsReducer);
        }

        public Builder setActivitiesProductReducer(live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer activitiesProductReducer, ActivitiesProductList activitiesProductList) {
            this.activitiesProductList = activitiesProductList;
            return setActivitiesProductReducer(activitiesProductReducer);
        }

        public Builder setSocialDataReducer(SocialDataReducer socialDataReducer, SocialData socialData) {
            this.socialData = socialData;
            return setSocialDataReducer(socialDataReducer);
        }

        public Builder setPrivilegeDataReducer(PrivilegeDataReducer privilegeDataReducer, PrivilegeData privilegeData) {
            this.privilegeData = privilegeData;
            return setPrivilegeDataReducer(privilegeDataReducer);
        }

        /**
         * Here the initial state is an ItemState, the type that observeIdentityState emits.
         */
        public Builder setSensitiveWordsReducer(SensitiveWordsReducer sensitiveWordsReducer, ItemState itemState) {
            this.itemState = itemState;
            return setSensitiveWordsReducer(sensitiveWordsReducer);
        }

        public Builder setFirestoreTasksReducer(FirestoreTasksReducer firestoreTasksReducer, FirestoreTasks firestoreTasks) {
            this.firestoreTasks = firestoreTasks;
            return setFirestoreTasksReducer(firestoreTasksReducer);
        }

        public Builder setVoiceTagReducer(VoiceTagReducer voiceTagReducer, VoiceTagResponse voiceTagResponse) {
            this.voiceTagResponse = voiceTagResponse;
            return setVoiceTagReducer(voiceTagReducer);
        }

        public Builder setUserExperienceReducer(UserExperienceReducer userExperienceReducer, UserExperience userExperience) {
            this.userExperience = userExperience;
            return setUserExperienceReducer(userExperienceReducer);
        }

        public Builder setDisTimeReducer(DisTimeReducer disTimeReducer, DisTimeState disTimeState) {
            this.disTimeState = disTimeState;
            return setDisTimeReducer(disTimeReducer);
        }

        public Builder setFirestoreHeadLineReducer(FirestoreHeadLineReducer firestoreHeadLineReducer, FirestoreHeadLines firestoreHeadLines) {
            this.firestoreHeadLines = firestoreHeadLines;
            return setFirestoreHeadLineReducer(firestoreHeadLineReducer);
        }

        public Builder setStartPageReducer(StartPageReducer startPageReducer, StartPages startPages) {
            this.startPages = startPages;
            return setStartPageReducer(startPageReducer);
        }

        public Builder setFirestoreVideoChatReducer(FirestoreVideoChatReducer firestoreVideoChatReducer, FirestoreVideoDocument firestoreVideoDocument) {
            this.firestoreVideoDocument = firestoreVideoDocument;
            return setFirestoreVideoChatReducer(firestoreVideoChatReducer);
        }

        public Builder setFirestoreFlyCommentReducer(FirestoreFlyCommentReducer firestoreFlyCommentReducer, FirestoreFlyComments firestoreFlyComments) {
            this.firestoreFlyComments = firestoreFlyComments;
            return setFirestoreFlyCommentReducer(firestoreFlyCommentReducer);
        }

        /**
         * Checks the reducers in a fixed order and throws NotInitializedException for the first
         * one still null, so a builder with several unset reports only the earliest. The builder
         * stays usable afterwards, and building again makes a second store over the same reducer
         * and plugin objects, whose plugins are attached again.
         */
        public CuddleDataStore build() {
            if (accountReducer == null) {
                throw new NotInitializedException("AccountReducer has not been initialized.");
            }
            if (countryReducer == null) {
                throw new NotInitializedException("CountryReducer has not been initialized.");
            }
            if (apiAbTestReducer == null) {
                throw new NotInitializedException("ApiAbTestReducer has not been initialized.");
            }
            if (deviceIdReducer == null) {
                throw new NotInitializedException("DeviceIdReducer has not been initialized.");
            }
            if (purchasesListReducer == null) {
                throw new NotInitializedException("PurchasesListStateReducer has not been initialized.");
            }
            if (liveBalanceReducer == null) {
                throw new NotInitializedException("LiveBalanceStateReducer has not been initialized.");
            }
            if (liveReportReducer == null) {
                throw new NotInitializedException("LiveReportStateReducer has not been initialized.");
            }
            if (productsReducer == null) {
                throw new NotInitializedException("ProductsReducer has not been initialized.");
            }
            if (firestoreUserReducer == null) {
                throw new NotInitializedException("FirestoreUserReducer has not been initialized.");
            }
            if (firestoreSettingsReducer == null) {
                throw new NotInitializedException("FirestoreSettingsReducer has not been initialized.");
            }
            if (activitiesProductReducer == null) {
                throw new NotInitializedException("ActivitiesProductReducer has not been initialized.");
            }
            if (socialDataReducer == null) {
                throw new NotInitializedException("SocialDataReducer has not been initialized.");
            }
            if (privilegeDataReducer == null) {
                throw new NotInitializedException("PrivilegeDataReducer has not been initialized.");
            }
            if (sensitiveWordsReducer == null) {
                throw new NotInitializedException("SensitiveWordsReducer has not been initialized.");
            }
            if (firestoreTasksReducer == null) {
                throw new NotInitializedException("FirestoreTasksReducer has not been initialized.");
            }
            if (voiceTagReducer == null) {
                throw new NotInitializedException("VoiceTagReducer has not been initialized.");
            }
            if (userExperienceReducer == null) {
                throw new NotInitializedException("UserExperienceReducer has not been initialized.");
            }
            if (disTimeReducer == null) {
                throw new NotInitializedException("DisTimeReducer has not been initialized.");
            }
            if (firestoreHeadLineReducer == null) {
                throw new NotInitializedException("FirestoreHeadLineReducer has not been initialized.");
            }
            if (startPageReducer == null) {
                throw new NotInitializedException("StartPageReducer has not been initialized.");
            }
            if (firestoreVideoChatReducer == null) {
                throw new NotInitializedException("FirestoreVideoChatReducer has not been initialized.");
            }
            if (firestoreFlyCommentReducer == null) {
                throw new NotInitializedException("FirestoreFlyCommentReducer has not been initialized.");
            }
            // Reached only when every reducer is non-null, though initial states may still be
            // null.
            return new CuddleDataStore(this);
        }

    }
}
