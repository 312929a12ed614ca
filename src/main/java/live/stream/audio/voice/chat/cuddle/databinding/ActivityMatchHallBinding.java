/*
 * Abstract base of the match hall layout binding. It holds the channel, name and uid text fields
 * as final references that a subclass constructor sets once, and declares no bindable variables.
 */
package live.stream.audio.voice.chat.cuddle.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityMatchHallBinding extends ViewDataBinding {
    public final EditText channelInput;
    public final EditText nameInput;
    public final EditText uidInput;

    protected ActivityMatchHallBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText channelInput, EditText nameInput, EditText uidInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelInput = channelInput;
        this.nameInput = nameInput;
        this.uidInput = uidInput;
    }

}
