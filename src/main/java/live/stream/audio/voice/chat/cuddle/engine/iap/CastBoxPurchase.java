/*
 * Holds one store purchase in a form that Gson can map by the JSON names on its fields, that can
 * pass between Android components as a Parcelable, and that can be flattened into a map.
 * fromPurchase copies a billing library Purchase into it. writeToParcel and the Parcel constructor
 * carry it across processes, and toMap turns it into key-value pairs.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.api.Purchase;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CastBoxPurchase implements Parcelable {
    /**
     * Android uses this creator to rebuild instances from a Parcel and to size typed arrays.
     */
    public static final Creator<CastBoxPurchase> CREATOR = new Creator<CastBoxPurchase>() {
        public CastBoxPurchase createFromParcel(Parcel source) {
            return new CastBoxPurchase(source);
        }

        public CastBoxPurchase[] newArray(int size) {
            return new CastBoxPurchase[size];
        }
    };
    @SerializedName("auto_renewing")
    boolean autoRenewing;
    @SerializedName("order_id")
    String orderId;
    @SerializedName("payment_token")
    String purchaseToken;
    /**
     * The JSON name here is payment_state, while toMap writes the same value under purchase_state.
     */
    @SerializedName("payment_state")
    int purchaseState;
    @SerializedName("package_name")
    String packageName;
    @SerializedName("product_id")
    String productId;
    @SerializedName("purchase_time")
    long purchaseTime;

    /**
     * Private, so outside code gets instances through fromPurchase, the Parcel creator or a
     * reflective builder such as Gson.
     */
    private CastBoxPurchase() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected CastBoxPurchase(Parcel in) {
        this.orderId = in.readString();
        this.packageName = in.readString();
        this.productId = in.readString();
        this.purchaseTime = in.readLong();
        this.purchaseState = in.readInt();
        // The boolean travels as a byte, and any non-zero byte is read as true.
        this.autoRenewing = in.readByte() != 0;
        this.purchaseToken = in.readString();
    }

    public final HashMap<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("order_id", this.orderId);
        result.put("package_name", this.packageName);
        result.put("product_id", this.productId);
        result.put("purchase_time", this.purchaseTime);
        result.put("purchase_state", this.purchaseState);
        result.put("auto_renewing", this.autoRenewing);
        result.put("payment_token", this.purchaseToken);
        return result;
    }

    /** Copies a billing library purchase; the purchase state always starts at 0. */
    public static CastBoxPurchase fromPurchase(Purchase purchase) {
        CastBoxPurchase castboxPurchase = new CastBoxPurchase();
        castboxPurchase.orderId = purchase.getOrderId();
        castboxPurchase.packageName = purchase.getPackageName();
        // Only the first SKU is kept, so a purchase carrying several products records just the one
        // at index 0.
        castboxPurchase.productId = purchase.getSkus().get(0);
        castboxPurchase.purchaseTime = purchase.getPurchaseTime();
        castboxPurchase.purchaseState = 0;
        castboxPurchase.autoRenewing = purchase.isAutoRenewing();
        castboxPurchase.purchaseToken = purchase.getPurchaseToken();
        return castboxPurchase;
    }

    public String toString() {
        return "CastBoxPurchase{orderId='" + this.orderId + '\'' + ", packageName='" + this.packageName + '\'' + ", productId='" + this.productId + '\'' + ", purchaseTime=" + this.purchaseTime + ", purchaseState=" + this.purchaseState + ", autoRenewing=" + this.autoRenewing + ", purchaseToken='" + this.purchaseToken + '\'' + '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.packageName);
        dest.writeString(this.productId);
        dest.writeLong(this.purchaseTime);
        dest.writeInt(this.purchaseState);
        // Writes 1 for true and 0 for false to match the byte read back in the Parcel constructor.
        dest.writeByte(this.autoRenewing ? (byte) 1 : 0);
        dest.writeString(this.purchaseToken);
    }
}
