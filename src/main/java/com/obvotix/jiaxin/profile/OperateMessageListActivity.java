/*
 * Shows a paged list of operation records from the server, filtered by an optional device number
 * and optional start and end dates. Every query goes through requestData, which builds the filter
 * map from the current field text, asks for PAGE_SIZE rows at the offset given by currentPage, and
 * passes the reply to updateView. currentPage is reset to 1 on refresh and advanced after each
 * non-empty page. Pull-down, search, a tap on the empty state, a picked date and a scan result all
 * refresh; pull-up loads the next page. With a type extra, the device number comes from the intent
 * and its input row is hidden.
 */
package com.obvotix.jiaxin.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.data.DeviceMessageInfo;
import com.obvotix.jiaxin.device.data.DeviceMessageListWrapper;
import com.obvotix.jiaxin.profile.adapter.OperateMessageViewAdapter;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.obvotix.jiaxin.widget.ChangeDayPopwindow;
import com.mn.tiger.utility.DateUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;
import com.mn.tiger.widget.pulltorefresh.IPullToRefreshView;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class OperateMessageListActivity extends BaseActivity implements IPullToRefreshView.OnRefreshListener {
    /**
     * These view fields are filled in by ButterKnife.bind in onCreate, so they are null before
     * that call.
     */
    View top_view;

    public final String TAG = getClass().getSimpleName();

    RelativeLayout rlBack;
    RelativeLayout mMainLayout;
    RelativeLayout mNoDataContainer;
    PullToRefreshRecyclerView refreshRecyclerView;

    TextView mStartTimeTV;
    EditText mDeviceNumET;
    TextView mEndTimeTV;
    LinearLayout llInputDevice;

    /**
     * adapter holds the rows on screen. deviceMessageListWrapper keeps the wrapper from the last
     * successful refresh, and its list is extended with each page loaded afterwards.
     */
    private OperateMessageViewAdapter adapter;
    private DeviceMessageListWrapper deviceMessageListWrapper;

    private ChangeDayPopwindow startDatePopwin;
    private ChangeDayPopwindow endDatePopwin;



    /**
     * Read from the intent extra and may be null. When non-empty, it hides the device input and is
     * copied onto each loaded record in updateView.
     */
    private String type = "";
    /**
     * Seeded from the intent, then overwritten with the trimmed device field text on every
     * request.
     */
    private String prdSn;
    public static final int PAGE_SIZE = 30;
    public static final int UPDATE_TYPE_REFRESH = 1;
    public static final int UPDATE_TYPE_LOAD_MORE = 2;
    public static final int REQUEST_CODE_SCAN = 102;

    /**
     * One-based page to request next. The offset is (currentPage - 1) * PAGE_SIZE, so page 1 reads
     * from 0 and page 3 reads from 60.
     */
    private int currentPage = 1;

    @Override
    protected void initSystemBarConfigs(final SystemBarConfigs configs) {
        super.initSystemBarConfigs(configs);
        // The status bar is hidden and content is laid out beneath it; initView sizes top_view to
        // the status bar height to fill that area.
        configs.setTranslucentStatusBar(true).setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW).setStatusBarVisible(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_message_list);
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)){

            // In the type mode, a missing prdSn shows a toast and returns before initView and the
            // first request run.
            prdSn = getIntent().getStringExtra("prdSn");
            if (!TextUtils.isEmpty(prdSn)){
                mDeviceNumET.setText(prdSn);
            }else {
                ToastUtils.showToast(this,"No device info");
                return;
            }

            llInputDevice.setVisibility(View.GONE);
        }else {
            llInputDevice.setVisibility(View.VISIBLE);
        }
        setNavigationBarVisible(false);
        initView();
        requestData(UPDATE_TYPE_REFRESH);
    }

    private void initView() {

        // top_view spans the screen width and takes the status bar's height, occupying the area of
        // the hidden status bar.
        ViewGroup.LayoutParams params = top_view.getLayoutParams();
        params.width=DensityUtils.deviceWidthPX(OperateMessageListActivity.this);
        params.height= ImmersionBar.getStatusBarHeight(OperateMessageListActivity.this);
        top_view.setLayoutParams(params);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_CANCELED to the caller.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The list starts empty with pull-down only; updateView turns on pull-up once more pages
        // exist.
        adapter = new OperateMessageViewAdapter(this, new ArrayList<DeviceMessageInfo>());
        refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setOnRefreshListener(this);

        // The empty-state area doubles as a retry button.
        mNoDataContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(UPDATE_TYPE_REFRESH);
            }
        });
    }

    /**
     * Receives the clicks that the ViewBinder forwards, told apart by view id.
     */
    void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_start_time_value:
                openStartDateDialog();
                break;
            case R.id.tv_end_time_value:
                openEndDateDialog();
                break;
            case R.id.iv_scan:
                openScanPage();
                break;
            case R.id.btn_search:
                requestData(UPDATE_TYPE_REFRESH);
                break;
        }
    }

    private void openScanPage() {
        // When camera permission is already granted, the scanner opens at once. Otherwise a dialog
        // explains the need, and confirming it calls getPre.
        if (XXPermissions.isGranted(this, Permission.CAMERA)){
            Intent intent = new Intent(OperateMessageListActivity.this, CaptureActivity.class);

            // The scanner reads this config from the zxingConfig extra: beep, vibration, barcode
            // decoding, full-screen scan, white frame lines and no bottom bar.
            ZxingConfig config = new ZxingConfig();

            config.setPlayBeep(true);
            config.setShake(true);
            config.setShowbottomLayout(false);
            config.setDecodeBarCode(true);
            config.setFrameLineColor(R.color.white);
            config.setFullScreenScan(true);

            intent.putExtra("zxingConfig", config);
            // onActivityResult reads "codedContent" from the returned data.
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }else {
            showDialog();
        }
    }
    /**
     * The dialog has only a positive button. Its message size is set to 14 after show, when the
     * dialog's views exist.
     */
    private void showDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        dialog.setTitle(R.string.pre_apply);
        dialog.setMessage(R.string.home_msg_tip);
        dialog.setPositiveButton(R.string.home_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                getPre();
                dialogInterface.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
        TextView alMsg = alert.findViewById(android.R.id.message);
        alMsg.setTextSize(14);
    }
    /**
     * Requests camera, media and storage permissions together. The scanner opens only when all of
     * them are granted; a partial grant shows a toast and stops. After a permanent denial the
     * request cannot be repeated in the app, so the permission settings screen is opened instead.
     */
    private void getPre() {
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Permission.CAMERA)
                // 申请多个权限
                .permission(Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO, Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            Toast.makeText(OperateMessageListActivity.this, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_LONG).show();
                            return;
                        }

                        Intent intent = new Intent(OperateMessageListActivity.this, CaptureActivity.class);

                        ZxingConfig config = new ZxingConfig();

                        config.setPlayBeep(true);
                        config.setShake(true);
                        config.setShowbottomLayout(false);
                        config.setDecodeBarCode(true);
                        config.setFrameLineColor(R.color.white);
                        config.setFullScreenScan(true);

                        intent.putExtra("zxingConfig", config);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {

                            XXPermissions.startPermissionActivity(OperateMessageListActivity.this, permissions);
                        } else {
                            Toast.makeText(OperateMessageListActivity.this, "No Permission", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    private void openScanPageTwo() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .onGranted((List<String> permissions) -> {

                    Intent intent = new Intent(OperateMessageListActivity.this, CaptureActivity.class);

                    ZxingConfig config = new ZxingConfig();

                    config.setPlayBeep(true);
                    config.setShake(true);
                    config.setShowbottomLayout(false);
                    config.setDecodeBarCode(true);
                    config.setFrameLineColor(R.color.white);
                    config.setFullScreenScan(true);

                    intent.putExtra("zxingConfig", config);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                })
                .onDenied((List<String> permissions) -> {

                    // Permissions denied: open the app's settings page.
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    Toast.makeText(OperateMessageListActivity.this, "No permission", Toast.LENGTH_LONG).show();
                })
                .start();
    }
    /**
     * Each call sends one page request. The loading dialog shown here is dismissed in both
     * callbacks.
     */
    private void requestData(final int updateType) {
        if (updateType == UPDATE_TYPE_REFRESH) {
            // A refresh restarts paging. A load-more keeps currentPage, which updateView has
            // already moved past the last loaded page.
            currentPage = 1;
        }
        showLoadingDialog();
        String startTime = mStartTimeTV.getText().toString();
        String endTime = mEndTimeTV.getText().toString();

        Map<String, Object> params = new HashMap<>();
        // Empty filters are left out of the map, so the server gets only the ones that are set.
        // Dates are sent as displayed, in the yyyy-MM-dd form the pickers write.
        prdSn = mDeviceNumET.getText().toString().trim();
        if (!TextUtils.isEmpty(prdSn)) {
            params.put("prdSn", prdSn);
        }

        if (!TextUtils.isEmpty(startTime)) {
            params.put("startTime", startTime);
        }

        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);
        }

        params.put("offset", (currentPage - 1) * PAGE_SIZE);
        params.put("rows", PAGE_SIZE);

        enqueue(
                XTRetrofit.getTargetService(ProfileService.class).getUserOperateLogList(params),
                new SimpleCallback<Result<DeviceMessageListWrapper>>(this) {
                    @Override
                    public void onRequestSuccess(final Response<Result<DeviceMessageListWrapper>> response, final Result<DeviceMessageListWrapper> result) {
                        // result.result may be null; updateView treats that the same as an empty
                        // list.
                        dismissLoadingDialog();
                        updateView(updateType, result.result);
                        // onRefreshComplete ends the pull indicator whether or not any rows
                        // arrived.
                        refreshRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onRequestError(final int errorCode, final String message, final Response<Result<DeviceMessageListWrapper>> response) {
                        // On failure, pull-up is turned off. Only a refresh switches to the empty
                        // state, so a failed load-more keeps the rows already shown.
                        super.onRequestError(errorCode, message, response);
                        dismissLoadingDialog();
                        refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
                        if (updateType == UPDATE_TYPE_REFRESH) {
                            mNoDataContainer.setVisibility(View.VISIBLE);
                            refreshRecyclerView.setVisibility(View.GONE);
                        }
                        refreshRecyclerView.onRefreshComplete();
                    }
                }
        );
    }

    private void updateView(final int updateType, DeviceMessageListWrapper wrapper) {
        // A null or empty page shows the empty state only on refresh. On a load-more nothing
        // changes, and currentPage is not advanced.
        if (wrapper == null || wrapper.getList() == null || wrapper.getList().size() == 0) {
            if (updateType == UPDATE_TYPE_REFRESH) {
                mNoDataContainer.setVisibility(View.VISIBLE);
                refreshRecyclerView.setVisibility(View.GONE);
            }
        } else {
            // Pull-up stays on while more pages remain. For example, 61 records make 3 pages, so
            // the mode is BOTH after pages 1 and 2 and pull-down only after page 3.
            if (currentPage < getTotalPage(wrapper.getTotal())) {
                refreshRecyclerView.setMode(IPullToRefreshView.Mode.BOTH);
            } else {
                refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
            }

            // Advanced only after a non-empty page, so the next load-more asks for the following
            // offset.
            currentPage++;

            mNoDataContainer.setVisibility(View.GONE);
            refreshRecyclerView.setVisibility(View.VISIBLE);


            // setStrType tags each record with the intent's type before the records reach the
            // adapter.
            if (!TextUtils.isEmpty(this.type)){

                for (int i=0 ; i<wrapper.getList().size(); i++){

                    wrapper.getList().get(i).setStrType(this.type);
                }
            }

            // A refresh replaces the adapter's rows and keeps this wrapper. A load-more appends
            // the rows and also grows the kept wrapper's list, if a refresh has stored one.
            if (updateType == UPDATE_TYPE_REFRESH) {
                adapter.updateData(wrapper.getList());
                deviceMessageListWrapper = wrapper;
            } else {
                adapter.appendData(wrapper.getList());
                if (deviceMessageListWrapper != null) {
                    deviceMessageListWrapper.getList().addAll(wrapper.getList());
                }
            }

            // Runs after updateData or appendData so the list redraws with the changed rows.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * implement pulldown interface
     */
    @Override
    public void onPullDownToRefresh() {
        requestData(OperateMessageListActivity.UPDATE_TYPE_REFRESH);
    }

    /**
     * implement pullup interface
     */
    @Override
    public void onPullUpToRefresh() {
        requestData(OperateMessageListActivity.UPDATE_TYPE_LOAD_MORE);
    }

    /**
     * Ceiling division: 60 gives 2, 61 gives 3, and 0 gives 0.
     */
    public int getTotalPage(final int total) {
        if (total % OperateMessageListActivity.PAGE_SIZE == 0) {
            return total / OperateMessageListActivity.PAGE_SIZE;
        } else {
            return total / OperateMessageListActivity.PAGE_SIZE + 1;
        }
    }

    //dialog select start date
    private void openStartDateDialog() {
        // A new picker is created each time, preset to today. Calendar.MONTH is zero-based, hence
        // the + 1.
        startDatePopwin = new ChangeDayPopwindow(this);
        Calendar calendar = Calendar.getInstance();
        String year_s = "" + calendar.get(Calendar.YEAR);
        String month_s = "" + (calendar.get(Calendar.MONTH) + 1);
        String day_s = "" + calendar.get(Calendar.DATE);

        startDatePopwin.setDate(year_s, month_s, day_s);
        startDatePopwin.showAtLocation(mMainLayout, Gravity.BOTTOM, 0, 0);
        startDatePopwin.setBirthdayListener(new ChangeDayPopwindow.OnBirthListener() {
            @Override
            public void onClick(final String year, final String month, final String day) {
                // Builds the yyyy-MM-dd form, padding one-digit parts: month 3 becomes 03 and day
                // 7 becomes 07.
                StringBuilder sb = new StringBuilder();
                sb.append(year).append("-");
                if (month.length() != 2) {
                    sb.append("0").append(month).append("-");
                } else {
                    sb.append(month).append("-");
                }
                if (day.length() != 2) {
                    sb.append("0").append(day);
                } else {
                    sb.append(day);
                }
                // A start date that checkDate rejects against the current end date clears the
                // field. The list is refreshed either way, with or without this filter.
                if (checkDate(sb.toString(), mEndTimeTV.getText().toString())) {
                    mStartTimeTV.setText(sb.toString());
                } else {
                    mStartTimeTV.setText("");
                }
                requestData(UPDATE_TYPE_REFRESH);
            }
        });
    }

    private void openEndDateDialog() {
        endDatePopwin = new ChangeDayPopwindow(this);
        Calendar calendar = Calendar.getInstance();
        String year_s = "" + calendar.get(Calendar.YEAR);
        String month_s = "" + (calendar.get(Calendar.MONTH) + 1);
        String day_s = "" + calendar.get(Calendar.DATE);

        endDatePopwin.setDate(year_s, month_s, day_s);
        endDatePopwin.showAtLocation(mMainLayout, Gravity.BOTTOM, 0, 0);
        endDatePopwin.setBirthdayListener(new ChangeDayPopwindow.OnBirthListener() {
            @Override
            public void onClick(final String year, final String month, final String day) {
                StringBuilder sb = new StringBuilder();
                sb.append(year).append("-");
                if (month.length() != 2) {
                    sb.append("0").append(month).append("-");
                } else {
                    sb.append(month).append("-");
                }
                if (day.length() != 2) {
                    sb.append("0").append(day);
                } else {
                    sb.append(day);
                }
                // The same check from the other side: the picked end date is compared against the
                // current start date.
                if (checkDate(mStartTimeTV.getText().toString(), sb.toString())) {
                    mEndTimeTV.setText(sb.toString());
                } else {
                    mEndTimeTV.setText("");
                }
                requestData(UPDATE_TYPE_REFRESH);
            }
        });
    }

    /**
     * Returns true when either date is empty, since there is nothing to compare. Otherwise
     * compareDate1's result decides: 3 is treated as an error, 0 or below is accepted, and
     * anything above is rejected with the date_tips message. Each rejection also shows a toast.
     */
    private boolean checkDate(String startDate, String endDate) {
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return true;
        }
        int result = DateUtils.compareDate1(startDate, "yyyy-MM-dd", endDate, "yyyy-MM-dd");
        if (result == 3) {
            Log.e(TAG, "compareDate data error! result=" + result);
            ToastUtils.showToast(this, "date is error");
            return false;
        } else if (result <= 0) {
            return true;
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.date_tips));
            return false;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Either requestCode 1001 or resultCode 105 triggers a plain refresh. Otherwise, a scan
        // result with data fills the device field, moves the cursor to its end, and refreshes with
        // the scanned value as the filter.
        if (requestCode == 1001 || resultCode == 105) {
            requestData(OperateMessageListActivity.UPDATE_TYPE_REFRESH);
        }else if (requestCode == REQUEST_CODE_SCAN && data != null){
            String codedContent = data.getStringExtra("codedContent");
            mDeviceNumET.setText(codedContent);
            mDeviceNumET.setSelection(codedContent.length());
            requestData(OperateMessageListActivity.UPDATE_TYPE_REFRESH);
        }
    }


}
