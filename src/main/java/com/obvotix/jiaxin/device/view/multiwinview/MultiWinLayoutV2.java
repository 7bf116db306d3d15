package com.obvotix.jiaxin.device.view.multiwinview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Player windows (one to four) laid out as a grid: 1 fills the layout, 2 side by side, 3 and 4 in
 * two rows. A tap selects a window; a double tap shows that window alone (single window) or goes
 * back to the grid. The listener hears every touch and gesture with the index of the window under
 * the finger.
 */
public class MultiWinLayoutV2 extends ViewGroup {

    public interface OnMultiWndListener {
        /** The window was tapped and is now the selected one. */
        boolean onSelectedWnd(int index, boolean isSelected);

        /** Asks to show the window alone (true) or the grid again (false); false keeps the layout as it is. */
        boolean onSingleWnd(int index, boolean isSingleWnd);

        /** True when the listener consumed the double tap; otherwise it switches single window. */
        boolean onDoubleTap(View wndView, MotionEvent event);

        void onLongPress(View wndView, MotionEvent event);

        boolean onSingleTapUp(int index, boolean isSingleWnd);

        boolean onSingleTapConfirmed(int index, boolean isSingleWnd);

        boolean onTouchEvent(int index, MotionEvent event);

        /** True keeps the window from switching between single window and grid. */
        boolean isDisableToChangeWndSize(int index);
    }

    private static final int MAX_WND_COUNT = 4;

    private OnMultiWndListener listener;
    private final GestureDetector gestureDetector;
    private int selectedId;
    private boolean singleWnd;
    private int touchedId;
    private final int gap;

    public MultiWinLayoutV2(Context context) {
        this(context, null);
    }

    public MultiWinLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.max(1, (int) getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTapUp(touchedId, isSingleWnd());
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                selectedId = touchedId;
                invalidate();
                if (listener != null) {
                    listener.onSingleTapConfirmed(touchedId, isSingleWnd());
                    listener.onSelectedWnd(touchedId, true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null && listener.onDoubleTap(getChildAt(touchedId), e)) {
                    return true;
                }
                if (listener == null || !listener.isDisableToChangeWndSize(touchedId)) {
                    changeSingleWnd(touchedId, !singleWnd);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress(getChildAt(touchedId), e);
                }
            }
        });
    }

    /**
     * Replaces the windows by count new ones (1 to 4), the first selected, shown as a grid.
     * The windows are returned left to right, top to bottom.
     */
    public ViewGroup[] setViewCount(int count) {
        count = Math.max(1, Math.min(MAX_WND_COUNT, count));
        removeAllViews();
        ViewGroup[] views = new ViewGroup[count];
        for (int i = 0; i < count; i++) {
            FrameLayout wnd = new FrameLayout(getContext());
            wnd.setBackgroundColor(Color.BLACK);
            addView(wnd);
            views[i] = wnd;
        }
        selectedId = 0;
        singleWnd = false;
        return views;
    }

    public void setOnMultiWndListener(OnMultiWndListener listener) {
        this.listener = listener;
    }

    /** True when one window is shown alone, or there is only one. */
    public boolean isSingleWnd() {
        return singleWnd || getChildCount() == 1;
    }

    public int getSelectedId() {
        return selectedId;
    }

    private void changeSingleWnd(int index, boolean single) {
        if (listener != null && !listener.onSingleWnd(index, single)) {
            return;
        }
        singleWnd = single;
        selectedId = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(!single || i == index ? VISIBLE : GONE);
        }
        requestLayout();
        invalidate();
    }

    private int columns() {
        return getChildCount() > 1 ? 2 : 1;
    }

    private int rows() {
        return (getChildCount() + columns() - 1) / columns();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cols = singleWnd ? 1 : columns();
        int rows = singleWnd ? 1 : rows();
        int cellWidth = Math.max(0, (width - gap * (cols - 1)) / cols);
        int cellHeight = Math.max(0, (height - gap * (rows - 1)) / rows);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = singleWnd ? 0 : i;
            int left = (cell % cols) * (child.getMeasuredWidth() + gap);
            int top = (cell / cols) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** Index of the shown window at (x, y), -1 for none. */
    private int indexAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedId = indexAt(event.getX(), event.getY());
        }
        if (touchedId < 0) {
            return false;
        }
        if (listener != null) {
            listener.onTouchEvent(touchedId, event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
