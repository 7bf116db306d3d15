/*
 * Shows a paged, pull-to-refresh list of members and lets the user add a member. Tapping a member
 * loads the device list and then opens that member's device screen. onCreate binds the views, then
 * calls initView and loadData. requestData turns currentPage into an offset and fetches one page;
 * its callback passes the result to updateView, which replaces or appends the list data and
 * decides whether pull-up loading stays enabled. currentPage is shared state: requestData resets
 * it to 1 on a refresh, and updateView advances it after each non-empty page.
 */
package com.obvotix.jiaxin.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.profile.adapter.MemberRecyclerViewAdapter;
import com.obvotix.jiaxin.profile.data.MemberInfo;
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

import retrofit2.Call;
import retrofit2.Response;

public class MemberManagerActivity extends BaseActivity implements IPullToRefreshView.OnRefreshListener, TGRecyclerView.OnItemClickListener {


    /**
     * Tags passed from requestData to updateView: refresh replaces the list and load-more appends
     * to it.
     */
    private int UPDATE_TYPE_REFRESH = 1;
    private int UPDATE_TYPE_LOAD_MORE = 2;
    public static final int PAGE_SIZE = 20;

    private MemberRecyclerViewAdapter adapter;

    /**
     * 1-based number of the next page to request; requestData derives the offset from it.
     */
    private int currentPage = 1;

    /**
     * Wrapper from the last successful refresh; load-more pages are added onto its list, so it
     * grows in step with the adapter.
     */
    private MemberListWrapper memberListWrapper;

    @BindView(R.id.rl_no_data_container)
    RelativeLayout mNoDataContainer;

    @BindView(R.id.member_list)
    PullToRefreshRecyclerView refreshRecyclerView;

    @Override
    protected void initSystemBarConfigs(SystemBarConfigs systemBarConfigs) {
        super.initSystemBarConfigs(systemBarConfigs);
        // The status bar is translucent and the window does not fit it, so layout content starts
        // at the very top of the screen; initView sizes top_view to fill that strip.
        systemBarConfigs.setTranslucentStatusBar(true)
                .setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW)
                .setStatusBarVisible(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_manager);
        ButterKnife.bind(this);
        setNavigationBarVisible(false);
        initView();
        loadData();
    }


    @BindView(R.id.top_view)
    View top_view;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;

    private void initView() {
        ViewGroup.LayoutParams layoutParams = top_view.getLayoutParams();
        // top_view spans the device width and exactly the status bar height, acting as a spacer
        // above the header.
        layoutParams.width = DensityUtils.deviceWidthPX(this);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        top_view.setLayoutParams(layoutParams);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any result that returns with resultCode 100 reloads the list from page 1 (see
                // onActivityResult).
                startActivityForResult(new Intent(MemberManagerActivity.this, AddMemberActivity.class), 0);
            }
        });
        adapter = new MemberRecyclerViewAdapter(this, null);
        // BOTH enables pull-down refresh and pull-up load-more; updateView narrows this once the
        // last page is reached.
        refreshRecyclerView.setMode(IPullToRefreshView.Mode.BOTH);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnItemClickListener(this);
    }

    /**
     * Fetches the current user's bound devices (isBind 1) in one request of up to 1000 rows from
     * offset 0, stores them on the application object, then opens the member's device screen. On
     * error only the loading dialog is closed and nothing opens.
     */
    private void requestDeviceList(MemberInfo member) {
        showLoadingDialog();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("offset", 0);
        parameters.put("rows", 1000);
        parameters.put("isBind", 1);
        Call<Result<RegionDeviceListWrapper>> call;
        call = XTRetrofit.getTargetService(DeviceService.class).getUserDeviceList(parameters);
        enqueue(call, new SimpleCallback<Result<RegionDeviceListWrapper>>(this) {
            @Override
            public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response, Result<RegionDeviceListWrapper> result) {
                dismissLoadingDialog();
                ((MikaApplication) MikaApplication.getContext()).setDeviceList(result.result.getList());
                openDeviceList(member);
            }

            @Override
            public void onRequestError(int errorCode, String error, Response<Result<RegionDeviceListWrapper>> response) {
                super.onRequestError(errorCode, error, response);
                dismissLoadingDialog();
            }
        });
    }

    private void openDeviceList(MemberInfo member) {
        Intent intent = new Intent(this, MemberDeviceListActivity.class);
        intent.putExtra("name", member.getName());
        intent.putExtra("account", member.getAccount());
        intent.putExtra("userId", member.getUserId());
        startActivityForResult(intent, 1000);
    }

    public void loadData() {
        requestData(UPDATE_TYPE_REFRESH);
    }

    private void updateView(int requestType, MemberListWrapper wrapper) {
        // An empty or missing page on a refresh switches to the no-data view. On a load-more it
        // returns with currentPage and mode unchanged, leaving the loaded list as it was.
        if (wrapper == null || wrapper.getList() == null || wrapper.getList().size() == 0) {
            if (requestType == UPDATE_TYPE_REFRESH) {
                mNoDataContainer.setVisibility(View.VISIBLE);
                refreshRecyclerView.setVisibility(View.GONE);
            }
            return;
        }

        // Example with total 45: getTotalPage gives 3, so after pages 1 and 2 the mode stays BOTH.
        // After page 3, 3 < 3 is false and only pull-down remains.
        if (currentPage < getTotalPage(wrapper.getTotal())) {
            refreshRecyclerView.setMode(IPullToRefreshView.Mode.BOTH);
        } else {
            refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
        }

        // Advanced after the mode check, so that check compares the page just loaded against the
        // page count.
        currentPage++;

        mNoDataContainer.setVisibility(View.GONE);
        refreshRecyclerView.setVisibility(View.VISIBLE);
        if (requestType == UPDATE_TYPE_REFRESH) {
            adapter.updateData(wrapper.getList());
            memberListWrapper = wrapper;
        } else {
            adapter.appendData(wrapper.getList());
            if (memberListWrapper != null) {
                memberListWrapper.getList().addAll(wrapper.getList());
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void requestData(final int requestType) {
        // Without a signed-in user, no request is sent and no loading dialog is shown.
        if (MikaApplication.getUserInfo(this) == null) {
            return;
        }

        if (requestType == UPDATE_TYPE_REFRESH) {
            currentPage = 1;
        }

        showLoadingDialog();
        Map<String, Object> parameters = new HashMap<>();
        // The offset counts the whole pages already loaded: currentPage 3 gives (3 - 1) * 20 = 40,
        // with 20 rows requested.
        parameters.put("offset", (currentPage - 1) * PAGE_SIZE);
        parameters.put("rows", PAGE_SIZE);
        Call<Result<MemberListWrapper>> call = XTRetrofit.getTargetService(MemberService.class).getMemberList(parameters);
        enqueue(call, new SimpleCallback<Result<MemberListWrapper>>(this) {
            @Override
            public void onRequestSuccess(Response<Result<MemberListWrapper>> response, Result<MemberListWrapper> result) {
                dismissLoadingDialog();
                updateView(requestType, result.result);
                refreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onRequestError(int errorCode, String error, Response<Result<MemberListWrapper>> response) {
                super.onRequestError(errorCode, error, response);
                dismissLoadingDialog();
                // After a failure only pull-down refresh stays available, until a later success
                // sets the mode again.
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
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // The tapped member is passed along so openDeviceList can put its name, account and userId
        // into the intent.
        requestDeviceList(adapter.getItem(position));
    }

    @Override
    public void onDestroy() {
        TGApplicationProxy.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            loadData();
        }
    }

    /**
     * Rounds up: 40 gives 2, 45 gives 45 / 20 + 1 = 3, and 0 gives 0.
     */
    public int getTotalPage(int total) {
        if (total % PAGE_SIZE == 0) {
            return total / PAGE_SIZE;
        }
        return total / PAGE_SIZE + 1;

    }
}
