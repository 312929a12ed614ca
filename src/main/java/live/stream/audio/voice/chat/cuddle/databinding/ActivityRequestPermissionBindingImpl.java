/*
 * Binds a Permission object to the permission request layout, keeping the camera and microphone
 * checkboxes in step with the Permission's two LiveData<Boolean> values. setPermission, or a
 * LiveData change reported to onFieldChange, sets a bit in mDirtyFlags. executeBindings then takes
 * and clears the flags, reads only the sides whose bits are set, re-registers the LiveData it
 * read, and calls setChecked on the matching checkbox. Bits: 1 camera LiveData, 2 microphone
 * LiveData, 4 Permission variable, 8 set by invalidateAll.
 */
package live.stream.audio.voice.chat.cuddle.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import live.stream.audio.voice.chat.cuddle.vivi.ui.permission.Permission;

public class ActivityRequestPermissionBindingImpl extends ActivityRequestPermissionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(live.stream.video.vivi.chat.R.id.llCamera, 3);
        sViewsWithIds.put(live.stream.video.vivi.chat.R.id.llMicrophone, 4);
        sViewsWithIds.put(live.stream.video.vivi.chat.R.id.btnOk, 5);
    }

    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    private final AppCompatCheckBox cameraCheck;
    private final AppCompatCheckBox microphoneCheck;

    public ActivityRequestPermissionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityRequestPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observer slots 0 (camera) and 1 (microphone) for
        // updateLiveDataRegistration. Mapped slots 5, 3 and 4 become the OK button and the camera
        // and microphone rows, while slots 1 and 2 are the checkboxes kept private here.
        super(bindingComponent, root, 2, (Button) bindings[5], (LinearLayout) bindings[3], (LinearLayout) bindings[4]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        cameraCheck = (AppCompatCheckBox) bindings[1];
        cameraCheck.setTag(null);
        microphoneCheck = (AppCompatCheckBox) bindings[2];
        microphoneCheck.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 falls within both the 0xd and 0xe masks, so the next pass refreshes both
            // checkboxes.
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
    public void setPermission(Permission permission) {
        this.mPermission = permission;
        synchronized (this) {
            // Bit 4 is in both masks, so a new Permission re-reads camera and microphone and moves
            // both observers.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the variable id that setPermission reports to notifyPropertyChanged.
        if (1 == variableId) {
            setPermission((Permission) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for camera and 1 for
        // microphone. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onCameraChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onMicrophoneChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onCameraChanged(MutableLiveData<Boolean> camera, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means the LiveData value itself changed; only then is bit 1 set and true
            // returned, so a rebind follows.
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    private boolean onMicrophoneChanged(MutableLiveData<Boolean> microphone, int fieldId) {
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
        Permission permission = mPermission;
        boolean cameraGet = false;
        MutableLiveData<Boolean> camera = null;
        boolean microphoneGet = false;
        MutableLiveData<Boolean> microphone = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = 1|4|8: the camera side is read when its LiveData changed, the Permission was
            // replaced or everything was invalidated. Example: flags 2 (microphone only) give 2 &
            // 0xd = 0, so camera is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                if (permission != null) {
                    // read permission.camera
                    camera = permission.getCamera();
                }
                // Re-registering slot 0 moves the observer to the current camera LiveData, or
                // drops it when camera is null, so a replaced Permission stops driving this
                // checkbox.
                updateLiveDataRegistration(0, camera);
                // A null Permission, LiveData or value unboxes to false, leaving the box
                // unchecked.
                cameraGet = ViewDataBinding.safeUnbox(camera != null ? camera.getValue() : null);
            }
            // 0xe = 2|4|8, the microphone counterpart of the camera test.
            if ((dirtyFlags & 0xeL) != 0) {

                if (permission != null) {
                    // read permission.microphone
                    microphone = permission.getMicrophone();
                }
                updateLiveDataRegistration(1, microphone);
                microphoneGet = ViewDataBinding.safeUnbox(microphone != null ? microphone.getValue() : null);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.cameraCheck, cameraGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.microphoneCheck, microphoneGet);
        }
    }

}
