package live.stream.audio.voice.chat.cuddle.ui.coin;

import fm.castbox.live.model.data.account.CoinProduct;

import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseInfo;
import live.stream.audio.voice.chat.cuddle.engine.iap.QueryResult;

/**
 * A coin package on offer with what is needed to buy it: the package (product, also read as
 * coinProduct), the store purchase of it (purchaseInfo, also read as iap) and, once the store has
 * been asked, the store's details of it (queryResult, also read as bundleProduct; null before).
 */
public class ChargeDetail {

    private final CoinProduct product;

    private final PurchaseInfo purchaseInfo;

    public QueryResult mQueryResult;

    public ChargeDetail(CoinProduct product, PurchaseInfo purchaseInfo) {
        this.product = product;
        this.purchaseInfo = purchaseInfo;
    }

    public CoinProduct getProduct() {
        return product;
    }

    public CoinProduct getCoinProduct() {
        return product;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public PurchaseInfo getIap() {
        return purchaseInfo;
    }

    public QueryResult getQueryResult() {
        return mQueryResult;
    }

    public void setQueryResult(QueryResult queryResult) {
        this.mQueryResult = queryResult;
    }

    public QueryResult getBundleProduct() {
        return mQueryResult;
    }
}
