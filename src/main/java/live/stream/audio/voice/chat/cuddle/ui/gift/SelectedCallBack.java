/*
 * Generic callback that reports plain and long selection changes of an item of type T and returns
 * the selected one.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift;

public interface SelectedCallBack<T> {
    void onSelectedChange(T item);

    void onLongSelectedChange(T item);

    T getSelectedItem();

}
