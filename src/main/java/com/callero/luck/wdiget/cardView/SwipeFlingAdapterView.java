/*
 * Shows only the adapter's item 0, rebuilt whenever the data changes. onInterceptTouchEvent
 * records where a touch went down and takes the gesture once it moves sideways past the touch
 * slop. onTouchEvent drags the card with the finger, then on release flings it, reports a tap or
 * lets it snap back. After a fling the next card appears only when the adapter notifies its
 * observer.
 */
package com.callero.luck.wdiget.cardView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's top card. A drag sideways by more than a quarter of the width flings it away
 * (removeFirstObjectInAdapter, then the left or right exit); a tap calls onItemClicked.
 */
public class SwipeFlingAdapterView extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent, float shift);
    }

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener clickListener;
    private float downX;
    /**
     * The system touch slop in pixels: sideways movement within it still counts as a tap.
     */
    private final int slop;

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(onFlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Rebuilds the top card whenever the adapter reports a change, for instance after the
        // listener removes the first item.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showTop();
            }
        });
        showTop();
    }

    private void showTop() {
        removeAllViews();
        // getView gets no view to recycle, so each change builds a fresh card. An empty adapter
        // leaves no child, and touches then go unhandled.
        if (adapter.getCount() > 0) addView(adapter.getView(0, null, this));
    }

    /** While a card shows, sideways drags are its own (a ViewPager around it leaves them). */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return getChildCount() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        // Only a move more than slop sideways from the down point is taken. Downs and short moves
        // pass to the card's own views. The down is recorded here because onTouchEvent may never
        // see it if a child handles it.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > slop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no card there is nothing to drag; returning false lets the gesture go elsewhere.
        if (getChildCount() == 0) return false;
        View top = getChildAt(0);
        // Measured from the stored down point; on a down, downX is replaced just below.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                // The translation is reset first, so a card that is not removed returns to place.
                top.setTranslationX(0);
                Object item = adapter.getItem(0);
                // A quarter of the width: at 1080 px that is 270, so a release at dx -300 flings
                // left, while dx 200 only snaps back with no call.
                if (Math.abs(dx) > getWidth() / 4f) {
                    // item was read before the removal call, so the exit callback still gets the
                    // flung card's data.
                    flingListener.removeFirstObjectInAdapter();
                    if (dx < 0) flingListener.onLeftCardExit(item);
                    else flingListener.onRightCardExit(item);
                } else if (Math.abs(dx) <= slop && clickListener != null) {
                    // A tap needs total movement within slop. Movement between slop and the
                    // quarter width gives neither a tap nor a fling.
                    clickListener.onItemClicked(ev, top, item);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                top.setTranslationX(0);
        }
        // Every event is consumed while a card shows, so the release arrives here.
        return true;
    }
}
