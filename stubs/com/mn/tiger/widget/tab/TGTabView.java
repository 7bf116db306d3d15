package com.mn.tiger.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the base framework's tab bar: a horizontal row of tab views of equal width. Tapping
 * a tab selects it; the selected tab's view is in the selected state.
 */
public class TGTabView extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChanged(TGTabView tabView, int from, int to);
    }

    private int currentTab = 0;
    private OnTabChangeListener onTabChangeListener;

    public TGTabView(Context context) {
        this(context, null);
    }

    public TGTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(View tab) {
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setSelected(indexOfChild(tab) == currentTab);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(indexOfChild(v));
            }
        });
    }

    /**
     * Selects the tab at index and tells the listener, also when it is already the current one
     * (from == to). An index outside the tabs is ignored.
     */
    public void setSelection(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        int from = currentTab;
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(this, from, index);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }
}
