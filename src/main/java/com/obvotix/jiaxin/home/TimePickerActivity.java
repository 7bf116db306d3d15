/*
 * Lets the user pick either a day range or a whole month and returns it as start and end
 * milliseconds. The three time fields hold 0 when unset, and showTimes writes them into the text
 * fields. onClick switches the mode or opens pickDay, whose date dialog stores the chosen day
 * already turned into a day start or a day end. confirm then builds the span and checks it before
 * answering.
 */
package com.obvotix.jiaxin.home;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mn.tiger.utility.DateUtils;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;

import java.util.Calendar;

/**
 * Picks a time span, either from a start day to an end day or one whole month. Extras "startTime"
 * and "endTime" (ms) preset the days; OK answers RESULT_OK with the span in the same extras, from
 * 00:00:00 of the first day to the end of the last.
 */
public class TimePickerActivity extends BaseActivity {

    RelativeLayout mMainView;
    RelativeLayout mDayContainer;
    RelativeLayout mMonthContainer;
    TextView mSwithTV;
    EditText mStartTimeET;
    EditText mEndTimeET;
    ImageView mTimeDeleteIV;
    EditText mMonthPickerET;

    /**
     * A start is midnight of its day, an end is the last millisecond of its day, and 0 means not
     * set.
     */
    private long startTime;
    private long endTime;
    /**
     * Midnight of the day picked in month mode; confirm uses only its year and month.
     */
    private long monthTime;
    /**
     * The screen starts in day mode.
     */
    private boolean isMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_picker);
        ButterKnife.bind(this);
        getNavigationBar().setMiddleText(getString(R.string.select_time));
        getNavigationBar().setRightButtonEnabled(true);
        getNavigationBar().getRightNaviButton().setText(R.string.confirm);
        getNavigationBar().getRightNaviButton().setOnClickListener(v -> confirm());
        // A missing extra gives 0, which leaves the field empty.
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        showTimes();
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time_picker_switch:
                // Switching modes keeps the values of both modes.
                isMonth = !isMonth;
                mDayContainer.setVisibility(isMonth ? View.GONE : View.VISIBLE);
                mMonthContainer.setVisibility(isMonth ? View.VISIBLE : View.GONE);
                mSwithTV.setText(isMonth ? R.string.time_picker_by_day : R.string.time_picker_by_month);
                break;
            case R.id.et_start_time:
                pickDay(startTime, view.getId());
                break;
            case R.id.et_end_time:
                pickDay(endTime, view.getId());
                break;
            case R.id.et_time_picker_month:
                pickDay(monthTime, view.getId());
                break;
            case R.id.iv_time_picker_delete:
                // Clears only the day range; monthTime stays.
                startTime = 0;
                endTime = 0;
                showTimes();
                break;
        }
    }

    private void pickDay(long time, final int viewId) {
        Calendar calendar = Calendar.getInstance();
        // An unset time opens the dialog on today.
        if (time > 0) {
            calendar.setTimeInMillis(time);
        }
        new DatePickerDialog(this, (picker, year, month, day) -> {
            Calendar day0 = Calendar.getInstance();
            // clear() zeroes hour, minute, second and millisecond, so set() gives local midnight
            // of the picked day.
            day0.clear();
            day0.set(year, month, day);
            if (viewId == R.id.et_start_time) {
                startTime = day0.getTimeInMillis();
            } else if (viewId == R.id.et_end_time) {
                // Midnight of the next day minus 1 ms: picking day 5 stores 23:59:59.999 of day 5,
                // so that whole day is included.
                day0.add(Calendar.DAY_OF_MONTH, 1);
                endTime = day0.getTimeInMillis() - 1;
            } else {
                monthTime = day0.getTimeInMillis();
            }
            showTimes();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimes() {
        mStartTimeET.setText(startTime > 0 ? DateUtils.date2String(startTime, "yyyy-MM-dd") : "");
        mEndTimeET.setText(endTime > 0 ? DateUtils.date2String(endTime, "yyyy-MM-dd") : "");
        mMonthPickerET.setText(monthTime > 0 ? DateUtils.date2String(monthTime, "yyyy-MM") : "");
        // The delete icon follows only the day range, not the month.
        mTimeDeleteIV.setVisibility(startTime > 0 || endTime > 0 ? View.VISIBLE : View.GONE);
    }

    private void confirm() {
        long start = startTime;
        long end = endTime;
        // Month mode: move to day 1 and add one month; the start is day 1 at 00:00 and the end is
        // 1 ms before the next month, and December rolls into January of the next year.
        if (isMonth && monthTime > 0) {
            Calendar month = Calendar.getInstance();
            month.setTimeInMillis(monthTime);
            month.set(Calendar.DAY_OF_MONTH, 1);
            start = month.getTimeInMillis();
            month.add(Calendar.MONTH, 1);
            end = month.getTimeInMillis() - 1;
        } else if (isMonth || start <= 0 || end < start) {
            showToast(R.string.select_time_tips);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("startTime", start);
        intent.putExtra("endTime", end);
        setResult(RESULT_OK, intent);
        finish();
    }
}
