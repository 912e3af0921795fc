/*
 * Watches each gesture in dispatchTouchEvent after normal list handling. It stores the y where the
 * touch went down and, on release, compares the distance with the touch slop. The refreshing and
 * loading flags block a second call until stopRefresh or stopLoadMore. Both enable flags start
 * false, so neither action fires until it is enabled.
 */
package com.callero.luck.wdiget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView with a header row (positions of the adapter's rows start at 1). Pulling down at the top
 * refreshes and pulling up at the end loads more, each when enabled and not already running;
 * stopRefresh / stopLoadMore end them.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private boolean refreshEnable, loadEnable, refreshing, loading;
    private float downY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An empty, non-selectable header, which puts the adapter's rows at position 1 and up in
        // item callbacks.
        addHeaderView(new View(context), null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Normal scrolling and clicks run first, and their result is returned unchanged.
        boolean handled = super.dispatchTouchEvent(ev);
        // A positive dy means the finger moved down.
        float dy = ev.getY() - downY, slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            // With slop 24, a 100 px drag down while the list cannot scroll up calls onRefresh
            // once; another pull before stopRefresh is ignored.
            if (dy > slop && refreshEnable && !refreshing && !canScrollVertically(-1)) {
                refreshing = true;
                listener.onRefresh();
            } else if (dy < -slop && loadEnable && !loading && !canScrollVertically(1)) {
                loading = true;
                listener.onLoadMore();
            }
        }
        return handled;
    }
}
