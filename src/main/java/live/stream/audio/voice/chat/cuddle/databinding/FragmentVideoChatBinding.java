/*
 * Abstract base of the video chat screen binding. It only holds final references to the layout's
 * views, which a subclass constructor passes in and which are stored one for one in parameter
 * order. It has no bindable variables and no setters. Callers reach the recycler view, text input,
 * SVGAImageView, progress bar and the icon, section, frame and text views through these public
 * fields.
 */
package live.stream.audio.voice.chat.cuddle.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;

import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.CustomRecyclerView;
import live.stream.audio.voice.chat.cuddle.ui.widget.textview.CustomEditText;
import live.stream.audio.voice.chat.cuddle.vivi.ui.CircleNumberProgressBar;

public abstract class FragmentVideoChatBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final CustomRecyclerView recyclerView;
    public final CardView cardOne;
    public final CardView cardTwo;
    public final SVGAImageView svgaView;
    public final LinearLayout bottomBar;
    public final CustomEditText inputEdit;
    public final TextView titleText;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final ImageView iconFive;
    public final ImageView iconSix;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    public final LinearLayout sectionFour;
    public final FrameLayout frameOne;
    public final CircleNumberProgressBar progressBar;
    public final FrameLayout frameTwo;
    public final RelativeLayout relativeTwo;
    public final ImageView imageBadge;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;
    public final TextView textSix;

    /**
     * Parameters follow the field order, and a subclass must pass each view in its exact position.
     * Runs of same-typed parameters, such as iconOne to iconSix or textOne to textSix, mean a swap
     * still compiles but wires the wrong view.
     */
    protected FragmentVideoChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout, CustomRecyclerView recyclerView, CardView cardOne, CardView cardTwo, SVGAImageView svgaView, LinearLayout bottomBar, CustomEditText inputEdit
        , TextView titleText, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour
        , ImageView iconFive, ImageView iconSix, LinearLayout sectionOne, LinearLayout sectionTwo, LinearLayout sectionThree
        , LinearLayout sectionFour, FrameLayout frameOne, CircleNumberProgressBar progressBar, FrameLayout frameTwo, RelativeLayout relativeTwo
        , ImageView imageBadge, TextView textOne, TextView textTwo, TextView textThree, TextView textFour
        , TextView textFive, TextView textSix) {
        // _localFieldCount is passed on unchanged, letting the subclass choose how many observed
        // slots it tracks; this class declares none itself.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.svgaView = svgaView;
        this.bottomBar = bottomBar;
        this.inputEdit = inputEdit;
        this.titleText = titleText;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.frameOne = frameOne;
        this.progressBar = progressBar;
        this.frameTwo = frameTwo;
        this.relativeTwo = relativeTwo;
        this.imageBadge = imageBadge;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        // Each assignment stores the view as given with no null check, so a view passed as null
        // stays null in its field.
        this.textSix = textSix;
    }

}
