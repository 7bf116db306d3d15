/*
 * Renders a horizontal row of door-control buttons for one device and sends the tapped command.
 * initView looks up the device's door definition through MikaApplication and adds one view per
 * control entry. It stores each entry's onoff value as that view's tag and registers this view as
 * its click listener. onClick reads the tag back and passes it to MyDeviceManager.sendOnOff with
 * the shared callback, which toasts the server message and asks the hosting activity to show a
 * wait dialog. Taps do nothing until initView has set a device.
 */
package com.obvotix.jiaxin.device.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.device.DevMonitorActivity2;
import com.obvotix.jiaxin.device.MyDeviceManager;
import com.obvotix.jiaxin.device.data.DoorInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.home.MainTabActivity;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.mn.tiger.app.TGActionBarActivity;
import com.mn.tiger.utility.DisplayUtils;
import com.mn.tiger.utility.ToastUtils;

import retrofit2.Response;

/**
 * 门控制按钮界面
 */

public class DoorControlView extends LinearLayout implements View.OnClickListener {
    /**
     * Edge length in dp of a standard button; cells for 上升 and 下降 use this plus 3, that is 48dp.
     */
    private static final int BUTTON_SIZE = 45;

    /**
     * Margin in dp on each side of every button, so neighbouring buttons are 6dp apart.
     */
    private static final int BUTTON_SPACING = 3;

    public DoorControlView(Context context) {
        super(context);
    }

    public DoorControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoorControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DoorControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Set by initView and used by onClick and the callback for the serial number and the wait
     * time.
     */
    private RegionDeviceInfo deviceInfo;

    /**
     * 初始化视图
     */
    public void initView(RegionDeviceInfo info) {
        // Removing the previous children and forcing horizontal orientation lets initView be
        // called again to rebuild the row.
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        deviceInfo = info;
        DoorInfo door = MikaApplication.getDoorByDevice(deviceInfo);
        if (door == null) {
            Log.e("DoorControlView", "Can't get door!");
            return;
        }
        // A missing or empty control list leaves the row empty.
        if (door.getCtrl() == null || door.getCtrl().size() == 0) {
            Log.e("DoorControlView", "Can't get door buttons!");
            return;
        }
        // When the first key is exactly 循环, only one unlabeled loop button is added, carrying the
        // first entry's command; the other entries are not shown.
        if ("循环".equals(door.getCtrl().get(0).getKey())) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), BUTTON_SIZE),
                    DisplayUtils.dip2px(getContext(), BUTTON_SIZE));
            param.leftMargin = DisplayUtils.dip2px(getContext(), BUTTON_SPACING);
            param.rightMargin = DisplayUtils.dip2px(getContext(), BUTTON_SPACING);
            Button btn = new Button(getContext());
            btn.setBackground(getContext().getResources().getDrawable(R.drawable.btn_single_loop_selector));
            btn.setTag(door.getCtrl().get(0).getOnoff());
            btn.setOnClickListener(this);
            addView(btn, param);
        } else {
            // If the first key merely contains 循环, every entry becomes a numbered loop button
            // whatever its own key is; for example, three entries give #1, #2 and #3.
            if(door.getCtrl().get(0).getKey().contains("循环")){
                for (int i = 0; i <door.getCtrl().size(); i++) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), BUTTON_SIZE),
                            DisplayUtils.dip2px(getContext(), BUTTON_SIZE));
                    param.leftMargin = DisplayUtils.dip2px(getContext(), BUTTON_SPACING);
                    param.rightMargin = DisplayUtils.dip2px(getContext(), BUTTON_SPACING);
                    Button btn = new Button(getContext());
                    btn.setBackground(getContext().getResources().getDrawable(R.drawable.btn_single_loop_selector));
                    btn.setTag(door.getCtrl().get(i).getOnoff());
                    btn.setTextColor(getContext().getResources().getColor(R.color.color_val_56b1fc));
                    btn.setText("#"+(i+1) );
                    btn.setPadding(0,0,0,0);
                    btn.setGravity(Gravity.CENTER);
                    btn.setTextSize(13);
                    btn.setOnClickListener(this);
                    addView(btn, param);
                }
            }else {
                for (int i = 0; i < door.getCtrl().size(); i++) {
                    String key = door.getCtrl().get(i).getKey();
                    RelativeLayout layout = new RelativeLayout(getContext());
                    LinearLayout.LayoutParams params;
                    // 上升 and 下降 get a larger cell and draw their arrow on the cell itself. Other
                    // keys get the framed background, with their icon on the inner TextView.
                    if ("上升".equals(key) || "下降".equals(key)) {
                        params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), BUTTON_SIZE + 3),
                                DisplayUtils.dip2px(getContext(), BUTTON_SIZE + 3));

                    } else {
                        params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), BUTTON_SIZE),
                                DisplayUtils.dip2px(getContext(), BUTTON_SIZE));
                        layout.setBackground(getResources().getDrawable(R.drawable.btn_bg_selector));
                    }
                    params.leftMargin = DisplayUtils.dip2px(getContext(), BUTTON_SPACING);
                    params.rightMargin = DisplayUtils.dip2px(getContext(), BUTTON_SPACING);

                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(getContext(), BUTTON_SIZE),
                            DisplayUtils.dip2px(getContext(), BUTTON_SIZE));

                    param.addRule(RelativeLayout.END_OF);
                    TextView btn = new TextView(getContext());
                    if ("开".equals(key)) {
                        btn.setBackground(getContext().getResources().getDrawable(R.drawable.btn_open_selector));
                    } else if ("关".equals(key)) {
                        btn.setBackground(getContext().getResources().getDrawable(R.drawable.btn_close_selector));
                    } else if ("停".equals(key)) {
                        btn.setBackground(getContext().getResources().getDrawable(R.drawable.btn_stop_selector));
                    } else if ("锁".equals(key)) {
                        btn.setBackground(getContext().getResources().getDrawable(R.drawable.btn_lock_selector));
                    } else if ("上升".equals(key)) {
                        layout.setBackgroundResource(R.drawable.btn_up_selector);
                    } else if ("下降".equals(key)) {
                        layout.setBackgroundResource(R.drawable.btn_down_selector);
                    } else {
                        btn.setBackground(getContext().getResources().getDrawable(R.drawable.btn_person_selector));
                    }
                    // The tag and the click handler sit on the outer cell, so a tap anywhere in it
                    // sends that entry's command, including on the larger arrow cells.
                    layout.setTag(door.getCtrl().get(i).getOnoff());
                    layout.setOnClickListener(this);
                    layout.addView(btn, param);
                    addView(layout, params);
                }
            }

        }

    }

    /**
     * One callback serves all buttons; it is built during construction with this view's context.
     */
    SimpleCallback callback = new SimpleCallback<Result>(getContext()) {
        @Override
        public void onRequestSuccess(Response<Result> response, Result result) {
            if (!TextUtils.isEmpty(result.message)) {
                ToastUtils.showToast(getContext(), result.message);
            }
            // The wait dialog uses the device's wait time and appears only when the host is
            // MainTabActivity or DevMonitorActivity2.
            if (getContext() instanceof MainTabActivity) {
                ((MainTabActivity) getContext()).showWaitDialog(deviceInfo.getWaitTime());
            } else if (getContext() instanceof DevMonitorActivity2) {
                ((DevMonitorActivity2) getContext()).showWaitDialog(deviceInfo.getWaitTime());
            }

        }

        @Override
        public void onRequestError(int code, String message, Response<Result> response) {
            // Base error handling runs first, then any non-empty message is toasted.
            super.onRequestError(code, message, response);
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(getContext(), message);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Every clickable child carries its command as a String tag; an empty tag or an
        // uninitialised view sends nothing.
        String tag = (String) view.getTag();
        if (TextUtils.isEmpty(tag) || deviceInfo == null) {
            return;
        }
        // The tag must parse as a decimal integer, and the hosting context must be a
        // TGActionBarActivity because of this cast.
        MyDeviceManager.sendOnOff((TGActionBarActivity) getContext(),
                deviceInfo.getPrdSn(), Integer.parseInt(tag), callback);
    }
}
