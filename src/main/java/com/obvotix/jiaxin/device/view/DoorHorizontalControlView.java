/*
 * Builds a row of door control buttons for one device and sends the chosen control's numeric code
 * through MyDeviceManager. initView looks up the door for the device and picks one of three
 * layouts from the first control's key: a single loop button, numbered loop buttons, or one icon
 * per control. Every click goes through sendCommand, which does nothing until initView has stored
 * deviceInfo. A shared callback toasts the reply and opens the host activity's wait dialog. An
 * optional OnButtonClickListener gets a localized text naming the pressed control, taken from the
 * slash-separated Chinese or English control names.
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

public class DoorHorizontalControlView extends LinearLayout {

    /**
     * Set by initView. sendCommand returns early while it is null, and the success callback reads
     * its wait time.
     */
    private RegionDeviceInfo deviceInfo;
    /**
     * Optional. When it is null, clicks still send commands but no text is reported.
     */
    private OnButtonClickListener listener;

    public DoorHorizontalControlView(Context context) {
        super(context);
    }

    public DoorHorizontalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoorHorizontalControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public DoorHorizontalControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initView(RegionDeviceInfo deviceInfo) {
        // Clearing first lets initView be called again for another device without stacking the old
        // buttons.
        this.removeAllViews();
        setOrientation(HORIZONTAL);
        setVerticalGravity(Gravity.CENTER_VERTICAL);
        this.deviceInfo = deviceInfo;
        // Both early returns below leave the row empty but keep deviceInfo stored, so sendCommand
        // can still run if called directly.
        DoorInfo door = MikaApplication.getDoorByDevice(deviceInfo);

        if (door == null) {
            Log.e("DoorControlView", "Can't get door!");
            return;
        }

        if (door.getCtrl() == null || door.getCtrl().size() == 0) {
            Log.e("DoorControlView", "Can't get door buttons!");
            return;
        }
        // Only the first control's key decides the layout mode for all controls.
        final ControlInfo controlInfo = door.getCtrl().get(0);
        final String enString = door.getDoorCtrlEn();
        // Names are split on "/" and matched to controls by position: for "A/B/C", the control at
        // index 1 reports "B". Both name strings are dereferenced here, so they must be non-null
        // once the door has controls.
        final String[] ctrlArray= door.getDoorCtrl().split("/");
        final String[] enArray= enString.split("/");
        // On an exact match, a single loop button sends the first control's code and ignores any
        // other controls.
        if ("循环".equals(controlInfo.getKey())) {
            LayoutParams ly = new LayoutParams(DisplayUtils.dip2px(getContext(), 40), DisplayUtils.dip2px(getContext(), 40));
            ly.leftMargin = DisplayUtils.dip2px(getContext(), 20f);
            ly.gravity = Gravity.CENTER;
            Button button = new Button(getContext());
            button.setBackground(getContext().getResources().getDrawable(R.drawable.btn_loop_gray));
            button.setTag(controlInfo.getOnoff());
            button.setOnClickListener(view -> {
                // This mode reports only the generic pressed text, never a control name.
                sendCommand(controlInfo.getOnoff());

                if(listener!=null)
                {
                    String text = getResources().getString(R.string.loop_button_pressed);
                    listener.onClick(text);
                }
            });
            addView(button, ly);
        } else if (controlInfo.getKey().contains("循环")) {
            for (int index = 0; index < door.getCtrl().size(); index++) {
                // Copying into effectively final locals gives each lambda its own index and code
                // rather than the loop variable.
                final int i=index;
                final String onoff=door.getCtrl().get(index).getOnoff();
                LayoutParams ly = new LayoutParams(DisplayUtils.dip2px(getContext(), 40), DisplayUtils.dip2px(getContext(), 40));
                ly.leftMargin = DisplayUtils.dip2px(getContext(), 20f);
                ly.gravity = Gravity.CENTER_HORIZONTAL;
                Button button = new Button(getContext());
                button.setBackground(getContext().getResources().getDrawable(R.drawable.btn_loop_gray));
                button.setTag(door.getCtrl().get(index).getOnoff());
                button.setTextColor(getContext().getResources().getColor(R.color.color_val_white));
                button.setText("#" + (index + 1));
                button.setPadding(0,0,0,0);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(10);
                button.setOnClickListener(view -> {
                        sendCommand(onoff);
                    String text = getResources().getString(R.string.loop_button_pressed);
                    if(listener != null)
                    {
                        // The language picks the name list. If that list is shorter than the
                        // controls, for example two names for three buttons, button "#3" falls
                        // back to the generic text.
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
            // Otherwise each control becomes an icon chosen by its key, wrapped in a LinearLayout
            // that takes the click and the tag.
            for (int index = 0; index < door.getCtrl().size(); index++) {
                LinearLayout layout = new LinearLayout(getContext());
                LayoutParams ly = new LayoutParams(DisplayUtils.dip2px(getContext(), 40), DisplayUtils.dip2px(getContext(), 40));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                ly.leftMargin = DisplayUtils.dip2px(getContext(), 20f);
                ly.gravity = Gravity.CENTER_VERTICAL;
                RelativeLayout.LayoutParams ly2 = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 40), DisplayUtils.dip2px(getContext(), 40));
                ly2.addRule(RelativeLayout.END_OF);
                TextView button = new TextView(getContext());
                String key = door.getCtrl().get(index).getKey();
                // Keys equal to the four literals pick the open, close, pause and lock icons. Any
                // other key gets the pedestrian icon.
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
                // The click listener sits on the wrapper rather than the inner TextView, so the
                // tag goes on the wrapper too.
                layout.setTag(door.getCtrl().get(index).getOnoff());
                final String onoff=door.getCtrl().get(index).getOnoff();
                final int i=index;
                layout.setOnClickListener(view -> {
                        sendCommand(onoff);
                        if(listener != null)
                        {String[] k = ctrlArray;
                            if(!LocalUtils.isChinese()){
                                k = enArray;}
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
     * One callback is shared by every button. It is built in a field initializer, which runs after
     * the LinearLayout constructor has set the context, so getContext() is already valid.
     */
    SimpleCallback callback = new SimpleCallback<Result>(getContext()) {
        @Override
        public void onRequestSuccess(Response<Result> response, Result result) {
            if (!TextUtils.isEmpty(result.message))//反馈信息
            {
                ToastUtils.showToast(getContext(), result.message);
            }

            // Only these two host activities get a wait dialog sized by the device's wait time.
            // Any other context shows just the toast.
            if (getContext() instanceof MainTabActivity) {
                ((MainTabActivity) getContext()).showWaitDialog(deviceInfo.getWaitTime());
            } else if (getContext() instanceof DevMonitorActivity2) {
                ((DevMonitorActivity2) getContext()).showWaitDialog(deviceInfo.getWaitTime());
            }
        }

        @Override
        public void onRequestError(int errorCode, String errorMessage, Response<Result> response) {
            // The base error handling runs first, then the HTTP response's status message is
            // toasted when it is non-empty.
            super.onRequestError(errorCode, errorMessage, response);
            if (!TextUtils.isEmpty(response.message())) {
                ToastUtils.showToast(getContext(), response.message());
            }
        }
    };

    /**
     * Returns silently for an empty code or before initView. Otherwise the code must parse as a
     * decimal integer, so "2" is sent as 2, and the view's context must be a TGActionBarActivity
     * for the cast.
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
     * Called after sendCommand has started the request, with the localized text describing the
     * pressed control.
     */
    public interface OnButtonClickListener{
        public void onClick(String text);
    }
}
