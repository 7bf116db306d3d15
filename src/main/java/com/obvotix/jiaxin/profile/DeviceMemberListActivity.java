/*
 * Lists every member cached by the application for one device, with a check flag marking the
 * members who already have access, and sends a change to the server when a member's switch is
 * toggled. The device name and id arrive as intent extras and are read in initView before loadData
 * sends the first request. On success, the cached members are reset to unchecked, matched by
 * userId against the device's member list from the server, and handed to updateView. Toggles reach
 * onSwitch through the adapter's switch listener; onSwitch posts the device id, account and on/off
 * flag and reports the outcome in a toast.
 */
package com.obvotix.jiaxin.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.profile.adapter.DeviceMemberRecyclerViewAdapter;
import com.obvotix.jiaxin.profile.data.MemberInfo;
import com.obvotix.jiaxin.profile.data.MemberListWrapper;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.mn.tiger.app.TGApplicationProxy;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;
import com.mn.tiger.widget.pulltorefresh.IPullToRefreshView;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;
import com.mn.tiger.widget.recyclerview.TGRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class DeviceMemberListActivity extends BaseActivity implements
        IPullToRefreshView.OnRefreshListener,
        TGRecyclerView.OnItemClickListener,DeviceMemberRecyclerViewAdapter.DeviceSwitchListener {


    RelativeLayout mNoDataContainer;
    PullToRefreshRecyclerView refreshRecyclerView;
    View top_view;
    TextView tvTitle;
    RelativeLayout rlBack;
    RelativeLayout rlMore;
    private DeviceMemberRecyclerViewAdapter adapter;
    /**
     * This holds the wrapper from the last refresh; load-more results are appended to its list.
     */
    private MemberListWrapper memberListWrapper;
    private int UPDATE_TYPE_REFRESH = 1;
    private int UPDATE_TYPE_LOAD_MORE = 2;
    private int currentPage = 1;
    public static final int PAGE_SIZE = 100;
    /**
     * This comes from the "devId" extra and is sent with both the member query and every switch
     * change.
     */
    private String deviceId;

    @Override
    protected void initSystemBarConfigs(SystemBarConfigs configs) {
        super.initSystemBarConfigs(configs);
        configs.setTranslucentStatusBar(true).setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW)
                .setStatusBarVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_member_list);
        ButterKnife.bind(this);
        setNavigationBarVisible(false);
        initView();
        loadData();
    }

    private void initView() {
        String name = getIntent().getStringExtra("name");
        // The id must be read here, before loadData, so that the first request carries it.
        deviceId = getIntent().getStringExtra("devId");
        tvTitle.setText(name);
        ViewGroup.LayoutParams layoutParams = top_view.getLayoutParams();
        layoutParams.width = DensityUtils.deviceWidthPX(this);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        top_view.setLayoutParams(layoutParams);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter = new DeviceMemberRecyclerViewAdapter(this,null);
        // The adapter reports each member toggle back to this activity through onSwitch.
        adapter.setDeviceSwitchListener(this);
        refreshRecyclerView.setMode(IPullToRefreshView.Mode.BOTH);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnItemClickListener(this);
    }

    public void loadData(){
        requestData(UPDATE_TYPE_REFRESH);
    }

    private void updateView(int updateType, MemberListWrapper wrapper) {
        if (null == wrapper || null == wrapper.getList() || wrapper.getList().size() == 0) {
            if (updateType == UPDATE_TYPE_REFRESH) {
                mNoDataContainer.setVisibility(View.VISIBLE);
                refreshRecyclerView.setVisibility(View.GONE);
            }
            return;
        }
        // After any non-empty result, pull-up is switched off, leaving pull-down as the only way
        // to reload.
        refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
        mNoDataContainer.setVisibility(View.GONE);
        refreshRecyclerView.setVisibility(View.VISIBLE);

        if (updateType == UPDATE_TYPE_REFRESH) {
            adapter.updateData(wrapper.getList());
            // A refresh replaces the adapter data and keeps this wrapper as the base that
            // load-more results are appended to.
            this.memberListWrapper = wrapper;
        } else {
            adapter.appendData(wrapper.getList());
            if (this.memberListWrapper != null) {
                this.memberListWrapper.getList().addAll(wrapper.getList());
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void requestData(final int updateType) {
        // Without stored user info, no request is sent and no loading dialog is shown.
        if (MikaApplication.getUserInfo(this) == null) {
            return;
        }
        if (updateType == UPDATE_TYPE_REFRESH) {
            currentPage = 1;
        }

        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // The offset is fixed at 0, so each request asks for up to PAGE_SIZE members of this
        // device from the first row.
        params.put("offset", 0);
        params.put("rows", PAGE_SIZE);
        params.put("devId",deviceId);
        enqueue(XTRetrofit.getTargetService(MemberService.class).getMemberForDevice(params), new SimpleCallback<Result<MemberListWrapper>>(this) {

            @Override
            public void onRequestSuccess(Response<Result<MemberListWrapper>> response, Result<MemberListWrapper> result) {
                // The rows shown are the application's cached MemberInfo objects, so the check
                // flags set below change that shared cache in place.
                List<MemberInfo> memberList = ((MikaApplication)MikaApplication.getContext()).getMemberList();
                MemberListWrapper listWrapper = new MemberListWrapper();
                // If the cache is null or empty, it is passed through untouched, and a refresh
                // then shows the no-data view.
                if(memberList == null || memberList.isEmpty()){
                }else {
                    // flags from an earlier load are cleared, so a revoked member shows unchecked
                    for(MemberInfo member : memberList){
                        member.setCheck(false);
                    }
                    List<MemberInfo> list = result.result.getList();
                    // When the device has no members, the cached list is shown unchecked.
                    if(list == null || list.isEmpty()){
                    }else {
                        // mark every member that already has access to this device
                        for(MemberInfo member : memberList){
                            // For example, with cached users 1, 2 and 3 and a device list holding
                            // only user 2, only the second cached member ends with its check flag
                            // set to true.
                            for(MemberInfo info : list){
                                // Members are matched by userId; the inner loop stops at the first
                                // match.
                                if(info.getUserId().equals(member.getUserId())){
                                    member.setCheck(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The wrapper always carries the cached list, not the server's list, so every
                // cached member gets a row.
                listWrapper.setList(memberList);
                dismissLoadingDialog();
                updateView(updateType,listWrapper);
                // This ends the pull indicator after the list has been updated.
                refreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onRequestError(int statusCode, String message, Response<Result<MemberListWrapper>> response) {
                super.onRequestError(statusCode, message, response);
                dismissLoadingDialog();
                // After a failed request, pull-up is disabled, so a retry goes through pull-down
                // only.
                refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
                refreshRecyclerView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh() {
        requestData(UPDATE_TYPE_REFRESH);
    }

    @Override
    public void onPullUpToRefresh() {
        requestData(UPDATE_TYPE_LOAD_MORE);
    }

    @Override
    public void onDestroy() {
        TGApplicationProxy.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Row taps do nothing here; membership changes go through onSwitch instead.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {

    }

    public int getTotalPage(int total) {
        return total % PAGE_SIZE == 0 ? total / PAGE_SIZE :
                total / PAGE_SIZE + 1;
    }

    @Override
    public void onSwitch(boolean isCheck,final MemberInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", deviceId);
        params.put("account",info.getAccount());
        // A checked switch is sent as "1" and an unchecked one as "0".
        params.put("onoff",isCheck?"1":"0");
        showLoadingDialog();
        enqueue(XTRetrofit.getTargetService(MemberService.class).setDeviceForMember(params), new SimpleCallback<Result>(this) {

            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                // On success only a toast is shown; the member list is not reloaded.
                ToastUtils.showToast(getContext(), getString(R.string.mine_set_device_success));
            }

            @Override
            public void onRequestError(int statusCode, String message, Response<Result> response) {
                super.onRequestError(statusCode, message, response);
                dismissLoadingDialog();
                // The toast shows the server's message when there is one and falls back to a local
                // failure string when the message is empty or null.
                ToastUtils.showToast(getContext(), TextUtils.isEmpty(message) ? getString(R.string.mine_set_device_failed) : message);
            }
        });
    }


}
