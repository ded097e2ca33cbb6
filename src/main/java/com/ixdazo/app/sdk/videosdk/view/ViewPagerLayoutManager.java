package com.ixdazo.app.sdk.videosdk.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;


/**
 * Pages a RecyclerView vertically one full-height item at a time and tells pageListener, once ready,
 * which page it settled on when that page changed, which page left the screen and when the first
 * page is laid out.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    /** How many pages ahead the feed keeps loaded; read by the fragment. */
    public int preloadCount;
    public OnPageListener pageListener;
    public boolean ready;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private RecyclerView recyclerView;
    private int selected = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (recyclerView != view) {
            recyclerView = view;
            snapHelper.attachToRecyclerView(view);
            view.addOnChildAttachStateChangeListener(this);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || pageListener == null || !ready) return;
        View page = snapHelper.findSnapView(this);
        if (page == null || getPosition(page) == selected) return;
        selected = getPosition(page);
        pageListener.onPageSelected(selected);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (pageListener != null && ready && getChildCount() == 1 && getPosition(view) == 0) pageListener.onPlayFirst();
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (pageListener != null && ready) pageListener.onPageReleased(getPosition(view));
    }
}
