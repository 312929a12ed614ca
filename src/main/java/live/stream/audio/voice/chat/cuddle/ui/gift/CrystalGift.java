package live.stream.audio.voice.chat.cuddle.ui.gift;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct;
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftTab;

/**
 * An item of a gift tab's grid: the tab's banner (type 1) or a gift (type 2); an item with neither
 * has type 0 and is not shown.
 */
public class CrystalGift implements MultiItemEntity {

    private final GiftTab bannerTab;
    private final GiftProduct product;

    public CrystalGift(GiftTab bannerTab, GiftProduct product) {
        this.bannerTab = bannerTab;
        this.product = product;
    }

    public GiftTab getBannerTab() {
        return bannerTab;
    }

    public GiftProduct getProduct() {
        return product;
    }

    @Override
    public int getItemType() {
        if (bannerTab != null) {
            return 1;
        }
        return product != null ? 2 : 0;
    }
}
