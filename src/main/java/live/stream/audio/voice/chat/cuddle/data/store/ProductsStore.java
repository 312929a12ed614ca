package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.firebase.Products;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ProductsAction;

final class ProductsStore extends StoreImpl<Products, ProductsAction> {

  protected ProductsStore(Products initialState, ProductsAction reducer) {
    super(initialState, reducer);
  }

  /**
   * Synchronized per store. Only ProductsFetchAction and its subclasses are handled, and others
   * are ignored.
   */
  @Override protected synchronized void dispatch(Action action) {
    Products state = null;

    if (ProductsAction.ProductsFetchAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().fetchProducts(getState(), (ProductsAction.ProductsFetchAction)action);
    }

    // A null from fetchProducts is dropped.
    if (state != null) {
      setState(state);
    }
  }
}
