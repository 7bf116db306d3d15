// Stand-in for EasyPopup (com.zyyoona7:EasyPopup): a builder-style wrapper around
// android.widget.PopupWindow that can dim a chosen view while the popup shows.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    private final PopupWindow popupWindow = new PopupWindow();
    private View contentView;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private float dimValue = 0.7f;
    private int dimColor = 0xFF000000;
    private ViewGroup dimView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final ColorDrawable dimDrawable = new ColorDrawable();

    protected EasyPopup() {
    }

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        return this;
    }

    /** Whether a touch outside the popup (or Back) closes it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        backgroundDimEnable = enable;
        return this;
    }

    /** Opacity of the dimming, 0 (none) to 1 (opaque). */
    public EasyPopup setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    public EasyPopup setDimColor(int color) {
        dimColor = color;
        return this;
    }

    /** The view dimmed while the popup shows. */
    public EasyPopup setDimView(ViewGroup dimView) {
        this.dimView = dimView;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Builds the PopupWindow from the settings made so far. */
    public EasyPopup apply() {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        // a background is what lets a touch outside reach the window and close it
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(this::clearDim);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int offsetX, int offsetY) {
        applyDim();
        popupWindow.showAsDropDown(anchor, offsetX, offsetY);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void applyDim() {
        if (!backgroundDimEnable || dimView == null) {
            return;
        }
        dimDrawable.setColor(dimColor);
        dimDrawable.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
        dimDrawable.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, dimValue))));
        dimView.getOverlay().remove(dimDrawable);
        dimView.getOverlay().add(dimDrawable);
    }

    private void clearDim() {
        if (dimView != null) {
            dimView.getOverlay().remove(dimDrawable);
        }
    }
}
