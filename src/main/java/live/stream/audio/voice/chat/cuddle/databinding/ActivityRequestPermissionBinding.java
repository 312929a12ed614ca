/*
 * Abstract base of the permission request layout binding. It exposes the OK button and the camera
 * and microphone rows, and keeps the Permission variable in mPermission, which subclasses set
 * through setPermission so the checkboxes are rebound.
 */
package live.stream.audio.voice.chat.cuddle.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import live.stream.audio.voice.chat.cuddle.vivi.ui.permission.Permission;

public abstract class ActivityRequestPermissionBinding extends ViewDataBinding {
    public final Button okButton;
    public final LinearLayout cameraLayout;
    public final LinearLayout microphoneLayout;
    protected Permission mPermission;

    protected ActivityRequestPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnOk, LinearLayout llCamera, LinearLayout llMicrophone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.okButton = btnOk;
        this.cameraLayout = llCamera;
        this.microphoneLayout = llMicrophone;
    }

    public abstract void setPermission(Permission permission);

}
