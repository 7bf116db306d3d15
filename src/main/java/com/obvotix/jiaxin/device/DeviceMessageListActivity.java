/*
 * Pages through one device's log. requestData builds the query from prdSn, the two date fields and
 * the running count loaded, then either replaces the list (refresh) or appends to it (next page).
 * After each answer, the pull mode allows pulling up only while rows remain on the server. Picking
 * a day in either date field checks the start-before-end rule and reloads from the first page, as
 * do pull-down and the first load in onCreate.
 */
package com.obvotix.jiaxin.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mn.tiger.utility.DateUtils;
import com.mn.tiger.utility.ToastUtils;
import com.mn.tiger.widget.pulltorefresh.IPullToRefreshView;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.data.DeviceMessageInfo;
import com.obvotix.jiaxin.device.data.DeviceMessageListWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.profile.adapter.OperateMessageViewAdapter;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.widget.ChangeDayPopwindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * The log of one device ("prdSn"), newest first, between a start and an end day (each may be left
 * empty). Pull down reloads, pull up loads the next page.
 */
public class DeviceMessageListActivity extends BaseActivity implements IPullToRefreshView.OnRefreshListener {

    /**
     * Rows asked for per request. A page can bring back fewer.
     */
    private static final int PAGE_SIZE = 30;

    RelativeLayout mMainLayout;
    RelativeLayout mNoDataContainer;
    PullToRefreshRecyclerView refreshRecyclerView;
    /**
     * The text of the date fields is both what the user sees and the filter that is sent. An empty
     * field means no bound on that side.
     */
    TextView mStartTimeTV;
    TextView mEndTimeTV;

    private String prdSn;
    private OperateMessageViewAdapter adapter;
    /** Rows loaded so far: the offset of the next page. */
    private int loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_device_message_list);
        ButterKnife.bind(this);
        getNavigationBar().setMiddleText(getString(R.string.device_message_title));
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setText(R.string.back);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(v -> finish());

        // When this extra is missing or empty, every requestData only shows a toast and sends
        // nothing.
        prdSn = getIntent().getStringExtra("prdSn");
        adapter = new OperateMessageViewAdapter(this, new ArrayList<DeviceMessageInfo>());
        // Pull-up starts off. It is turned on after an answer shows that more rows remain.
        refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setOnRefreshListener(this);
        requestData(true);
    }

    /**
     * Sends each date field to the picker for that field. Other view ids are ignored.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time_value:
                openDateDialog(mStartTimeTV);
                break;
            case R.id.tv_end_time_value:
                openDateDialog(mEndTimeTV);
                break;
        }
    }

    private void requestData(final boolean refresh) {
        // The check comes before showLoadingDialog, so a failed check leaves no dialog open.
        if (TextUtils.isEmpty(prdSn)) {
            ToastUtils.showToast(this, "No Device Info");
            return;
        }
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("prdSn", prdSn);
        // The dates go out as the typed yyyy-MM-dd text. An empty field leaves its key out of the
        // query.
        if (!TextUtils.isEmpty(mStartTimeTV.getText())) {
            params.put("startTime", mStartTimeTV.getText().toString());
        }
        if (!TextUtils.isEmpty(mEndTimeTV.getText())) {
            params.put("endTime", mEndTimeTV.getText().toString());
        }
        // A refresh asks from offset 0, and the next page asks from the rows already loaded. For
        // example, after two full pages loaded is 60, so the next request starts at 60.
        params.put("offset", refresh ? 0 : loaded);
        params.put("rows", PAGE_SIZE);
        enqueue(XTRetrofit.getTargetService(DeviceService.class).getDeviceLogList(params),
                new SimpleCallback<Result<DeviceMessageListWrapper>>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result<DeviceMessageListWrapper>> response, Result<DeviceMessageListWrapper> result) {
                        dismissLoadingDialog();
                        DeviceMessageListWrapper wrapper = result.result;
                        if (refresh) {
                            // The count and the list are reset only when the answer arrives, so
                            // the old rows stay visible while a refresh is pending.
                            loaded = 0;
                            adapter.updateData(null);
                        }
                        if (wrapper != null && wrapper.getList() != null) {
                            for (DeviceMessageInfo info : wrapper.getList()) {
                                // one device: its rows leave the device out
                                info.setStrType("1");
                            }
                            adapter.appendData(wrapper.getList());
                            // Adds the rows actually received, not PAGE_SIZE, so a short page
                            // still leaves the next offset right.
                            loaded += wrapper.getList().size();
                        }
                        // More remain while loaded is below the total. With a total of 75, the
                        // pages end at 30, 60 and 75, and the third page turns pull-up off. A null
                        // wrapper counts as no more.
                        boolean more = wrapper != null && loaded < wrapper.getTotal();
                        refreshRecyclerView.setMode(more ? IPullToRefreshView.Mode.BOTH : IPullToRefreshView.Mode.PULL_FROM_START);
                        showList(adapter.getItemCount() > 0);
                        // Ends the pull indicator. The error path does the same.
                        refreshRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onRequestError(int code, String message, Response<Result<DeviceMessageListWrapper>> response) {
                        super.onRequestError(code, message, response);
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(getContext(), message);
                        }
                        // A failed refresh empties the list and shows the empty view. A failed
                        // next page keeps its rows and loaded, so the next pull-up asks for the
                        // same offset again.
                        if (refresh) {
                            adapter.updateData(null);
                            showList(false);
                        }
                        refreshRecyclerView.onRefreshComplete();
                    }
                });
    }

    private void showList(boolean hasData) {
        // The list and the empty container are always shown opposite each other.
        mNoDataContainer.setVisibility(hasData ? View.GONE : View.VISIBLE);
        refreshRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks a day (yyyy-MM-dd) into the start or the end field and reloads; a start after the end
     * is refused and clears the field.
     */
    private void openDateDialog(final TextView target) {
        ChangeDayPopwindow popwindow = new ChangeDayPopwindow(this);
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today. Calendar months start at 0, hence the +1.
        popwindow.setDate("" + calendar.get(Calendar.YEAR), "" + (calendar.get(Calendar.MONTH) + 1),
                "" + calendar.get(Calendar.DATE));
        popwindow.setBirthdayListener((year, month, day) -> {
            // Pads month and day to two digits, so month "3" and day "7" become "03" and "07".
            String date = String.format(Locale.ROOT, "%s-%02d-%02d", year, Integer.parseInt(month), Integer.parseInt(day));
            // The picked day replaces only its own field. The other field is taken as it stands
            // now.
            String start = target == mStartTimeTV ? date : mStartTimeTV.getText().toString();
            String end = target == mEndTimeTV ? date : mEndTimeTV.getText().toString();
            // Compares only when both sides are set. A positive compareDate1 result is taken as
            // start after end.
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)
                    && DateUtils.compareDate1(start, "yyyy-MM-dd", end, "yyyy-MM-dd") > 0) {
                ToastUtils.showToast(this, R.string.date_tips);
                target.setText("");
            } else {
                target.setText(date);
            }
            // Reloads from the first page in both branches, even after a field was cleared, so the
            // list always matches the fields.
            requestData(true);
        });
        popwindow.showAtLocation(mMainLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down starts over from the first page.
        requestData(true);
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up appends the page at offset loaded.
        requestData(false);
    }
}
