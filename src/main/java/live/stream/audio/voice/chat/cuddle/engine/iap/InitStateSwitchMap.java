/*
 * Maps each InitState ordinal to a small case number so that switch statements can branch on it:
 * INITING maps to 1, SUCCESS to 2, and any other constant stays 0. Both arrays hold the same
 * values and are sized to the number of InitState constants.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap;

/** Ordinal lookup tables used when switching over {@link InitState}. */
public final class InitStateSwitchMap {
    public static final int[] $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$InitState = new int[InitState.values().length];
    public static final int[] $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$InitState$;

    static {
        $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$InitState[InitState.INITING.ordinal()] = 1;
        $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$InitState[InitState.SUCCESS.ordinal()] = 2;
        $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$InitState$ = new int[InitState.values().length];
        $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$InitState$[InitState.INITING.ordinal()] = 1;
        $SwitchMap$live$stream$audio$voice$chat$cuddle$engine$iap$InitState$[InitState.SUCCESS.ordinal()] = 2;
    }
}
