/*
 * Declares the read side of a droidux store that holds many slices of account, purchase, Firestore
 * and settings state, on top of the dispatch method inherited from BaseStore. Most slices come as
 * a pair: a get method returning the value at call time and an observe method returning an RxJava
 * Observable of that slice. A few slices are exposed only as a snapshot and several only as a
 * stream, so how a caller reads a slice depends on which of the two is declared for it.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import fm.castbox.live.model.data.account.PrivilegeData;
import fm.castbox.live.model.data.account.SocialData;

import info.izumin.android.droidux.BaseStore;

import io.reactivex.Observable;

import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProductList;
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreSettings;
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreTasks;
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUser;
import live.stream.audio.voice.chat.cuddle.data.firebase.Products;
import live.stream.audio.voice.chat.cuddle.data.model.account.Account;
import live.stream.audio.voice.chat.cuddle.data.model.account.UserExperience;
import live.stream.audio.voice.chat.cuddle.data.store.abtest.ApiAbTest;
import live.stream.audio.voice.chat.cuddle.data.store.account2.AccountState;
import live.stream.audio.voice.chat.cuddle.data.store.country.CountryState;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceState;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportState;
import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseList;
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.ItemState;
import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeState;
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoDocument;

public interface AccountStore extends BaseStore {

    DisTimeState getMediaState();

    Observable<DisTimeState> observeMediaState();

    Observable<FirestoreVideoDocument> observeFirebaseBinding();

    /**
     * Account has both forms; code that must react to later changes needs observeAccount, since
     * getAccount gives one value only.
     */
    Account getAccount();

    Observable<Account> observeAccount();

    /**
     * No observe counterpart is declared for this slice, so callers can only read its current
     * value.
     */
    PurchaseList getEmployeeState();

    CountryState getCallState();

    Observable<CountryState> observeCallState();

    ApiAbTest getAbTest();

    Observable<ApiAbTest> observeAbTest();

    AccountState getRoomState();

    Observable<AccountState> observeRoomState();

    LiveBalanceState getSessionState();

    Observable<LiveBalanceState> observeSessionState();

    LiveReportState getSettingsState();

    Observable<LiveReportState> observeSettingsState();

    Products getProducts();

    Observable<Products> observeProducts();

    FirestoreUser getFirestoreUser();

    Observable<FirestoreUser> observeFirestoreUser();

    FirestoreSettings getFirestoreSettings();

    Observable<FirestoreSettings> observeFirestoreSettings();

    /**
     * Like getEmployeeState, this list has no stream form and is read only as a snapshot.
     */
    ActivitiesProductList getActivitiesProductList();

    /**
     * From here down, each slice is declared only as an Observable, so callers must subscribe to
     * read it at all.
     */
    Observable<SocialData> observeSocialData();

    Observable<PrivilegeData> observePrivilegeData();

    Observable<ItemState> observeIdentityState();

    Observable<FirestoreTasks> observeFirestoreTasks();

    Observable<UserExperience> observeUserExperience();
}
