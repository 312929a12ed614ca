// Stand-in for MultiStateView 1.x (com.kennyc.view.MultiStateView), written from the app's callers.
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import live.stream.audio.voice.chat.cuddle.R;

/**
 * A frame that shows one of four states: its content (the child given in the layout), or a loading,
 * empty or error view inflated from the layouts named by msv_loadingView, msv_emptyView and
 * msv_errorView. Only the view of the current state is visible.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_UNKNOWN = -1;
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View mContentView;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private int mViewState = VIEW_STATE_UNKNOWN;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView, defStyle, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        mLoadingView = inflateStateView(inflater, a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0));
        mEmptyView = inflateStateView(inflater, a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0));
        mErrorView = inflateStateView(inflater, a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0));
        mViewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
        updateVisibility();
    }

    private View inflateStateView(LayoutInflater inflater, int layoutResId) {
        if (layoutResId == 0) {
            return null;
        }
        View view = inflater.inflate(layoutResId, this, false);
        super.addView(view, -1, view.getLayoutParams());
        return view;
    }

    /** The view shown in this state, or null when there is none. */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_LOADING:
                return mLoadingView;
            case VIEW_STATE_CONTENT:
                return mContentView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;
            case VIEW_STATE_ERROR:
                return mErrorView;
            default:
                return null;
        }
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        if (state != mViewState) {
            mViewState = state;
            updateVisibility();
        }
    }

    private void updateVisibility() {
        showIf(mContentView, VIEW_STATE_CONTENT);
        showIf(mLoadingView, VIEW_STATE_LOADING);
        showIf(mEmptyView, VIEW_STATE_EMPTY);
        showIf(mErrorView, VIEW_STATE_ERROR);
    }

    private void showIf(View view, int state) {
        if (view != null) {
            view.setVisibility(mViewState == state ? View.VISIBLE : View.GONE);
        }
    }

    /** A child added from the layout (or by code) that is none of the state views is the content. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != mLoadingView && child != mEmptyView && child != mErrorView) {
            mContentView = child;
        }
        super.addView(child, index, params);
        updateVisibility();
    }
}
