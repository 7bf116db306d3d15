/*
 * Inflates a date picker layout into a full-width, wrap-height, focusable PopupWindow that is also
 * the click listener for its two buttons. setDate fills the picker and setBirthdayListener sets
 * where confirm reports. onClick turns the picker's 0-based month back into 1-12 before reporting,
 * then dismisses in every case.
 */
package com.obvotix.jiaxin.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.obvotix.jiaxin.R;

/**
 * Bottom popup to pick a day. Confirm hands the day to the OnBirthListener as year, month (1-12)
 * and day, without leading zeros, and closes the popup; cancel only closes it.
 */
public class ChangeDayPopwindow extends PopupWindow implements View.OnClickListener {

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    private final DatePicker datePicker;
    private OnBirthListener onBirthListener;

    public ChangeDayPopwindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popwindow_change_day, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        datePicker = view.findViewById(R.id.dp_day);
        view.findViewById(R.id.btn_day_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_day_cancel).setOnClickListener(this);
        // Together with setOutsideTouchable(true), this lets a tap outside the window close the
        // popup; the transparent drawable adds no colour of its own.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * The day shown first; month is 1-12.
     */
    public void setDate(String year, String month, String day) {
        // DatePicker months run 0-11, so "2020", "3", "5" shows 5 March 2020. A string that isn't
        // a number throws NumberFormatException.
        datePicker.updateDate(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.onBirthListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, confirm acts like cancel: the popup only closes.
        if (v.getId() == R.id.btn_day_confirm && onBirthListener != null) {
            // clearFocus commits a value still being typed into the picker's fields, so the
            // getters below read it.
            datePicker.clearFocus();
            onBirthListener.onClick(String.valueOf(datePicker.getYear()),
                    String.valueOf(datePicker.getMonth() + 1), String.valueOf(datePicker.getDayOfMonth()));
        }
        dismiss();
    }
}
