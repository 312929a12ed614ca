/*
 * A vertical LinearLayout holding a TextView and an arrow icon, found by id once inflation
 * finishes, that clips long text to a set number of lines and animates between clipped and full
 * height when clicked. setTextAndExpanded raises pendingMeasure. The next onMeasure then measures
 * the clipped and full heights and shows the icon only if the text has more lines than the limit.
 * onClick builds an ExpandAnimation between those heights, which sets both the layout height and
 * the text's max height on every frame. The child views must be inflated before setText is called.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.ui.typeface.TypefaceIconView;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

   private static final String TAG = ExpandableTextView.class.getSimpleName();

   /**
    * The text view to be expanded
    */
   protected TextView textView;

   /**
    * The expand - collapse arrow drawable's container
    */
   protected TypefaceIconView expandCollapseIcon;

   /**
    * The callback interface for notifying state changes
    */
   private OnExpandStateChangeListener expandStateListener;

   /**
    * When true, the text is clipped to maxCollapsedLines and the arrow_bottom pattern is shown.
    * The listener receives the inverse of this flag as isExpanded.
    */
   private boolean expanded = true;
   /**
    * Set by setTextAndExpanded and cleared by the next onMeasure, so the multi-pass measurement
    * runs once per text change.
    */
   private boolean pendingMeasure;
   /**
    * Height of the layout not taken by the text, such as the icon row. It is subtracted from the
    * layout height to get the text's max height during animation.
    */
   private int offsetHeight;
   /**
    * Zero means the clipped height has not been measured yet.
    */
   private int collapsedHeight;
   private int maxCollapsedLines;
   private int animationDuration;
   private int fullTextHeight;
   private float textAlpha;
   private boolean animating;
   /**
    * Posted so it runs after layout, when both heights are final.
    */
   private Runnable offsetUpdater = () -> updateOffset();
   private boolean textSelectable;

   private void updateOffset() {
      // For example, a layout height of 200 with a text height of 160 gives an offset of 40.
      offsetHeight = getHeight() - textView.getHeight();
   }

   public ExpandableTextView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      readAttributes(attrs);
   }


   /**
    * This will not work with ExpandableTextView as it only supports vertical orientation.
    *
    * @param orientation Orientation
    */
   @Override
   public void setOrientation(int orientation) {
      if (LinearLayout.HORIZONTAL == orientation) {
         throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
      }
      super.setOrientation(orientation);
   }

   @Override
   public void onClick(View v) {
      // The icon is hidden when the text fits within the limit, so clicks then do nothing.
      if (expandCollapseIcon.getVisibility() != View.VISIBLE) {
         return;
      }

      expanded = !expanded;
      expandCollapseIcon.setPattern(expanded ? getContext().getResources().getInteger(R.integer.arrow_bottom) : getContext().getResources().getInteger(R.integer.arrow_top));

      animating = true;

      ExpandAnimation expandAnimation;
      if (expanded) {
         // Clipping: animate from the current height down to the measured collapsedHeight.
         expandAnimation = new ExpandAnimation(this, getHeight(), collapsedHeight);
      } else {
         // Expanding: grow by the hidden part of the text. For example, 200 + 400 - 160 = 440.
         expandAnimation = new ExpandAnimation(this, getHeight(),
             getHeight() + fullTextHeight - textView.getHeight());
      }
      expandAnimation.setFillAfter(true);
      expandAnimation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation animation) {
            // Dims the text to textAlpha at the start; applyTransformation then raises it toward
            // 1.
            applyAlphaAnimation(textView, textAlpha);
         }

         @Override
         public void onAnimationEnd(Animation animation) {
            // Clearing the animation before notifying stops the fill-after transformation from
            // overriding the new state.
            clearAnimation();
            animating = false;
            if (expandStateListener != null) {
               expandStateListener.onExpandStateChanged(textView, !expanded);
            }
         }

         @Override
         public void onAnimationRepeat(Animation animation) {

         }
      });

      // Clears any animation still running, so a fresh click starts from the current height.
      clearAnimation();
      startAnimation(expandAnimation);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Intercept touch events to children while an animation is running
      return animating;
   }

   public TextView getTv() {
      return this.textView;
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();

      initViews();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // While the view is GONE, pendingMeasure stays set and the measurement is put off until it
      // is visible.
      if (pendingMeasure && getVisibility() != View.GONE) {
         pendingMeasure = false;

         // When the text starts in its full state, the clipped height is measured first by
         // clipping temporarily.
         if (collapsedHeight == 0 && !expanded) {
            textView.setMaxLines(maxCollapsedLines);
            expandCollapseIcon.setVisibility(VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            collapsedHeight = getMeasuredHeight();
         }

         // Calculate the full text height
         expandCollapseIcon.setVisibility(GONE);
         // Measuring without a line limit gives the real line count.
         textView.setMaxLines(Integer.MAX_VALUE);

         super.onMeasure(widthMeasureSpec, heightMeasureSpec);

         int count = textView.getLineCount();
         // If the text fits, measuring ends here with the icon GONE and pendingMeasure already
         // cleared, so clicks are ignored.
         if (count <= maxCollapsedLines) {
            return;
         }

         // textView.getLayout() is only set after the measure pass above.
         fullTextHeight = getFullTextHeight(textView);

         if (expanded) {
            textView.setMaxLines(maxCollapsedLines);
         }

         expandCollapseIcon.setVisibility(VISIBLE);
         // Measures again with the icon visible, so the result includes its row.
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         if (expanded) {
            // Once the textView's height is final, calculate the offset height
            textView.post(offsetUpdater);
            collapsedHeight = getMeasuredHeight();
         }
      } else {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
   }

   /**
    * Set OnExpandStateChangeListener
    *
    * @param listener Listener
    */
   public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
      this.expandStateListener = listener;
   }

   /**
    * Set the text
    *
    * @param text Text
    */
   public void setText(CharSequence text) {
      setTextAndExpanded(text, true);
   }

   /**
    * Set the text
    *
    * @param text     Text
    * @param expanded bool
    */
   public void setTextAndExpanded(CharSequence text, boolean expanded) {
      clearAnimation();

      this.expanded = expanded;
      expandCollapseIcon.setPattern(this.expanded ? getContext().getResources().getInteger(R.integer.arrow_bottom) : getContext().getResources().getInteger(R.integer.arrow_top));
      pendingMeasure = true;
      textView.setText(text);
      setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
      // ExpandAnimation writes a fixed height into the layout params, so it is reset here. This
      // requires the view to already have layout params.
      getLayoutParams().height = LayoutParams.WRAP_CONTENT;
      requestLayout();
   }

   /**
    * Get the text
    *
    * @return CharSequence
    */
   public CharSequence getText() {
      // Null until inflation finishes, so an empty string is returned instead.
      if (textView == null) {
         return "";
      }
      return textView.getText();
   }

   /**
    * Set the max collapsed lines
    *
    * @param maxLines MaxLines
    */
   public void setMaxCollapsedLines(int maxLines) {
      // Read only in onMeasure while pendingMeasure is set, so the new value applies from the next
      // setText.
      this.maxCollapsedLines = maxLines;
   }

   private void readAttributes(AttributeSet attrs) {
      TypedArray theme = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
      // Defaults are 8 lines, 300 ms, 0.7 alpha and not selectable.
      maxCollapsedLines = theme.getInt(4, 8);
      animationDuration = theme.getInt(1, 300);
      textAlpha = theme.getFloat(0, 0.7f);
      textSelectable = theme.getBoolean(5, false);
      theme.recycle();

      // enforce vertical
      setOrientation(VERTICAL);
      // Hidden until setTextAndExpanded receives non-empty text.
      setVisibility(View.GONE);
   }

   private void initViews() {

      textView = (TextView) findViewById(R.id.expandable_text);
      textView.setOnClickListener(this);
      textView.setTextIsSelectable(textSelectable);
      // Makes links in the text clickable.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      expandCollapseIcon = (TypefaceIconView) findViewById(R.id.expand_collapse);
      expandCollapseIcon.setPattern(expanded ? getContext().getResources().getInteger(R.integer.arrow_bottom) : getContext().getResources().getInteger(R.integer.arrow_top));
      expandCollapseIcon.setOnClickListener(this);
   }

   private static void applyAlphaAnimation(View view, float alpha) {
      // Using the same start and end values, zero duration and fill-after simply holds the view at
      // one alpha.
      AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
      animation.setDuration(0);
      animation.setFillAfter(true);
      view.startAnimation(animation);
   }

   /**
    * Calculates the full height of the text.
    *
    * @return The full text height, including the compound paddings.
    */
   private static int getFullTextHeight(TextView textView) {
      // getLineTop(lineCount) gives the bottom of the last line. For example, 10 lines of 20 px
      // plus paddings of 4 and 4 gives 208.
      return textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() +
          textView.getCompoundPaddingBottom();
   }

   /**
    * The expand/collapse animation.
    */
   class ExpandAnimation extends Animation {

      private final int startHeight;
      private final int endHeight;
      private final View view;

      public ExpandAnimation(View v, int start, int end) {
         view = v;
         startHeight = start;
         endHeight = end;
         // The duration comes from the attribute read in the constructor.
         setDuration(animationDuration);
      }

      @Override
      protected void applyTransformation(float interpolatedTime, Transformation t) {
         // Linear interpolation. For example, going from 200 to 440 at t 0.5 gives 320.
         int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
         // The text's max height tracks the layout height minus the non-text offset.
         textView.setMaxHeight(newHeight - offsetHeight);
         if (Float.compare(textAlpha, 1.0f) != 0) {
            // Alpha rises from textAlpha to 1. For example, 0.7 at t 0.5 gives 0.85.
            float alpha = textAlpha + interpolatedTime * (1.0f - textAlpha);
            applyAlphaAnimation(textView, alpha);
         }
         view.getLayoutParams().height = newHeight;
         view.requestLayout();
      }

      @Override
      public void initialize(int width, int height, int parentWidth, int parentHeight) {
         super.initialize(width, height, parentWidth, parentHeight);
      }

      @Override
      public boolean willChangeBounds() {
         // Returning true tells the framework this animation changes the view's size.
         return true;
      }
   }

   /**
    * The callback interface for listeners who are interested in the change of expand state
    */
   public interface OnExpandStateChangeListener {

      /**
       * Called when the expand/collapse animation has been finished
       *
       * @param textView   - TextView being expanded/collapsed
       * @param isExpanded - true if the TextView has been expanded
       */
      void onExpandStateChanged(TextView textView, boolean isExpanded);
   }
}
