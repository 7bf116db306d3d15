/*
 * Builds a panel of door-control buttons for one device and sends the chosen command to it.
 * initView looks up the device's door definition through MikaApplication. It then either places
 * one centred loop button or lays out one tappable cell per control entry around the edges of this
 * RelativeLayout. Each tap calls sendCommand with that entry's onoff value, which goes through
 * MyDeviceManager.sendOnOff to the shared callback; the callback toasts the server message and
 * asks the hosting activity to show a wait dialog. The optional listener also receives a localized
 * text describing the pressed button.
 */
package com.obvotix.jiaxin.device.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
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

/**
 * 门控制按钮详情视图
 */

public class DoorControlDetailView extends RelativeLayout {

	public DoorControlDetailView(Context context) {
		super(context);
	}

	public DoorControlDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DoorControlDetailView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DoorControlDetailView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Set by initView and read later by sendCommand and the callback; while it is null,
	 * sendCommand does nothing.
	 */
	private RegionDeviceInfo deviceInfo;

	/**
	 * Optional receiver of a text describing each press; when null, taps only send the command.
	 */
	private OnButtonClickListener listener;

	/**
	 * 初始化视图
	 */
	public void initView(RegionDeviceInfo info) {
		// Clears earlier buttons so that calling initView again replaces the panel instead of
		// adding to it.
		removeAllViews();
		deviceInfo = info;
		DoorInfo door = MikaApplication.getDoorByDevice(deviceInfo);
		if (door == null) {
			Log.e("DoorControlView", "Can't get door!");
			return;
		}
		// With no control entries there is nothing to draw, so the view stays empty.
		if (door.getCtrl() == null || door.getCtrl().size() == 0) {
			Log.e("DoorControlView", "Can't get door buttons!");
			return;
		}

		//单控按钮
		if ("循环".equals(door.getCtrl().get(0).getKey())) {
			// Only when the first key is exactly 循环 is a single 60dp loop button drawn in the
			// centre; any further entries are not shown.
			LayoutParams param = new LayoutParams(
					DisplayUtils.dip2px(getContext(), 60),
					DisplayUtils.dip2px(getContext(), 60));
			param.addRule(CENTER_IN_PARENT);
			final ControlInfo controlInfo = door.getCtrl().get(0);
			Button btn = new Button(getContext());
			btn.setBackground(getContext().getResources().getDrawable(
					R.drawable.btn_single_loop_selector));
			btn.setTag(controlInfo.getOnoff());
			btn.setOnClickListener(viewInner -> {
				sendCommand(controlInfo.getOnoff());
				if (listener != null) {
					String resultString = getResources().getString(
							R.string.loop_button_pressed);
					listener.onClick(resultString);
				}
			});
			addView(btn, param);
		} else {
			// 把中文标签保存起来
			String[] ctrlLabels = door.getDoorCtrl().split("/");
			// 把英文标签保存起来
			String[] ctrlLabelsEn = door.getDoorCtrlEn().split("/");

			// keyNum picks the layout: one or two cells sit at the left and right edges, while
			// three or more form a cross of top, left, right and bottom, then the centre.
			int keyNum = door.getCtrl().size();
			Log.e("zjn", "keyNum = " + keyNum);
			for (int i = 0; i < door.getCtrl().size(); i++) {
				final int index = i;
				String key = door.getCtrl().get(index).getKey();
				RelativeLayout layout = new RelativeLayout(getContext());
				LayoutParams params = new LayoutParams(DisplayUtils.dip2px(
						getContext(), 65), DisplayUtils.dip2px(getContext(), 65));
				// Cells for keys containing 循环, and for 上升 and 下降, get no framed background, so
				// only their own drawable shows.
				if (!key.contains("循环") && !"上升".equals(key) && !"下降".equals(key)) {
					layout.setBackground(getResources().getDrawable(
							R.drawable.btn_bg_selector));
				}
				//根据按钮的数量不同进行布局
				if (keyNum <= 2) {// 坐标定位
					if (index == 0) {
						params.addRule(ALIGN_PARENT_LEFT);
						params.addRule(CENTER_VERTICAL);
						params.leftMargin = DisplayUtils.dip2px(getContext(),
								10);
					} else if (index == 1) {
						params.addRule(ALIGN_PARENT_RIGHT);
						params.addRule(CENTER_VERTICAL);
						params.rightMargin = DisplayUtils.dip2px(getContext(),
								10);
					}
				} else if (keyNum >= 3) {// 坐标定位
					// Example: with four entries, index 0 goes to the top, 1 to the left, 2 to the
					// right and 3 to the bottom; a fifth and any later entries are all centred on
					// top of each other.
					if (index == 0) {
						params.addRule(ALIGN_PARENT_TOP);
						params.addRule(CENTER_HORIZONTAL);
						params.topMargin = DisplayUtils.dip2px(getContext(),
								10);
					} else if (index == 1) {
						params.addRule(ALIGN_PARENT_LEFT);
						params.addRule(CENTER_VERTICAL);
						params.leftMargin = DisplayUtils.dip2px(getContext(),
								10);
					} else if (index == 2) {
						params.addRule(ALIGN_PARENT_RIGHT);
						params.addRule(CENTER_VERTICAL);
						params.rightMargin = DisplayUtils.dip2px(getContext(),
								10);
					} else if (index == 3) {
						params.addRule(ALIGN_PARENT_BOTTOM);
						params.addRule(CENTER_HORIZONTAL);
						params.bottomMargin = DisplayUtils.dip2px(getContext(),
								10);
					} else {
						params.addRule(CENTER_IN_PARENT);
					}
				}
				LayoutParams param = new LayoutParams(DisplayUtils.dip2px(
						getContext(), 65), DisplayUtils.dip2px(getContext(), 65));

				param.addRule(END_OF);
				TextView btn = new TextView(getContext());
				// A key that contains 循环 without matching it exactly shows a numbered label, so
				// the third entry reads #3.
				if (key.contains("循环")) {
					btn.setBackgroundResource(R.drawable.btn_single_loop_selector);
					btn.setTextColor(getContext().getResources().getColor(
							R.color.color_val_56b1fc));
					btn.setText("#" + (i + 1));
					btn.setPadding(0, 0, 0, 0);
					btn.setGravity(Gravity.CENTER);
					btn.setTextSize(13);
				} else if ("开".equals(key)) {
					btn.setBackground(getContext().getResources().getDrawable(
							R.mipmap.icon_open_btn));
				} else if ("关".equals(key)) {
					btn.setBackground(getContext().getResources().getDrawable(
							R.mipmap.icon_close_btn));
				} else if ("停".equals(key)) {
					btn.setBackground(getContext().getResources().getDrawable(
							R.mipmap.icon_stop_btn));
				} else if ("锁".equals(key)) {
					btn.setBackground(getContext().getResources().getDrawable(
							R.drawable.btn_lock_selector));
				} else if ("上升".equals(key)) {
					btn.setBackground(getContext().getResources().getDrawable(
							R.drawable.btn_up_selector));
				} else if ("下降".equals(key)) {
					btn.setBackground(getContext().getResources().getDrawable(
							R.drawable.btn_down_selector));
				} else {
					btn.setBackground(getContext().getResources().getDrawable(
							R.drawable.btn_person_selector));
				}

				// The onoff value is captured per iteration, so each cell sends its own command.
				final String onoff = door.getCtrl().get(i).getOnoff();
				layout.setOnClickListener(view -> {
					// The label language is chosen at tap time: English labels are used whenever
					// LocalUtils reports a non-Chinese locale.
					String[] labels = ctrlLabels;
					sendCommand(onoff);
					if (listener != null) {

						if (!LocalUtils.isChinese()) {
							// 非中文环境使用英文标签
							labels = ctrlLabelsEn;

						}
						String resultString = getResources().getString(
								R.string.loop_button_pressed);
						// The label arrays come from splitting the door's slash-separated text and
						// can be shorter than the control list. For example, with 开/关 and three
						// entries, the third tap falls back to the generic pressed message.
						if (index < labels.length) {
							resultString = getResources().getString(
									R.string.loop_button_pressed_var,
									labels[index]);
						}
						listener.onClick(resultString);
					}
				});
				layout.addView(btn, param);
				addView(layout, params);
			}
		}

	}


	/**
	 * 发送命令
	 */
	public void sendCommand(String onoff) {
		// An empty command, or a view whose initView has not run, sends nothing.
		if (TextUtils.isEmpty(onoff) || deviceInfo == null) {
			return;
		}

		// The command must be a decimal integer string, and the hosting context must be a
		// TGActionBarActivity because it is cast here.
		MyDeviceManager.sendOnOff((TGActionBarActivity) getContext(),
				deviceInfo.getPrdSn(), Integer.parseInt(onoff), callback);

	}

	/**
	 * Shared by every button, and created during construction with the view's context.
	 */
	SimpleCallback callback = new SimpleCallback<Result>(getContext()) {
		@Override
		public void onRequestSuccess(Response<Result> response, Result result) {
			if (!TextUtils.isEmpty(result.message)) {
				ToastUtils.showToast(getContext(), result.message);
			}
			// The wait dialog's length comes from the device's wait time; it is shown only when
			// the host is MainTabActivity or DevMonitorActivity2.
			if (getContext() instanceof MainTabActivity) {
				((MainTabActivity) getContext()).showWaitDialog(deviceInfo
						.getWaitTime());
			} else if (getContext() instanceof DevMonitorActivity2) {
				((DevMonitorActivity2) getContext()).showWaitDialog(deviceInfo
						.getWaitTime());
			}

		}

		@Override
		public void onRequestError(int code, String message,
								   Response<Result> response) {
			// The base handling runs first, then any non-empty error message is toasted.
			super.onRequestError(code, message, response);
			if (!TextUtils.isEmpty(message)) {
				ToastUtils.showToast(getContext(), message);
			}
		}
	};

	public OnButtonClickListener getListener() {
		return listener;
	}

	public void setListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the localized text naming which button was pressed.
	 */
	public interface OnButtonClickListener {
		void onClick(String event);
	}
}
