package com.mn.tiger.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.mn.tiger.utility.DisplayUtils;
import com.mn.tiger.widget.pulltorefresh.IPullToRefreshView;

/**
 * Stand-in for the base framework's refreshable list: a TGRecyclerView between a header spinner
 * and a footer spinner. Dragging the list down while it is at its top, further than the header's
 * height, calls onPullDownToRefresh. In Mode.BOTH, reaching the end of the list (by scrolling, or
 * by dragging up when the list cannot scroll further) calls onPullUpToRefresh. onRefreshComplete
 * hides the spinners and allows the next request.
 */
public class PullToRefreshRecyclerView extends LinearLayout implements IPullToRefreshView {
    private final TGRecyclerView recyclerView;
    private final ProgressBar header;
    private final ProgressBar footer;
    private final int refreshDistance;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private float downY;
    /** 1 while dragging down at the top, -1 while dragging up at the end, 0 otherwise. */
    private int dragDirection = 0;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshDistance = DisplayUtils.dip2px(context, 60);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = new ProgressBar(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshDistance));

        recyclerView = new TGRecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshDistance));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setOnItemClickListener(TGRecyclerView.OnItemClickListener listener) {
        recyclerView.setOnItemClickListener(listener);
    }

    /**
     * Chooses the spinner's look in the framework; this replacement has one look, so the style is
     * not used.
     */
    public void setRefreshProgressStyle(int style) {
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    @Override
    public void onRefreshComplete() {
        refreshing = false;
        loadingMore = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (refreshing || loadingMore) {
                    break;
                }
                if (dy > touchSlop && !recyclerView.canScrollVertically(-1)) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && mode == Mode.BOTH && !recyclerView.canScrollVertically(1)) {
                    dragDirection = -1;
                }
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragDirection == 0) {
            return super.onTouchEvent(event);
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragDirection > 0) {
                    header.setVisibility(dy > 0 ? VISIBLE : GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragDirection > 0 && dy >= refreshDistance) {
                    refresh();
                } else if (dragDirection < 0 && -dy >= touchSlop) {
                    loadMore();
                } else {
                    header.setVisibility(GONE);
                }
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    header.setVisibility(GONE);
                }
                dragDirection = 0;
                break;
        }
        return true;
    }

    private void refresh() {
        refreshing = true;
        header.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh();
        }
    }

    private void loadMore() {
        if (mode != Mode.BOTH || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        footer.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onPullUpToRefresh();
        }
    }
}
