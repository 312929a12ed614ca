/*
 * Describes a coin package that Gson fills from JSON and that travels between Android components
 * as a Parcel. product chooses the store entry to use on this platform. writeToParcel and the
 * Parcel constructor must keep the same order: the internal id, the entry count, then each entry's
 * five fields, then tag, img and tagType.
 */
package fm.castbox.live.model.data.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A coin package on sale. The store entries of the package are in products; product is the
 * Android one.
 */
class CoinProduct(
    @SerializedName("internal_product_id")
    val internal_product_id: String? = null,
    @SerializedName("products")
    val products: List<Product>? = null,
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("img")
    val img: String? = null,
    @SerializedName("tag_type")
    val tagType: Int = 0
) : Parcelable {

    /**
     * Takes the first entry with no device type or "android", otherwise the first entry of any
     * type; null when products is null or empty.
     */
    val product: Product?
        get() = products?.firstOrNull { it.device_type == null || it.device_type == "android" } ?: products?.firstOrNull()

    class Product(
        @SerializedName("product_id")
        val product_id: String = "",
        @SerializedName("device_type")
        val device_type: String? = null,
        // prices are in cents
        @SerializedName("price")
        val price: Int = 0,
        @SerializedName("raw_price")
        val rawPrice: Int = 0,
        @SerializedName("amount")
        val amount: Int = 0
    ) {
        /**
         * The discount against the raw price as a whole percentage, e.g. "10%" for price 1999 and
         * raw price 2221; empty when there is no raw price.
         */
        fun priceOffValue(): String =
            if (rawPrice <= 0) "" else String.format("%.0f", (1 - price / (rawPrice * 1.0)) * 100) + "%"
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        ArrayList<Product>().also { list ->
            repeat(parcel.readInt()) {
                // The three ints are read as price, rawPrice and amount, in the order they were
                // written; a null product id reads back as empty.
                list.add(Product(parcel.readString() ?: "", parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt()))
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(internal_product_id)
        // A null products list is written as zero entries, so it comes back as an empty list
        // rather than null.
        val list = products ?: emptyList()
        parcel.writeInt(list.size)
        list.forEach {
            parcel.writeString(it.product_id)
            parcel.writeString(it.device_type)
            parcel.writeInt(it.price)
            parcel.writeInt(it.rawPrice)
            parcel.writeInt(it.amount)
        }
        parcel.writeString(tag)
        parcel.writeString(img)
        parcel.writeInt(tagType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CoinProduct> {
            override fun createFromParcel(parcel: Parcel): CoinProduct = CoinProduct(parcel)
            override fun newArray(size: Int): Array<CoinProduct?> = arrayOfNulls(size)
        }
    }
}
