/*
 * Carries one PurchaseInfo as the payload of a Google Pay action event.
 */
package live.stream.audio.voice.chat.cuddle.ui.main

import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseInfo

class GooglePayActionEvent(val purchaseInfo : PurchaseInfo)
