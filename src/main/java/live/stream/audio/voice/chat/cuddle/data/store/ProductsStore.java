package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.firebase.Products;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ProductsAction;

final class ProductsStore extends g<Products, ProductsAction> {

  protected ProductsStore(Products initialState, ProductsAction reducer) {
    super(initialState, reducer);
  }

  /**
   * Synchronized per store. Only ProductsFetchAction and its subclasses are handled, and others
   * are ignored.
   */
  @Override protected synchronized void a(a_2 action) {
    Products state = null;

    if (ProductsAction.ProductsFetchAction.class.isAssignableFrom(action.getClass())) {
      state = c().fetchProducts(b(), (ProductsAction.ProductsFetchAction)action);
    }

    // A null from fetchProducts is dropped.
    if (state != null) {
      a(state);
    }
  }
}
