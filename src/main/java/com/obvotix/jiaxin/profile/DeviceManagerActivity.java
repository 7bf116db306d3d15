/*
 * Shows the signed-in user's bound devices in a pull-to-refresh list, fetched 100 rows at a time,
 * and opens a device's member screen when a row is tapped. onCreate binds the views, caches the
 * full member list in the application object and loads the first page. A pull-down reloads from
 * page 1, and a pull-up fetches the next page. currentPage is shared state: requestDeviceData
 * turns it into a row offset, and updateView advances it after each non-empty page and switches
 * pull-up off once the last page has arrived. Tapping a row first re-fetches the member cache and
 * then starts DeviceMemberListActivity with the device's name and id.
 */
package com.obvotix.jiaxin.profile;

import android.content.Intent;
import android.os.Bundle;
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
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.profile.adapter.MineDeviceRecyclerViewAdapter;
import com.obvotix.jiaxin.profile.data.MemberListWrapper;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.mn.tiger.app.TGApplicationProxy;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.widget.pulltorefresh.IPullToRefreshView;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;
import com.mn.tiger.widget.recyclerview.TGRecyclerView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class DeviceManagerActivity extends BaseActivity implements
        IPullToRefreshView.OnRefreshListener,
        TGRecyclerView.OnItemClickListener  {


    RelativeLayout mNoDataContainer;
    PullToRefreshRecyclerView refreshRecyclerView;
    View top_view;
    TextView tvTitle;
    RelativeLayout rlBack;
    RelativeLayout rlMore;
    private MineDeviceRecyclerViewAdapter adapter;
    private RegionDeviceListWrapper wrapper;
    /**
     * The two update types tell updateView whether to replace the list (refresh) or append to it
     * (load more).
     */
    private int UPDATE_TYPE_REFRESH = 1;
    private int UPDATE_TYPE_LOAD_MORE = 2;
    /**
     * This is the 1-based number of the page the next request fetches. It is reset to 1 on refresh
     * and incremented by updateView after each non-empty page.
     */
    private int currentPage = 1;
    public static final int PAGE_SIZE = 100;

    @Override
    protected void initSystemBarConfigs(SystemBarConfigs configs) {
        super.initSystemBarConfigs(configs);
        // The status bar is made translucent and hidden so the layout draws beneath it; initView
        // then sizes top_view to fill that strip.
        configs.setTranslucentStatusBar(true).setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW)
                .setStatusBarVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        // Views must be bound before initView runs, because initView dereferences the bound fields
        // directly.
        ButterKnife.bind(this);
        setNavigationBarVisible(false);
        initView();
        // Both requests are asynchronous and independent, so the member cache may fill before or
        // after the first device page arrives.
        requestMemberList();
        requestDeviceData(UPDATE_TYPE_REFRESH);
    }

    private void initView() {
        tvTitle.setText(getString(R.string.mine_device_manager));
        ViewGroup.LayoutParams layoutParams = top_view.getLayoutParams();
        // top_view spans the full screen width and is exactly the status bar's height, which
        // pushes the content below it clear of the status bar.
        layoutParams.width = DensityUtils.deviceWidthPX(this);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        top_view.setLayoutParams(layoutParams);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter starts with no data; updateView fills it when the first page arrives.
        adapter = new MineDeviceRecyclerViewAdapter(this,null);
        // Both pull directions are enabled at first; updateView narrows this to pull-down only
        // once the last page is reached.
        refreshRecyclerView.setMode(IPullToRefreshView.Mode.BOTH);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnItemClickListener(this);
    }

    private void requestMemberList(){
        final Map<String,Object> params = new HashMap<>();
        // Up to 1000 members are fetched in one request starting at offset 0, with no paging.
        params.put("offset", 0);
        params.put("rows", 1000);
        enqueue(XTRetrofit.getTargetService(MemberService.class).getMemberList(params), new SimpleCallback<Result<MemberListWrapper>>(this){
            @Override
            public void onRequestSuccess(Response<Result<MemberListWrapper>> response, Result<MemberListWrapper> result) {
                ((MikaApplication)MikaApplication.getContext()).setMemberList(result.result.getList());
            }
            @Override
            public void onRequestError(int statusCode, String message, Response<Result<MemberListWrapper>> response) {
                super.onRequestError(statusCode, message, response);
            }
        });
    }

    private void updateView(int updateType, RegionDeviceListWrapper wrapper) {
        // On a null or empty page, a refresh switches to the no-data view, while a load-more keeps
        // the current list. In both cases the method returns without advancing currentPage.
        if (null == wrapper || null == wrapper.getList() || wrapper.getList().size() == 0) {
            if (updateType == UPDATE_TYPE_REFRESH) {
                mNoDataContainer.setVisibility(View.VISIBLE);
                refreshRecyclerView.setVisibility(View.GONE);
            }
            return;
        }
        // For example, with a total of 250, getTotalPage returns 3. Pages 1 and 2 keep BOTH, and
        // on page 3 the check 3 < 3 fails, so only pull-down stays enabled.
        if (currentPage < getTotalPage(wrapper.getTotal())) {
            refreshRecyclerView.setMode(IPullToRefreshView.Mode.BOTH);
        } else {
            refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
        }
        // The page number advances only after the comparison, so the next request's offset becomes
        // (currentPage - 1) * PAGE_SIZE for the page that follows.
        currentPage += 1;

        mNoDataContainer.setVisibility(View.GONE);
        refreshRecyclerView.setVisibility(View.VISIBLE);

        if (updateType == UPDATE_TYPE_REFRESH) {
            // A refresh replaces the adapter data and keeps this wrapper as the base that later
            // load-more pages are appended to.
            adapter.updateData(wrapper.getList());
            this.wrapper = wrapper;
        } else {
            adapter.appendData(wrapper.getList());
            if (this.wrapper != null) {
                // Load-more rows are added both to the adapter and to the kept wrapper's list, so
                // both hold the full set.
                this.wrapper.getList().addAll(wrapper.getList());
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void requestDeviceData(final int updateType) {
        // Without stored user info, no request is sent and no loading dialog is shown.
        if (MikaApplication.getUserInfo(this) == null) {
            return;
        }
        if (updateType == UPDATE_TYPE_REFRESH) {
            // Resetting to page 1 makes the offset below 0, so a refresh always starts from the
            // first row.
            currentPage = 1;
        }

        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // For example, page 3 gives offset (3 - 1) * 100 = 200, with 100 rows requested.
        params.put("offset", (currentPage - 1) * PAGE_SIZE);
        params.put("rows", PAGE_SIZE);
        params.put("isBind",1);
        enqueue(XTRetrofit.getTargetService(DeviceService.class).getUserDeviceList(params), new SimpleCallback<Result<RegionDeviceListWrapper>>(this) {

            @Override
            public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response, Result<RegionDeviceListWrapper> result) {
                dismissLoadingDialog();
                // updateType is captured from the enclosing call, so the response is applied as a
                // replace or an append to match the request that produced it.
                updateView(updateType,result.result);
                // This ends the pull indicator after the list has been updated.
                refreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onRequestError(int statusCode, String message, Response<Result<RegionDeviceListWrapper>> response) {
                super.onRequestError(statusCode, message, response);
                dismissLoadingDialog();
                // After a failed request, pull-up is disabled, so the user can retry only by
                // pulling down, which reloads from page 1.
                refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
                refreshRecyclerView.onRefreshComplete();
            }
        });
    }

    /**
     * This rounds up to whole pages: 200 gives 2, 250 gives 2 + 1 = 3, and 0 gives 0.
     */
    public int getTotalPage(int total) {
        return total % PAGE_SIZE == 0 ? total / PAGE_SIZE :
                total / PAGE_SIZE + 1;
    }

    @Override
    public void onPullDownToRefresh() {
        requestDeviceData(UPDATE_TYPE_REFRESH);
    }

    @Override
    public void onPullUpToRefresh() {
        requestDeviceData(UPDATE_TYPE_LOAD_MORE);
    }

    @Override
    public void onDestroy() {
        // The activity is unregistered from the shared bus before the base class tears down.
        TGApplicationProxy.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 triggers a full reload from page 1; other codes are ignored.
        if (requestCode == 1000) {
            requestDeviceData(UPDATE_TYPE_REFRESH);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        RegionDeviceInfo deviceInfo = adapter.getItem(position);
        // This overload refreshes the member cache before opening the member screen for the tapped
        // device.
        requestMemberList(deviceInfo);
    }
    private void requestMemberList(final RegionDeviceInfo deviceInfo){
        // Unlike the onCreate variant, this one shows a loading dialog and continues to the member
        // screen only when the request succeeds.
        showLoadingDialog();
        final Map<String,Object> params = new HashMap<>();
        params.put("offset", 0);
        params.put("rows", 1000);
        enqueue(XTRetrofit.getTargetService(MemberService.class).getMemberList(params), new SimpleCallback<Result<MemberListWrapper>>(this){
            @Override
            public void onRequestSuccess(Response<Result<MemberListWrapper>> response, Result<MemberListWrapper> result) {
                dismissLoadingDialog();
                ((MikaApplication)MikaApplication.getContext()).setMemberList(result.result.getList());
                // The member screen is opened only after the cache is updated, so it reads the
                // freshly fetched members.
                openMemberList(deviceInfo);
            }
            @Override
            public void onRequestError(int statusCode, String message, Response<Result<MemberListWrapper>> response) {
                dismissLoadingDialog();
                super.onRequestError(statusCode, message, response);
            }
        });
    }

    private void openMemberList(RegionDeviceInfo info){
        Intent intent = new Intent(this, DeviceMemberListActivity.class);
        // DeviceMemberListActivity.initView reads the "name" and "devId" extras back out of this
        // intent.
        intent.putExtra("name",info.getPrdName());
        intent.putExtra("devId",info.getId());
        startActivity(intent);
    }
}
