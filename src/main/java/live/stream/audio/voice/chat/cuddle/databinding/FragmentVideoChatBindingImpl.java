/*
 * Binds the video chat fragment's layout views into typed fields, for a layout that has no data
 * variables. The public constructor has mapBindings walk the inflated root and fill a 29-slot
 * array. VIEW_IDS decides which slot each identified view lands in, and slot 0 holds the root. The
 * private constructor then casts each slot into the superclass fields. After that, dirtyFlags
 * drives the lifecycle: invalidateAll marks it, hasPendingBindings reads it, and executeBindings
 * clears it, all under the same lock.
 */
package live.stream.audio.voice.chat.cuddle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;

import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.CustomRecyclerView;
import live.stream.audio.voice.chat.cuddle.ui.widget.textview.CustomEditText;
import live.stream.audio.voice.chat.cuddle.vivi.ui.CircleNumberProgressBar;
import live.stream.video.vivi.chat.R;

public class FragmentVideoChatBindingImpl extends FragmentVideoChatBinding {

    /**
     * Null means the layout pulls in no other binding layouts, so mapBindings has no included
     * slots to fill.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

    /**
     * Maps each view's resource id to its slot in the bindings array. Slots 1 to 28 are used and 0
     * is left for the root. Four entries take their id from the other package's R class. An id not
     * found among the inflated views leaves its slot null.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.remote_video_view_container, 1);
        VIEW_IDS.put(R.id.rlCountDown, 2);
        VIEW_IDS.put(R.id.progress, 3);
        VIEW_IDS.put(live.stream.audio.voice.chat.cuddle.R.id.ivDiscount, 4);
        VIEW_IDS.put(R.id.tvAmount, 5);
        VIEW_IDS.put(R.id.tvPrice, 6);
        VIEW_IDS.put(live.stream.audio.voice.chat.cuddle.R.id.llTop, 7);
        VIEW_IDS.put(R.id.ivHangUp, 8);
        VIEW_IDS.put(live.stream.audio.voice.chat.cuddle.R.id.llUserInfo, 9);
        VIEW_IDS.put(R.id.ivHead, 10);
        VIEW_IDS.put(R.id.tvNameAndAge, 11);
        VIEW_IDS.put(R.id.ivLock, 12);
        VIEW_IDS.put(R.id.ivReport, 13);
        VIEW_IDS.put(R.id.tvFollow, 14);
        VIEW_IDS.put(R.id.llBottom, 15);
        VIEW_IDS.put(R.id.input_layout, 16);
        VIEW_IDS.put(R.id.input_msg, 17);
        VIEW_IDS.put(R.id.sendMsg, 18);
        VIEW_IDS.put(R.id.llInput, 19);
        VIEW_IDS.put(R.id.input_text_btn, 20);
        VIEW_IDS.put(R.id.gift, 21);
        VIEW_IDS.put(R.id.gift_svga, 22);
        VIEW_IDS.put(R.id.chatList, 23);
        VIEW_IDS.put(R.id.unread_new_msg, 24);
        VIEW_IDS.put(R.id.tvCoin, 25);
        VIEW_IDS.put(live.stream.audio.voice.chat.cuddle.R.id.clLocal, 26);
        VIEW_IDS.put(R.id.local_video_view_container, 27);
        VIEW_IDS.put(R.id.iv_switch_camera, 28);
    }

    /**
     * Starts as -1 with every bit set, so the binding counts as pending even before the
     * constructor narrows it through invalidateAll.
     */
    private long dirtyFlags = -1;

    public FragmentVideoChatBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 29 is the highest VIEW_IDS slot, 28, plus one. Adding a view means adding an entry there
        // and raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private FragmentVideoChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields. The casts must follow FragmentVideoChatBinding's parameter order,
        // and each index must match the slot given in VIEW_IDS.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (CustomRecyclerView) bindings[23]
            , (CardView) bindings[26]
            , (CardView) bindings[21]
            , (SVGAImageView) bindings[22]
            , (LinearLayout) bindings[16]
            , (CustomEditText) bindings[17]
            , (TextView) bindings[20]
            , (ImageView) bindings[4]
            , (ImageView) bindings[8]
            , (ImageView) bindings[10]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[28]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[9]
            , (FrameLayout) bindings[27]
            , (CircleNumberProgressBar) bindings[3]
            , (FrameLayout) bindings[1]
            , (RelativeLayout) bindings[2]
            , (ImageView) bindings[18]
            , (TextView) bindings[5]
            , (TextView) bindings[25]
            , (TextView) bindings[14]
            , (TextView) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[24]
            );
        // Drops the root's existing tag. setRootTag then records this binding against the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so every field is assigned before a rebind is scheduled.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value keeps hasPendingBindings true until executeBindings clears
                // it.
                dirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock as the writers, so flags set on another thread are seen.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // The constructor registers no observable fields (count 0), so no field change can require
        // a rebind.
        return false;
    }

    // Nothing is bound by this layout; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing inside the lock means flags set by a concurrent invalidateAll
            // afterwards survive for the next pass. The copy is not used further.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
