/*
 * Builds a vertical column of door control buttons for one device and sends the pressed control's
 * numeric code through MyDeviceManager. initView resolves the door and chooses a layout from the
 * first control's key: one loop button, numbered loop buttons, or one icon per control, each
 * spaced by a top margin. Clicks go through sendCommand, which needs the deviceInfo stored by
 * initView, and the shared callback shows the reply and the host's wait dialog. A listener, when
 * set, receives localized text built from the slash-separated Chinese or English control names,
 * matched by position.
 */
package com.obvotix.jiaxin.device.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.device.DevMonitorActivity2;
import com.obvotix.jiaxin.device.MyDeviceManager;
import com.obvotix.jiaxin.device.data.ControlInfo;
import com.obvotix.jiaxin.device.data.DoorInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.home.MainTabActivity;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.mn.tiger.app.TGActionBarActivity;
import com.mn.tiger.utility.DisplayUtils;
import com.mn.tiger.utility.ToastUtils;

import retrofit2.Response;

public class DoorVerticalControlView extends LinearLayout {
    /**
     * Stored by initView. The click path and the success callback both read it, and sendCommand
     * skips the request while it is null.
     */
    private RegionDeviceInfo deviceInfo;
    /**
     * May stay null, in which case buttons still send commands silently.
     */
    private OnButtonClickListener listener;

    public DoorVerticalControlView(Context context) {
        super(context);
    }

    public DoorVerticalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoorVerticalControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public DoorVerticalControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initView(RegionDeviceInfo deviceInfo) {
        // Removing old children lets the same view be rebuilt for a different device.
        this.removeAllViews();
        setOrientation(VERTICAL);
        this.deviceInfo = deviceInfo;
        // A missing door or an empty control list returns after logging, leaving no buttons but
        // with deviceInfo already kept.
        DoorInfo door = MikaApplication.getDoorByDevice(deviceInfo);
        if (door == null) {
            Log.e("DoorControlView", "Can't get door!");
            return;
        }

        if (door.getCtrl() == null || door.getCtrl().size() == 0) {
            Log.e("DoorControlView", "Can't get door buttons!");
            return;
        }
        final String enString = door.getDoorCtrlEn();
        // Both name strings are split on "/" and indexed by control position: "Open/Close" names
        // control 0 "Open" and control 1 "Close". They must be non-null here.
        final String[] ctrlArray= door.getDoorCtrl().split("/");
        final String[] enArray= enString.split("/");
        // The first control's key alone selects the layout for the whole column.
        final ControlInfo controlInfo = door.getCtrl().get(0);
        // On an exact key match, only one centered loop button is shown, with no top margin,
        // sending the first control's code.
        if ("循环".equals(controlInfo.getKey())) {
            LayoutParams ly = new LayoutParams(DisplayUtils.dip2px(getContext(), 40), DisplayUtils.dip2px(getContext(), 40));
            ly.gravity = Gravity.CENTER;
            Button button = new Button(getContext());
            button.setBackground(getContext().getResources().getDrawable(R.drawable.btn_loop_gray));
            button.setTag(controlInfo.getOnoff());
            button.setOnClickListener(view -> {
                sendCommand(controlInfo.getOnoff());
                if(listener != null){
                    String text = getResources().getString(R.string.loop_button_pressed);
                    listener.onClick(text);
                }
            });
            addView(button, ly);
        } else if (controlInfo.getKey().contains("循环")) {
            for (int index = 0; index < door.getCtrl().size(); index++) {
                // Per-iteration final copies keep each click lambda bound to its own index and
                // code.
                final int i=index;
                final String onoff=door.getCtrl().get(index).getOnoff();
                LayoutParams ly = new LayoutParams(DisplayUtils.dip2px(getContext(), 40), DisplayUtils.dip2px(getContext(), 40));
                ly.topMargin = DisplayUtils.dip2px(getContext(), 20f);
                ly.gravity = Gravity.CENTER_HORIZONTAL;
                Button button = new Button(getContext());
                button.setBackground(getContext().getResources().getDrawable(R.drawable.btn_loop_gray));
                button.setTag(door.getCtrl().get(index).getOnoff());
                button.setTextColor(getContext().getResources().getColor(R.color.color_val_white));
                button.setText("#" + (index + 1));
                button.setPadding(0,0,0,0);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(13);
                button.setOnClickListener(view -> {
                    sendCommand(onoff);
                    String text = getResources().getString(R.string.loop_button_pressed);
                    if(listener != null)
                    {
                        // If the chosen list has fewer names than controls, say two names for
                        // three buttons, the third click reports the generic text instead.
                        String[] k = LocalUtils.isChinese()? ctrlArray:enArray;
                        if(i < k.length){
                            text = getResources().getString(R.string.loop_button_pressed_var,k[i]);
                        }
                        listener.onClick(text);
                    }

                });
                addView(button, ly);
            }
        } else {
            // Otherwise each control is drawn as an icon picked from its key, inside a
            // RelativeLayout that receives clicks and carries the tag.
            for (int index = 0; index < door.getCtrl().size(); index++) {
                RelativeLayout layout = new RelativeLayout(getContext());
                LayoutParams ly = new LayoutParams(DisplayUtils.dip2px(getContext(), 40), DisplayUtils.dip2px(getContext(), 40));
                ly.topMargin = DisplayUtils.dip2px(getContext(), 20f);
                ly.gravity = Gravity.CENTER_HORIZONTAL;
                RelativeLayout.LayoutParams ly2 = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 40), DisplayUtils.dip2px(getContext(), 40));
                ly2.addRule(RelativeLayout.END_OF);
                TextView button = new TextView(getContext());
                String key = door.getCtrl().get(index).getKey();
                // The four literal keys map to the open, close, pause and lock icons, and any
                // other key to the pedestrian icon.
                if ("开".equals(key)) {
                    button.setBackground(getContext().getResources().getDrawable(R.drawable.icon_open_v2));
                } else if ("关".equals(key)) {
                    button.setBackground(getContext().getResources().getDrawable(R.drawable.icon_close_v2));
                } else if ("停".equals(key)) {
                    button.setBackground(getContext().getResources().getDrawable(R.drawable.icon_pause));
                } else if ("锁".equals(key)) {
                    button.setBackground(getContext().getResources().getDrawable(R.drawable.btn_lock_gray));
                } else {

                    //行人门
                    button.setBackground(getContext().getResources().getDrawable(R.drawable.btn_pedestrian_gray));
                }
                // The wrapper, not the icon, is the clickable view, so the tag is kept on it.
                layout.setTag(door.getCtrl().get(index).getOnoff());
                final String onoff=door.getCtrl().get(index).getOnoff();
                final int i=index;
                layout.setOnClickListener(view -> {
                    sendCommand(onoff);
                    if(listener != null)
                    {String[] k = ctrlArray;
                        if(!LocalUtils.isChinese()){
                            k = enArray;
                        }
                        String text = getResources().getString(R.string.loop_button_pressed);
                        if(i < k.length){
                            text = getResources().getString(R.string.loop_button_pressed_var, k[i]);
                        }

                        listener.onClick(text);
                    }

                });
                layout.addView(button, ly2);
                addView(layout, ly);
            }
        }
    }

    /**
     * Shared across all buttons. As a field initializer it runs after the superclass constructor,
     * so getContext() already returns the view's context.
     */
    SimpleCallback callback = new SimpleCallback<Result>(getContext()) {
        @Override
        public void onRequestSuccess(Response<Result> response, Result result) {
            if (!TextUtils.isEmpty(result.message))//反馈信息
            {
                ToastUtils.showToast(getContext(), result.message);
            }

            // The wait dialog is only opened when hosted by one of these two activities, using the
            // device's wait time.
            if (getContext() instanceof MainTabActivity) {
                ((MainTabActivity) getContext()).showWaitDialog(deviceInfo.getWaitTime());
            } else if (getContext() instanceof DevMonitorActivity2) {
                ((DevMonitorActivity2) getContext()).showWaitDialog(deviceInfo.getWaitTime());
            }
        }

        @Override
        public void onRequestError(int errorCode, String errorMessage, Response<Result> response) {
            super.onRequestError(errorCode, errorMessage, response);
            // The server's message is shown after the base error handling, when non-empty.
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.showToast(getContext(), errorMessage);
            }
        }
    };

    /**
     * Does nothing for an empty code or before initView. Otherwise the code is parsed as a decimal
     * integer ("5" becomes 5), and the context must be a TGActionBarActivity.
     */
    public void sendCommand(String onoff) {
        if (TextUtils.isEmpty(onoff) || deviceInfo == null) {
            return;
        }
        MyDeviceManager.sendOnOff((TGActionBarActivity) getContext(), deviceInfo.getPrdSn(), Integer.parseInt(onoff), callback);
    }

    public OnButtonClickListener getListener() {
        return listener;
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Notified after each click's command has been sent, with text naming the pressed control in
     * the current language.
     */
    public interface OnButtonClickListener{
        public void onClick(String text);
    }
}
