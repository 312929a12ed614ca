package live.stream.audio.voice.chat.cuddle.engine.iap

/** A purchase callback waiting for the result of its product. */
class WrapPurchaseCb(val purchaseInfo: PurchaseInfo, var callback: ((PurchaseResultCode, String) -> Unit)?)
