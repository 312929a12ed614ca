/*
 * Builds, once at class load, an int table indexed by PurchaseResultCode.ordinal(), so a switch on
 * a result code can jump on plain integers. Only four constants get entries.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.tips;

import kotlin.Metadata;

import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseResultCode;

// Maps PurchaseResultCode ordinals to the branch indices of a when/switch.
@Metadata(mv = {1, 1, 15})
public final class TipsResultSwitchMap {
  // The length is the count of enum constants, so every ordinal is a valid index. Constants not
  // assigned below keep 0, which matches none of the case numbers 1 to 4.
  public static final int[] $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$PurchaseResultCode = new int[PurchaseResultCode.values().length];

  static {
    // Because the index comes from ordinal() at load time, reordering the enum still maps OK to 1.
    // For example, table[OK.ordinal()] gives 1, and table[CHECKING_ERROR.ordinal()] gives 4.
    $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$PurchaseResultCode[PurchaseResultCode.OK.ordinal()] = 1;
    $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$PurchaseResultCode[PurchaseResultCode.CHECKING.ordinal()] = 2;
    $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$PurchaseResultCode[PurchaseResultCode.FAILED.ordinal()] = 3;
    $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$PurchaseResultCode[PurchaseResultCode.CHECKING_ERROR.ordinal()] = 4;
  }
}
