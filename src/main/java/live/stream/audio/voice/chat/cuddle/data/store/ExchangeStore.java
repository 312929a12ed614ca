package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseList;
import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseReducer;

final class ExchangeStore extends g<PurchaseList, PurchaseReducer> {

  protected ExchangeStore(PurchaseList initialState, PurchaseReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void a(a_2 action) {
    PurchaseList state = null;

    if (PurchaseReducer.LoadPurchasesAction.class.isAssignableFrom(action.getClass())) {
      state = c().loadPurchases(b(), (PurchaseReducer.LoadPurchasesAction)action);
    }

    // These are separate ifs, checked in the order load, add, then loaded. An action matching
    // several types keeps the last match's result, null included.
    if (PurchaseReducer.AddPurchaseAction.class.isAssignableFrom(action.getClass())) {
      state = c().addPurchase(b(), (PurchaseReducer.AddPurchaseAction)action);
    }

    if (PurchaseReducer.PurchasesLoadedAction.class.isAssignableFrom(action.getClass())) {
      state = c().refreshPurchases(b(), (PurchaseReducer.PurchasesLoadedAction)action);
    }

    // Unmatched actions and null reducer results leave a(...) uncalled.
    if (state != null) {
      a(state);
    }
  }
}
