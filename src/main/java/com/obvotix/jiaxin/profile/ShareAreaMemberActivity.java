/*
 * Shows the user's members and marks the ones the region is already shared with, using two
 * requests in a row. requestData fetches the members, then requestShared fetches the region's
 * member list, ticks each member whose userId matches and hands the list to the adapter. Toggling
 * a row's switch reaches onSwitch, which sends the share or unshare request and reloads both lists
 * if it fails. Pull-down refresh runs the same two-step load again. The loading dialog opened in
 * requestData is dismissed in requestShared's success handler.
 */
package com.obvotix.jiaxin.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.profile.adapter.DeviceMemberRecyclerViewAdapter;
import com.obvotix.jiaxin.profile.data.MemberInfo;
import com.obvotix.jiaxin.profile.data.MemberListWrapper;
import com.obvotix.jiaxin.region.RegionService;
import com.obvotix.jiaxin.region.data.RegionInfo;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.mn.tiger.utility.ToastUtils;
import com.mn.tiger.widget.pulltorefresh.IPullToRefreshView;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * The user's members, each with a switch that shares the devices of one region (extra
 * "regionInfo") with that member or takes them back. A member's switch is on when the region's
 * devices are shared with the member.
 */
public class ShareAreaMemberActivity extends BaseActivity implements
        IPullToRefreshView.OnRefreshListener, DeviceMemberRecyclerViewAdapter.DeviceSwitchListener {

    /**
     * Shown in place of the list when the member list comes back null or empty.
     */
    private RelativeLayout mNoDataContainer;
    private PullToRefreshRecyclerView refreshRecyclerView;
    private DeviceMemberRecyclerViewAdapter adapter;
    /**
     * Comes from the extra "regionInfo", which must be present because its name is read at once in
     * onCreate. Its id is sent as "areaId" in both the shared-member request and the share
     * request.
     */
    private RegionInfo regionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_share_area_member);
        mNoDataContainer = findViewById(R.id.rl_no_data_container);
        refreshRecyclerView = findViewById(R.id.area_member_list);
        regionInfo = (RegionInfo) getIntent().getSerializableExtra("regionInfo");
        getNavigationBar().setMiddleText(regionInfo.getName());
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(v -> finish());

        // The adapter starts with no items and is filled by requestShared. Its listener wrapper
        // sets a member's check flag before onSwitch here is called.
        adapter = new DeviceMemberRecyclerViewAdapter(this, null);
        adapter.setDeviceSwitchListener(this);
        // Only pull-from-start is enabled because the whole list comes in a single request, with
        // no later pages to load.
        refreshRecyclerView.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setOnRefreshListener(this);
        requestData();
    }

    /** The members, then which of them the region is shared with. */
    private void requestData() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // Offset 0 with rows 1000 asks for a single page of up to 1000 members.
        params.put("offset", 0);
        params.put("rows", 1000);
        enqueue(XTRetrofit.getTargetService(MemberService.class).getMemberList(params), new SimpleCallback<Result<MemberListWrapper>>(this) {
            @Override
            public void onRequestSuccess(Response<Result<MemberListWrapper>> response, Result<MemberListWrapper> result) {
                // A null result is passed on as null members, which requestShared shows as the
                // no-data view.
                requestShared(result.result == null ? null : result.result.getList());
            }

            @Override
            public void onRequestError(int code, String message, Response<Result<MemberListWrapper>> response) {
                super.onRequestError(code, message, response);
                refreshRecyclerView.onRefreshComplete();
            }
        });
    }

    /**
     * Matches members to the region's list by userId with a nested loop that stops at the first
     * hit. For example, members A, B and C with a shared list of [C] leave only C checked.
     * Unmatched members keep the check value they arrived with.
     */
    private void requestShared(final List<MemberInfo> members) {
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", regionInfo.getId());
        enqueue(XTRetrofit.getTargetService(RegionService.class).getRegionMemberList(params), new SimpleCallback<Result<MemberListWrapper>>(this) {
            @Override
            public void onRequestSuccess(Response<Result<MemberListWrapper>> response, Result<MemberListWrapper> result) {
                // Dismissing the dialog and completing the refresh here ends both the first load
                // and any pull-down.
                dismissLoadingDialog();
                refreshRecyclerView.onRefreshComplete();
                List<MemberInfo> shared = result.result == null ? null : result.result.getList();
                if (members != null && shared != null) {
                    for (MemberInfo member : members) {
                        for (MemberInfo info : shared) {
                            // Calls equals on the shared entry's userId, so that id must be
                            // non-null. The member's id may be null.
                            if (info.getUserId().equals(member.getUserId())) {
                                member.setCheck(true);
                                break;
                            }
                        }
                    }
                }
                // A null or empty member list hides the list and shows the no-data container.
                boolean empty = members == null || members.isEmpty();
                mNoDataContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
                refreshRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                adapter.updateData(members);
            }

            @Override
            public void onRequestError(int code, String message, Response<Result<MemberListWrapper>> response) {
                super.onRequestError(code, message, response);
                refreshRecyclerView.onRefreshComplete();
            }
        });
    }

    /**
     * Sends the member's account, not userId, together with the region id. By the time this runs,
     * the adapter's wrapper has already set info's check to isCheck.
     */
    @Override
    public void onSwitch(boolean isCheck, MemberInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", regionInfo.getId());
        params.put("account", info.getAccount());
        // "1" shares the region's devices with the member, "0" takes them back
        params.put("onoff", isCheck ? "1" : "0");
        showLoadingDialog();
        enqueue(XTRetrofit.getTargetService(RegionService.class).shareRegion(params), new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                // Records the confirmed state on the member. It is the same value the adapter
                // wrapper set before the request.
                info.setCheck(isCheck);
                ToastUtils.showToast(getContext(), getString(R.string.mine_set_device_success));
            }

            @Override
            public void onRequestError(int code, String message, Response<Result> response) {
                super.onRequestError(code, message, response);
                ToastUtils.showToast(getContext(), TextUtils.isEmpty(message) ? getString(R.string.mine_set_device_failed) : message);
                // The switch is not flipped back locally. Instead both lists are fetched again, so
                // every switch shows the server's state.
                requestData();
            }
        });
    }

    @Override
    public void onPullDownToRefresh() {
        requestData();
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up is not enabled by the mode set in onCreate, so this only ends any refresh
        // indicator.
        refreshRecyclerView.onRefreshComplete();
    }
}
