package com.mn.tiger.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mn.tiger.utility.DisplayUtils;

/**
 * Stand-in for the base framework's navigation bar: a left button (image and text), a title in the
 * middle and a right button (text), built in code. The left button shows by default, the right one
 * once it is enabled.
 */
public class TGNavigationBar extends RelativeLayout {

    /**
     * A bar button: an optional image followed by an optional text.
     */
    public static class NavigationButton extends LinearLayout {
        private final ImageView imageView;
        private final TextView textView;

        public NavigationButton(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int padding = DisplayUtils.dip2px(context, 10);
            setPadding(padding, 0, padding, 0);
            setClickable(true);

            imageView = new ImageView(context);
            imageView.setVisibility(GONE);
            addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public void setImageResource(int resId) {
            imageView.setImageResource(resId);
            imageView.setVisibility(resId != 0 ? VISIBLE : GONE);
        }

        public void setText(int resId) {
            textView.setText(resId);
        }

        public void setText(CharSequence text) {
            textView.setText(text);
        }

        public void setTextColor(int color) {
            textView.setTextColor(color);
        }

        public void setTextSize(float sizeSp) {
            textView.setTextSize(sizeSp);
        }
    }

    private final NavigationButton leftNaviButton;
    private final TextView middleTextView;
    private final NavigationButton rightNaviButton;

    public TGNavigationBar(Context context) {
        super(context);

        leftNaviButton = new NavigationButton(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftNaviButton, leftParams);

        middleTextView = new TextView(context);
        middleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        middleTextView.setSingleLine(true);
        LayoutParams middleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        middleParams.addRule(CENTER_IN_PARENT);
        addView(middleTextView, middleParams);

        rightNaviButton = new NavigationButton(context);
        rightNaviButton.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightNaviButton, rightParams);
    }

    public NavigationButton getLeftNaviButton() {
        return leftNaviButton;
    }

    public NavigationButton getRightNaviButton() {
        return rightNaviButton;
    }

    public TextView getMiddleTextView() {
        return middleTextView;
    }

    public void setMiddleText(String text) {
        middleTextView.setText(text);
    }

    /**
     * Shows or hides the left button.
     */
    public void setLeftButtonEnabled(boolean enabled) {
        leftNaviButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Shows or hides the right button.
     */
    public void setRightButtonEnabled(boolean enabled) {
        rightNaviButton.setVisibility(enabled ? VISIBLE : GONE);
    }
}
