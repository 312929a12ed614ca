/*
 * Abstract base of the video call screen binding. It keeps final references to the container,
 * opPicture, opName, status icon and text, hang-up icon, progress bar, barrier and PlayerView,
 * plus the VideoCallViewModel variable. Subclasses set that variable through setViewModel to
 * refresh the bound views.
 */
package live.stream.audio.voice.chat.cuddle.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import live.stream.audio.voice.chat.cuddle.vivi.ui.CircleNumberProgressBar;

public abstract class FragmentVideoCallBinding extends ViewDataBinding {
    public final Barrier barrier;
    public final ConstraintLayout containerLayout;
    public final ImageView opPicture;
    public final CircleNumberProgressBar progressBar;
    public final ImageView statusIcon;
    public final TextView opName;
    public final ImageView hangupIcon;
    public final TextView statusText;
    public final PlayerView videoView;
    /**
     * Read by the subclass during executeBindings; change it only through setViewModel so the
     * dirty bit is set as well.
     */
    protected live.stream.audio.voice.chat.cuddle.vivi.ui.VideoCallViewModel mViewModel;

    protected FragmentVideoCallBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrier, ConstraintLayout container, ImageView opPicture
        , CircleNumberProgressBar progress, ImageView statusIcon, TextView opName, ImageView hangupIcon
        , TextView status, PlayerView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.containerLayout = container;
        this.opPicture = opPicture;
        this.progressBar = progress;
        this.statusIcon = statusIcon;
        this.opName = opName;
        this.hangupIcon = hangupIcon;
        this.statusText = status;
        this.videoView = videoView;
    }

    public abstract void setViewModel(live.stream.audio.voice.chat.cuddle.vivi.ui.VideoCallViewModel viewModel);

}
