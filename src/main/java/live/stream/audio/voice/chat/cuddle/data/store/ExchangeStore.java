/*
 * Keeps a PurchaseList and rebuilds it from three purchase action types with PurchaseReducer. Each
 * synchronized dispatch passes the current state and the cast action to loadPurchases, addPurchase
 * or refreshPurchases, chosen by the action's runtime class, and keeps what comes back.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseList;
import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseReducer;

final class ExchangeStore extends StoreImpl<PurchaseList, PurchaseReducer> {

  protected ExchangeStore(PurchaseList initialState, PurchaseReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    PurchaseList state = null;

    if (PurchaseReducer.LoadPurchasesAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().loadPurchases(getState(), (PurchaseReducer.LoadPurchasesAction)action);
    }

    if (PurchaseReducer.AddPurchaseAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().addPurchase(getState(), (PurchaseReducer.AddPurchaseAction)action);
    }

    // The three checks are separate ifs, so an action whose class passed more than one would keep
    // the result of the last matching reducer call.
    if (PurchaseReducer.PurchasesLoadedAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().refreshPurchases(getState(), (PurchaseReducer.PurchasesLoadedAction)action);
    }

    // Unmatched actions and null reducer results leave setState(...) uncalled.
    if (state != null) {
      setState(state);
    }
  }
}
