/*
 * Two reducers produce the Account state: one replaces it wholesale, and the other merges a
 * profile into it. When the resulting uid is non-zero, both push a matching user info into
 * LiveState. Two async middlewares feed them: one fetches the profile and emits the merge action,
 * and the other calls logout and emits the replace action. Both middlewares subscribe on the io
 * scheduler and turn any error, including one thrown inside their mapping, into an empty stream,
 * so a failure dispatches nothing.
 */
package live.stream.audio.voice.chat.cuddle.data.store.account;

import android.text.TextUtils;

import fm.castbox.live.model.config.LiveState;
import fm.castbox.live.model.data.info.LiveUserInfo;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.Dispatcher;
import info.izumin.android.droidux.annotation.Reducer;
import info.izumin.android.droidux.thunk.AsyncAction;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import live.stream.audio.voice.chat.cuddle.data.model.Result;
import live.stream.audio.voice.chat.cuddle.data.model.account.Account;
import live.stream.audio.voice.chat.cuddle.data.model.account.AccountProfileResult;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.util.AppUtils;

import app.log.Logger;

@Reducer
public class AccountReducer {

    /**
     * Replaces the state outright; the previous Account is never read. A null account becomes an
     * empty Account, whose uid of 0 skips the LiveState update.
     */
    public Account reduceUpdateAccount(UpdateAccountAction action) {
        Logger.debug("---- reducer UpdateAccountAction ----");
        Account newState = action.getAccount();
        Logger.debug("---- reducer newState %s----", (newState == null ? "null" : newState.toString()));

        if (newState == null) {
            newState = new Account();
        }

        if (newState.getUid() != 0) {
            LiveUserInfo newUserInfo = newState.toLiveUserInfo();
            LiveUserInfo oldUserInfo = LiveState.getUserInfo();
            // Feature, avatar id and badge id are carried over from the current LiveState user
            // only when the uid matches. For a different uid, the info is used exactly as
            // toLiveUserInfo built it.
            if (oldUserInfo != null && oldUserInfo.getUid() == newUserInfo.getUid()) {
                newUserInfo.setFeature(oldUserInfo.getFeature());
                newUserInfo.setAvatarId(oldUserInfo.getAvatarId());
                newUserInfo.setBadgeId(oldUserInfo.getBadgeId());
            }

            LiveState.setUserInfo(newUserInfo);
        }

        return newState;
    }

    /**
     * Merges the profile into the existing Account in place and returns that same object, or a new
     * Account when state is null. A null profile returns the state untouched.
     */
    public Account reduceUpdateAccountProfile(Account state, UpdateAccountProfileAction action) {
        Logger.debug("---- reducer UpdateAccountProfileAction ----");

        if (action.profile == null) {
            return state;
        }

        Logger.debug("---- reducer newState %s----", (state == null ? "null" : state.toString()));

        if (state == null) {
            state = new Account();
        }

        // Strings are taken only when non-empty, gender only when zero or more, object fields only
        // when non-null, uid only when non-zero, and lord level only when not -1. Other fields are
        // copied as they are.
        if (!TextUtils.isEmpty(action.profile.getUserName())) {
            state.setUserName(action.profile.getUserName());
        }
        if (!TextUtils.isEmpty(action.profile.getPicUrl())) {
            state.setPicUrl(action.profile.getPicUrl());
        }

        if (action.profile.getGender() >= 0) {
            state.setGender(action.profile.getGender());
        }

        if (action.profile.getBirthday() != null) {
            state.setBirthday(action.profile.getBirthday());
        }

        if (action.profile.getAboutMe() != null) {
            state.setAboutMe(action.profile.getAboutMe());
        }
        if (action.profile.getCountryCode() != null) {
            state.setCountryCode(action.profile.getCountryCode());
        }
        if (action.profile.getPhotosV2() != null) {
            state.setPhotosV2(action.profile.getPhotosV2());
        }
        if (action.profile.getPhotosV3() != null) {
            state.setPhotosV3(action.profile.getPhotosV3());
        }
        // SUid, both hide flags, the photos list, inited, videos and gender-changed are copied
        // unconditionally. A profile that leaves them unset overwrites the current values with its
        // own defaults.
        state.setSUid(action.profile.getSUid());

        state.setHideLocation(action.profile.isHideLocation());
        state.setHideAge(action.profile.isHideAge());

        state.setPhotos(action.profile.getPhotosList());
        state.setInited(action.profile.isInited());

        if (action.profile.getEmail() != null) {
            state.setEmail(action.profile.getEmail());
        }

        state.setVideos(action.profile.getVideos());

        if (action.profile.isMCN() != null) {
            state.setMCN(action.profile.isMCN());
        }
        if (action.profile.getMatchVideos() != null) {
            state.setMatchVideos(action.profile.getMatchVideos());
        }
        state.setGenderChanged(action.profile.getGenderChanged());
        if (action.profile.getUid() != 0) {
            state.setUid(action.profile.getUid());
        }

        if (action.profile.getFacebookAccount() != null) {
            state.setFacebookAccount(action.profile.getFacebookAccount());
        }

        if (action.profile.getGoogleAccount() != null) {
            state.setGoogleAccount(action.profile.getGoogleAccount());
        }

        if (action.profile.getTwitterAccount() != null) {
            state.setTwitterAccount(action.profile.getTwitterAccount());
        }

        if (action.profile.getLineAccount() != null) {
            state.setLineAccount(action.profile.getLineAccount());
        }

        if (action.profile.getLordLevel() != -1) {
            state.setLordLevel(action.profile.getLordLevel());
        }

        // On the lite channel the uid is set even when the profile's uid is 0, which overrides the
        // non-zero check above. The login flag is copied too.
        if (AppUtils.isCuddleLiteChannel()) {
            state.setUid(action.profile.getUid());
            state.setLogin(action.profile.isLogin());

            if(action.profile.getFirebaseCustomToken() != null){
                state.setFirebaseCustomToken(action.profile.getFirebaseCustomToken());
            }
        }

        // Same LiveState sync as reduceUpdateAccount. In addition, for a matching uid the
        // profile's lord level is applied when it is not -1.
        if (state.getUid() != 0) {
            LiveUserInfo newUserInfo = state.toLiveUserInfo();
            LiveUserInfo oldUserInfo = LiveState.getUserInfo();
            if (oldUserInfo != null && oldUserInfo.getUid() == newUserInfo.getUid()) {
                newUserInfo.setFeature(oldUserInfo.getFeature());
                newUserInfo.setAvatarId(oldUserInfo.getAvatarId());
                newUserInfo.setBadgeId(oldUserInfo.getBadgeId());
                if (action.profile.getLordLevel() != -1) {
                    newUserInfo.setLordLevel(action.profile.getLordLevel());
                }
            }
            LiveState.setUserInfo(newUserInfo);
        }

        return state;
    }

    public static class UpdateAccountProfileAction implements Action {

        /**
         * Profile to merge. Null makes the reducer return the state unchanged.
         */
        public Account profile;

        public UpdateAccountProfileAction(Account profile) {
            this.profile = profile;
        }
    }

    public static class UpdateAccountAction implements Action {
        private Account account;

        public UpdateAccountAction(Account account) {
            this.account = account;
        }

        public Account getAccount() {
            return account;
        }
    }

    /**
     * Requests the profile for the uid of the account currently held by the store, then converts
     * the response into an UpdateAccountProfileAction.
     */
    public static class FetchAccountProfileMiddleware implements AsyncAction {
        private final LiveDataManager liveDataManager;
        private final AccountStore accountRepository;

        public FetchAccountProfileMiddleware(LiveDataManager liveDataManager, AccountStore accountRepository) {
            this.liveDataManager = liveDataManager;
            this.accountRepository = accountRepository;
        }

        @Override
        public Observable<Action> call(Dispatcher store) {
            return liveDataManager.getAccountProfile(accountRepository.getAccount().getUid())
                    .subscribeOn(Schedulers.io())
                    .map(new Function<Result<AccountProfileResult>, Action>() {
                        @Override
                        public Action apply( Result<AccountProfileResult> o) throws Exception {
                            // MCN status and privilege lord level arrive beside the profile in the
                            // result, so they are copied onto the profile for the reducer to
                            // merge. SUid is written straight onto the stored account here, before
                            // the action is dispatched.
                            if (o.data.getProfile() != null) {
                                o.data.getProfile().setMCN(o.data.isMCN());
                                accountRepository.getAccount().setSUid(o.data.getProfile().getSUid());
                                o.data.getProfile().setLordLevel(o.data.getPrivilegeDataInfo().getLordLevel());
                            }
                            // A null profile still produces an action, which the reducer treats as
                            // a no-op.
                            return new UpdateAccountProfileAction(o.data.getProfile());
                        }
                    }).onErrorResumeNext(Observable.empty());
        }
    }

    /**
     * Logs out through the data manager with the given extras and dispatches the returned account
     * as a full state replacement.
     */
    public static class LogoutMiddleware implements AsyncAction {

        private final DataManager engine;
        private final HashMap<String, String> extras;

        public LogoutMiddleware(DataManager engine, HashMap<String, String> extras) {
            this.engine = engine;
            this.extras = extras;
        }

        @Override
        public Observable<Action> call(Dispatcher store) {
            Logger.debug("---- LogoutAction call ----");
            return engine.logout(extras)
                    .subscribeOn(Schedulers.io())
                    .retry(3L)
                    .map( account -> toLogoutAction(account))
                    .onErrorResumeNext(Observable.empty());
        }

        private static Action toLogoutAction( Account o) throws Exception {
            // Flags the account as coming from logout before it replaces the state.
            o.setFromLogout(true);
            return new UpdateAccountAction(o);
        }
    }
}
