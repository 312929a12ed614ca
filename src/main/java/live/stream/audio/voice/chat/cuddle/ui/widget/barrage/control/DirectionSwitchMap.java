/*
 * Holds four int tables that each map a Direction's ordinal to a fixed number, 1 for RIGHT_LEFT
 * and 2 for LEFT_RIGHT. All four are filled once, in the static block, with the same contents.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.barrage.control;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15})
public final class DirectionSwitchMap
{
    // Only this table is allocated at its declaration; the other three are final fields first
    // assigned in the static block below.
    public static final int[] $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction = new int[Direction.values().length];
    public static final int[] $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$;
    public static final int[] $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$$;
    public static final int[] $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$$$;

    static {
        // Slots are indexed by ordinal, so reordering the enum constants moves the slots but keeps
        // RIGHT_LEFT at 1 and LEFT_RIGHT at 2. A newly added Direction constant would read 0 in
        // every table unless a line is added here.
        $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction[Direction.RIGHT_LEFT.ordinal()] = 1;
        $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction[Direction.LEFT_RIGHT.ordinal()] = 2;
        // Each table gets its own array, so writing to one does not change the others.
        $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$ = new int[Direction.values().length];
        $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$[Direction.RIGHT_LEFT.ordinal()] = 1;
        $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$[Direction.LEFT_RIGHT.ordinal()] = 2;
        $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$$ = new int[Direction.values().length];
        $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$$[Direction.RIGHT_LEFT.ordinal()] = 1;
        $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$$[Direction.LEFT_RIGHT.ordinal()] = 2;
        $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$$$ = new int[Direction.values().length];
        $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$$$[Direction.RIGHT_LEFT.ordinal()] = 1;
        $SwitchMap$live$stream$audio$voice$chat$cuddle$ui$widget$barrage$control$Direction$$$[Direction.LEFT_RIGHT.ordinal()] = 2;
    }
}
