/*
 * Lists the two barrage scroll directions with int codes 1 and 2; getType turns 2 into LEFT_RIGHT
 * and any other value into RIGHT_LEFT.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.barrage.control;

/**
 * 方向
 */
public enum Direction {
    //右往左
    RIGHT_LEFT(1),
    //左往右
    LEFT_RIGHT(2);

    public int value;

    Direction(int value) {
        this.value = value;
    }

    public static  Direction getType(int value){
        if (value==2){
            return LEFT_RIGHT;
        }
        return RIGHT_LEFT;
    }
}
