/*
 * Draws a stroked rectangle over the children after they are drawn, around the selected window,
 * and skips it when one window is shown alone.
 */
package com.obvotix.jiaxin.device.view.multiwinview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's player grid: MultiWinLayoutV2 with a frame around the selected window while the grid
 * shows more than one window.
 */
public class MyPlayerWinLayoutV2 extends MultiWinLayoutV2 {

    private final Paint framePaint = new Paint();

    public MyPlayerWinLayoutV2(Context context) {
        this(context, null);
    }

    public MyPlayerWinLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke in the colour of the app's action keys.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.rgb(0x19, 0x89, 0xFA));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null for an index out of range, so the null check covers an empty
        // grid.
        View selected = getChildAt(getSelectedId());
        if (!isSingleWnd() && selected != null) {
            // The stroke is centred on the rectangle's edge, so an inset of half the width keeps
            // the whole line inside the window. For example, density 2 gives a 4px stroke and a
            // 2px inset.
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(selected.getLeft() + inset, selected.getTop() + inset,
                    selected.getRight() - inset, selected.getBottom() - inset, framePaint);
        }
    }
}
