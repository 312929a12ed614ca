/*
 * Holds a Products value and replaces it through ProductsReducer. The synchronized dispatch passes
 * only ProductsFetchAction or a subclass, with the current state, to fetchProducts, and keeps the
 * result only when it is non-null; any other action leaves the store unchanged.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.firebase.Products;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ProductsReducer;

final class ProductsStore extends StoreImpl<Products, ProductsReducer> {

  protected ProductsStore(Products initialState, ProductsReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    Products state = null;

    if (ProductsReducer.ProductsFetchAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().fetchProducts(getState(), (ProductsReducer.ProductsFetchAction)action);
    }

    if (state != null) {
      setState(state);
    }
  }
}
