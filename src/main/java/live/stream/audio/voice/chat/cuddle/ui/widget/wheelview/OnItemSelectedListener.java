/*
 * Callback that receives the index of the selected wheel item.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.wheelview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
