/*
 * A CoordinatorLayout behaviour, built on the app bar scrolling behaviour, that raises the child
 * view's elevation as tagged scrolling views scroll. On every layout pass it searches the parent
 * for ViewGroups tagged with a string resource and attaches a scroll listener suited to each view
 * type. Each listener turns its scroll offset into a fraction of scrollDistance, clamped to 0..1,
 * and sets the child's elevation to that fraction of the card elevation.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import live.stream.audio.voice.chat.cuddle.R;

public class DividerLineBehavior extends AppBarLayout.ScrollingViewBehavior {
    private float elevation;
    /**
     * Scroll distance in pixels at which full elevation is reached. The default of 1 is kept when
     * the attribute is absent.
     */
    private float scrollDistance = 1;

    private List<View> scrollViews;

    /**
     * onLayoutChild runs on every layout, and addOnScrollListener accumulates listeners, so this
     * set lets each RecyclerView be bound only once. The weak keys avoid holding views alive.
     * ListView and NestedScrollView use set-style listeners that replace the old one, so they need
     * no such guard.
     */
    private final Set<View> boundRecyclerViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public DividerLineBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DividerLineBehavior);
        // Reads the styleable's first attribute as a dimension, falling back to the current
        // scrollDistance.
        scrollDistance = styledAttributes.getDimension(0, scrollDistance);
        styledAttributes.recycle();

        // If resources are unavailable, elevation stays 0, so every scroll sets the elevation to
        // 0.
        if(context != null && context.getResources() != null)
            elevation = context.getResources().getDimension(R.dimen.card_view_elevation);
    }

    private void bindScrollListeners(CoordinatorLayout parent, final View child) {
        // Rebuilt on every layout pass, so views added or re-tagged later are picked up.
        scrollViews = findViewsByTag(parent, parent.getContext().getResources().getString(R.string.divider_line_behavior_scroll_view_tag));
        for(final View scrollView: scrollViews) {
            if(scrollView instanceof ListView) {
                ListView listView = (ListView) scrollView;
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) { }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        View c = view.getChildAt(0);
                        // An estimate that assumes all rows share the first row's height. For
                        // example, first visible row 3, row height 100 and top -20 give 3*100+20 =
                        // 320.
                        int scrollY = (c == null) ? 0 : (firstVisibleItem * c.getHeight()) - c.getTop();
                        applyElevation(view, child, scrollY);
                    }
                });
            } else if(scrollView instanceof RecyclerView && boundRecyclerViews.add(scrollView)) {
               ((RecyclerView) scrollView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // RecyclerView reports only deltas, so each listener keeps its own running sum
                    // from the moment it was attached. For example, dy of 30 and then -10 gives
                    // 20.
                    int scrolled = 0;
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        scrolled += dy;
                        applyElevation(scrollView, child, scrolled);
                    }
                });
            } else if(scrollView instanceof NestedScrollView) {
                NestedScrollView nestedScrollView = (NestedScrollView) scrollView;
                // NestedScrollView reports the absolute scrollY directly, so no running sum is
                // needed.
                nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)(v, scrollX, scrollY, oldScrollX, oldScrollY) -> onNestedScrollChanged(scrollView, child, v, scrollX, scrollY, oldScrollX, oldScrollY));
            }
        }
    }

    private void onNestedScrollChanged(View scrollView, View child, NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        applyElevation(scrollView, child, scrollY);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        bindScrollListeners(parent, child);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    private void applyElevation(View scrollView, View child, int scrollY) {
        if(scrollView == null) return;
        // Example with scrollDistance 8: a scrollY of 4 gives 0.5, which is half the card
        // elevation. A scrollY of 20 gives 2.5, clamped to 1.
        float fraction = (float)scrollY / scrollDistance;
        // Clamp to [0, 1]
        fraction = (fraction < 0) ? 0 : fraction;
        fraction = (fraction > 1) ? 1 : fraction;
        // Elevation exists only from API 21, so older devices see no change. translationZ is reset
        // so the elevation alone sets the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            child.setElevation(elevation * fraction);
            child.setTranslationZ(0);
        }
    }

    /**
     * Recursive depth-first search that matches ViewGroups only. A matching group is added without
     * searching its children, and non-group views are never returned. An empty root gives an empty
     * list.
     */
    public static List<View> findViewsByTag(ViewGroup root, Object tag) {
        List<View> views = new ArrayList<>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                final Object childTag = child.getTag();
                if (childTag != null && childTag.equals(tag)) {
                    views.add(child);
                } else {
                    views.addAll(findViewsByTag((ViewGroup) child, tag));
                }
            }
        }
        return views;
    }
}
