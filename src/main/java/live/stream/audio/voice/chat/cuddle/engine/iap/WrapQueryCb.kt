package live.stream.audio.voice.chat.cuddle.engine.iap

/** A price query callback waiting for the details of its product. */
class WrapQueryCb(val purchaseInfo: PurchaseInfo, var callback: (Int, String, String, Int) -> Unit)
