/*
 * Binds a VideoCallViewModel to the video call screen: the call LiveData fills opPicture, opName
 * and the status icon's visibility, and the status LiveData fills the status text. setViewModel
 * and LiveData changes set bits in mDirtyFlags: 1 call, 2 status, 4 view model, 8 invalidateAll.
 * executeBindings takes and clears them, reads only the dirty side, re-registers the observed
 * LiveData in slot 0 or 1, and then writes the views. The PlayerView, progress bar, barrier and
 * hang-up icon get no bound values and are only mapped into base class fields.
 */
package live.stream.audio.voice.chat.cuddle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.exoplayer2.ui.PlayerView;

import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall;
import live.stream.audio.voice.chat.cuddle.vivi.ui.CircleNumberProgressBar;
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.ViewExtensionsKtKt;

public class FragmentVideoCallBindingImpl extends live.stream.audio.voice.chat.cuddle.databinding.FragmentVideoCallBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 5 to 8 are assigned here by id; the constructor below relies on these positions
        // when casting.
        sViewsWithIds.put(live.stream.video.vivi.chat.R.id.videoView, 5);
        sViewsWithIds.put(live.stream.video.vivi.chat.R.id.progress, 6);
        sViewsWithIds.put(live.stream.audio.voice.chat.cuddle.R.id.barrier, 7);
        sViewsWithIds.put(live.stream.video.vivi.chat.R.id.tvReject, 8);
    }

    private long mDirtyFlags = -1L;


    public FragmentVideoCallBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentVideoCallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8 (tvReject) becomes hangupIcon and slot 2 becomes statusText, so positions must
        // line up with FragmentVideoCallBinding's parameters. Two observed fields: 0 is call and 1 is
        // status.
        super(bindingComponent, root, 2, (Barrier) bindings[7], (ConstraintLayout) bindings[0], (ImageView) bindings[1], (CircleNumberProgressBar) bindings[6], (ImageView) bindings[4], (TextView) bindings[3], (ImageView) bindings[8], (TextView) bindings[2], (PlayerView) bindings[5]);
        // Only the five views that carry bound values have their tag reset.
        containerLayout.setTag(null);
        opPicture.setTag(null);
        statusIcon.setTag(null);
        opName.setTag(null);
        statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 lies within both 0xd and 0xe, so the first pass fills both the call views and the
            // status text.
            mDirtyFlags = 8L;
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
    public void setViewModel(live.stream.audio.voice.chat.cuddle.vivi.ui.VideoCallViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 4 belongs to both masks: a new view model re-reads call and status and moves
            // both observers.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the variable id that setViewModel reports to notifyPropertyChanged.
        if (1 == variableId) {
            setViewModel((live.stream.audio.voice.chat.cuddle.vivi.ui.VideoCallViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 observes call and slot 1 observes status, matching the updateLiveDataRegistration
        // calls in executeBindings; other slots report no change.
        switch (localFieldId) {
            case 0 :
                return onCallChanged((MutableLiveData<FirestoreVideoCall>) object, fieldId);
            case 1 :
                return onStatusChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onCallChanged(MutableLiveData<FirestoreVideoCall> call, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    private boolean onStatusChanged(LiveData<String> status, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String statusGet = null;
        FirestoreVideoCall callGet = null;
        String opNameGet = null;
        MutableLiveData<FirestoreVideoCall> call = null;
        boolean showStatusIcon = false;
        String opPictureUrlGet = null;
        live.stream.audio.voice.chat.cuddle.vivi.ui.VideoCallViewModel viewModel = mViewModel;
        LiveData<String> status = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = 1|4|8: the call side is read when the call LiveData changed, the view model
            // was replaced or everything was invalidated. A status-only change (flags 2) skips it,
            // since 2 & 0xd = 0.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.call
                    call = viewModel.getCall();
                }
                // Moves the slot 0 observer to the current call LiveData, or removes it when the
                // view model or its call is null.
                updateLiveDataRegistration(0, call);


                if (call != null) {
                    // read viewModel.call.getValue()
                    callGet = call.getValue();
                }

                // Stays 0 when there is no call value, so with no call the status icon is shown
                // and name and picture are set to null.
                int viewModelCallGetMyStatus = 0;
                if (callGet != null) {
                    // read viewModel.call.getValue().opName
                    opNameGet = callGet.getOpName();
                    // read viewModel.call.getValue().opPictureUrl
                    opPictureUrlGet = callGet.getOpPictureUrl();
                    // read viewModel.call.getValue().myStatus
                    viewModelCallGetMyStatus = callGet.getMyStatus();
                }
                // the status icon is shown for every status except 2
                showStatusIcon = viewModelCallGetMyStatus != 2;
            }
            // 0xe = 2|4|8, the status counterpart; the status text is read only in this branch.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.status
                    status = viewModel.getStatus();
                }
                updateLiveDataRegistration(1, status);
                // A null view model or status LiveData leaves statusGet null, so the text is set
                // to null.
                if (status != null) {
                    // read viewModel.status.getValue()
                    statusGet = status.getValue();
                }
            }
        }
        // The three call-driven views are written together whenever the call side was read, even
        // if only one of their values changed.
        if ((dirtyFlags & 0xdL) != 0) {

            ViewExtensionsKtKt.setImageUrl(this.opPicture, opPictureUrlGet);
            ViewExtensionsKtKt.setVisibleOrGone(this.statusIcon, showStatusIcon);
            TextViewBindingAdapter.setText(this.opName, opNameGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.statusText, statusGet);
        }
    }

}
