/*
 * Purchase state that stores a list of SKU strings in BaseState and adds a membership check on top
 * of it.
 */
package live.stream.audio.voice.chat.cuddle.data.store.purchase;

import android.text.TextUtils;

import java.util.List;

import live.stream.audio.voice.chat.cuddle.data.store.cache.BaseState;

public class PurchaseList extends BaseState<List<String>> {

    public PurchaseList() {
        super();
    }

    public PurchaseList(boolean error) {
        super(error);
    }

    public PurchaseList(List<String> state) {
        super(state);
    }

    /**
     * Short-circuits to false for a null or empty SKU, an error state or a null list, so callers
     * need no checks of their own; for example, a loaded [a, b] with no error gives true for "a"
     * and false for "c".
     */
    public final boolean hasPurchase(String sku) {
        return !TextUtils.isEmpty(sku)
                && !isError()
                && getState() != null
                && getState().contains(sku);
    }
}
