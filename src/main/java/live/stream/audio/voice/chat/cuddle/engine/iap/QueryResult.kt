package live.stream.audio.voice.chat.cuddle.engine.iap

/**
 * The store's answer for one product of a batch query: code 0 with the price text, the period
 * label, the trial days and the price in micros with its currency, or -1 with empty values.
 */
class QueryResult @JvmOverloads constructor(
    val code: Int,
    val price: String,
    val period: String,
    val freeDay: Int,
    val priceAmountMicros: Long = 0L,
    val priceCurrencyCode: String = ""
) {
    override fun toString(): String =
        "QueryResult(code=$code, price='$price', period='$period', freeDay=$freeDay, priceAmountMicros=$priceAmountMicros, priceCurrencyCode='$priceCurrencyCode')"
}
