/*
 * Carries a promo code offer: the regular and promo product ids and payment types, related URIs,
 * and an Actions object with a view string. Gson fills it by the JSON names on its fields, and it
 * crosses process boundaries as a Parcelable, with the Parcel constructor reading back what
 * writeToParcel wrote.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoCodeInfo implements Parcelable {
    public static final Creator<PromoCodeInfo> CREATOR = new Creator<PromoCodeInfo>() {
        public PromoCodeInfo createFromParcel(Parcel source) {
            return new PromoCodeInfo(source);
        }

        public PromoCodeInfo[] newArray(int size) {
            return new PromoCodeInfo[size];
        }
    };
    @SerializedName("actions")
    public Actions actions;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("internal_product_id")
    public String internalProductId;
    @SerializedName("product_id")
    public String productId;
    @SerializedName("payment_type")
    public String paymentType;
    @SerializedName("promo_product_id")
    public String promoProductId;
    @SerializedName("promo_payment_type")
    public String promoPaymentType;
    @SerializedName("product_uri")
    public String productUri;
    @SerializedName("promo_code")
    public String promoCode;
    @SerializedName("uri")
    public String uri;

    /**
     * Reads the nine strings in the same order writeToParcel writes them, then actions last; a
     * change of order on one side only would shift every later value.
     */
    protected PromoCodeInfo(Parcel in) {
        this.packageName = in.readString();
        this.internalProductId = in.readString();
        this.productId = in.readString();
        this.paymentType = in.readString();
        this.promoProductId = in.readString();
        this.promoPaymentType = in.readString();
        this.productUri = in.readString();
        this.promoCode = in.readString();
        this.uri = in.readString();
        // actions travels through Java serialization rather than as strings, and a null actions
        // comes back as null.
        this.actions = (Actions) in.readSerializable();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.internalProductId);
        dest.writeString(this.productId);
        dest.writeString(this.paymentType);
        dest.writeString(this.promoProductId);
        dest.writeString(this.promoPaymentType);
        dest.writeString(this.productUri);
        dest.writeString(this.promoCode);
        dest.writeString(this.uri);
        dest.writeSerializable(this.actions);
    }

    /**
     * Nested non-static class holding the single view entry of the actions JSON object.
     */
    public class Actions implements Serializable {
        @SerializedName("view")
        public String view;
    }
}
