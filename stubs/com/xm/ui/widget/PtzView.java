// Stand-in for the camera SDK (a device SDK that can't be had here): a PTZ direction pad (up, left, right, down).
package com.xm.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pressing an arrow reports onPtzDirection(direction, false); releasing it reports
 * onPtzDirection(direction, true), i.e. stop.
 */
public class PtzView extends LinearLayout {

    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_DOWN = 1;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_RIGHT = 3;

    public interface OnPtzViewListener {
        void onPtzDirection(int direction, boolean isStop);
    }

    private OnPtzViewListener listener;

    public PtzView(Context context) {
        this(context, null);
    }

    public PtzView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(arrow("▲", DIRECTION_UP));
        LinearLayout middle = new LinearLayout(context);
        middle.setGravity(Gravity.CENTER);
        middle.addView(arrow("◀", DIRECTION_LEFT));
        middle.addView(arrow("▶", DIRECTION_RIGHT));
        addView(middle);
        addView(arrow("▼", DIRECTION_DOWN));
    }

    public void setOnPtzViewListener(OnPtzViewListener listener) {
        this.listener = listener;
    }

    private TextView arrow(String text, final int direction) {
        TextView view = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setText(text);
        view.setTextSize(24);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    report(direction, false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    report(direction, true);
                    break;
            }
            return true;
        });
        return view;
    }

    private void report(int direction, boolean isStop) {
        if (listener != null) {
            listener.onPtzDirection(direction, isStop);
        }
    }
}
