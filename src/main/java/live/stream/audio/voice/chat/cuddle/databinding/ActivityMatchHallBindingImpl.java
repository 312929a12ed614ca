/*
 * Binds the match hall layout: a LinearLayout root holding three EditTexts, with no data
 * variables. The public constructor lets mapBindings walk the view tree into a four-slot array,
 * using sViewsWithIds to place each id. It then passes slots 2, 1 and 3 as channel, name and uid.
 * With nothing to bind, executeBindings only clears the dirty flags and setVariable rejects every
 * id.
 */
package live.stream.audio.voice.chat.cuddle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityMatchHallBindingImpl extends live.stream.audio.voice.chat.cuddle.databinding.ActivityMatchHallBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 holds the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(live.stream.video.vivi.chat.R.id.etName, 1);
        sViewsWithIds.put(live.stream.audio.voice.chat.cuddle.R.id.etChannel, 2);
        sViewsWithIds.put(live.stream.video.vivi.chat.R.id.etUid, 3);
    }

    /**
     * Starts with all bits set, until invalidateAll in the constructor replaces the value.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public ActivityMatchHallBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityMatchHallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: this layout observes no LiveData, so onFieldChange is never given a
        // slot to handle.
        super(bindingComponent, root, 0, (EditText) bindings[2], (EditText) bindings[1], (EditText) bindings[3]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only flag this binding uses, so any non-zero value just means a rebind is
            // pending until executeBindings resets it to 0.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        return false;
    }
}
