/*
 * Builds the region tab: a banner of images, a line naming the default region, and a list of the
 * user's regions, filled by three independent requests started from loadData. A tap on a region,
 * or on the default-region line, goes through onItemClick. That opens the device list or, for
 * model 2, first loads the region's devices and opens the monitor screen with only the cameras. A
 * long press edits the region or sets it as default. Adding, editing and setting the default all
 * end in loadData, so all three sections refresh together.
 */
package com.obvotix.jiaxin.region;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mn.tiger.app.TGApplicationProxy;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.HomeBannerOutInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.home.adapter.ImageAdapter;
import com.obvotix.jiaxin.home.fragment.MainBaseFragment;
import com.obvotix.jiaxin.region.adapter.RegionRecyclerViewAdapter;
import com.obvotix.jiaxin.region.data.RegionInfo;
import com.obvotix.jiaxin.region.data.RegionListWrapper;
import com.obvotix.jiaxin.region.data.RegionWrapper;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 区域Tab：广告图，默认区域，用户的区域列表。A tap opens the region (its devices, or its cameras for a
 * monitor region), a long press edits it or makes it the default region, the add button adds a region.
 */
public class RegionFragment extends MainBaseFragment implements RegionRecyclerViewAdapter.Listener {

    /**
     * Shared by the add and the edit screens, so a return from either reloads the whole tab.
     */
    private static final int REQUEST_ADD_REGION = 100;

    private Banner banner;
    private ImageAdapter imageAdapter;
    private TextView defaultRegionTV;
    private View noDataView;
    private RegionRecyclerViewAdapter adapter;
    /**
     * Null until requestDefaultRegion finds one; the default-region line ignores taps while it is
     * null.
     */
    private RegionInfo defaultRegion;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_region_fragment, null);
        banner = view.findViewById(R.id.banner);
        // Starts empty; requestBanners fills it.
        imageAdapter = new ImageAdapter(getActivity(), new ArrayList<>());
        banner.setAdapter(imageAdapter).setIndicator(new CircleIndicator(getActivity()));
        defaultRegionTV = view.findViewById(R.id.tv_default_region);
        defaultRegionTV.setOnClickListener(v -> {
            if (defaultRegion != null) {
                onItemClick(defaultRegion);
            }
        });
        noDataView = view.findViewById(R.id.tv_no_region);
        RecyclerView listView = view.findViewById(R.id.region_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; requestRegionList supplies the list.
        adapter = new RegionRecyclerViewAdapter(getActivity(), null);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // The add screen uses the same request code as editing, so onActivityResult treats both
        // alike.
        view.findViewById(R.id.tv_add_region).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), AddRegionActivity.class), REQUEST_ADD_REGION));
        return view;
    }

    @Override
    public void loadData() {
        // Each request's callback updates only its own views, so the order of these three calls
        // does not matter.
        requestRegionList();
        requestDefaultRegion();
        requestBanners();
    }

    private void requestRegionList() {
        Map<String, Object> params = new HashMap<>();
        params.put("offset", 0);
        // Always asks for one page of 1000 rows from offset 0.
        params.put("rows", 1000);
        enqueue(XTRetrofit.getTargetService(RegionService.class).getRegionList(params),
                new SimpleCallback<Result<RegionListWrapper>>(getActivity()) {
                    @Override
                    public void onRequestSuccess(Response<Result<RegionListWrapper>> response,
                                                 Result<RegionListWrapper> result) {
                        // A null result reaches the adapter as null. The empty view then follows
                        // the adapter's item count, e.g. a count of 0 shows tv_no_region.
                        List<RegionInfo> list = result.result == null ? null : result.result.getList();
                        adapter.updateData(list);
                        noDataView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void requestDefaultRegion() {
        enqueue(XTRetrofit.getTargetService(RegionService.class).getDefaultRegion(),
                new SimpleCallback<Result<RegionWrapper>>(getActivity()) {
                    @Override
                    public void onRequestSuccess(Response<Result<RegionWrapper>> response,
                                                 Result<RegionWrapper> result) {
                        // A null result or a null area hides the line and clears defaultRegion, so
                        // an old default is not kept once the server stops returning one.
                        defaultRegion = result.result == null ? null : result.result.getArea();
                        defaultRegionTV.setVisibility(defaultRegion == null ? View.GONE : View.VISIBLE);
                        if (defaultRegion != null) {
                            // Formats the region name into the home_default_region string.
                            defaultRegionTV.setText(getString(R.string.home_default_region, defaultRegion.getName()));
                        }
                    }
                });
    }

    private void requestBanners() {
        // Sends an empty parameter map.
        enqueue(XTRetrofit.getTargetService(RegionService.class).getQueryList(new HashMap<>()),
                new SimpleCallback<Result<HomeBannerOutInfo>>(getActivity()) {
                    @Override
                    public void onRequestSuccess(Response<Result<HomeBannerOutInfo>> response,
                                                 Result<HomeBannerOutInfo> result) {
                        // Keeps the previous images when the answer has no list; visibility then
                        // depends on what the adapter already holds.
                        if (result.result != null && result.result.getList() != null) {
                            imageAdapter.updateData(result.result.getList());
                        }
                        // Uses getRealCount, so 0 images hides the banner.
                        banner.setVisibility(imageAdapter.getRealCount() == 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * A monitor region (model 2) opens its cameras; any other region its device list, with the
     * region-wide buttons for a control region (model 1).
     */
    @Override
    public void onItemClick(RegionInfo region) {
        // Model 2 returns early; models 0, 3 and any other value fall through to the device list.
        if (region.getModel() == 2) {
            openMonitor(region);
            return;
        }
        Intent intent = new Intent(getActivity(), RegionDeviceListActivity.class);
        intent.putExtra("areaId", region.getId());
        intent.putExtra("name", region.getName());
        // For example, model 1 gives isControl true, while models 0 and 3 give false.
        intent.putExtra("isControl", region.getModel() == 1);
        startActivity(intent);
    }

    /**
     * The monitor screen opens only after this request succeeds, carrying the region and the
     * filtered camera list.
     */
    private void openMonitor(final RegionInfo region) {
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", region.getId());
        params.put("offset", 0);
        params.put("rows", 1000);
        enqueue(XTRetrofit.getTargetService(DeviceService.class).getRegionDeviceList(params),
                new SimpleCallback<Result<RegionDeviceListWrapper>>(getActivity()) {
                    @Override
                    public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response,
                                                 Result<RegionDeviceListWrapper> result) {
                        ArrayList<RegionDeviceInfo> cameraList = new ArrayList<>();
                        if (result.result != null && result.result.getList() != null) {
                            for (RegionDeviceInfo info : result.result.getList()) {
                                // The type match ignores case, so "camera" and "CAMERA" both
                                // count; every other device type is dropped.
                                if ("CAMERA".equalsIgnoreCase(info.getPrdType())) {
                                    cameraList.add(info);
                                }
                            }
                        }
                        Intent intent = new Intent(getActivity(), RegionMonitorActivity.class);
                        intent.putExtra("regionInfo", region);
                        // An empty list still opens the monitor screen.
                        intent.putExtra("cameraList", (Serializable) cameraList);
                        startActivity(intent);
                    }
                });
    }

    /**
     * A long press offers to edit the region or to make it the default one.
     */
    @Override
    public void onItemLongClick(final RegionInfo region) {
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{getString(R.string.edit_region), getString(R.string.set_defult)}, (dialog, which) -> {
                    // which is the position in the items array: 0 edits the region, any other
                    // value sets it as default.
                    if (which == 0) {
                        Intent intent = new Intent(getActivity(), AddRegionActivity.class);
                        intent.putExtra("regionInfo", region);
                        // Uses the same request code as adding, so returning from the edit reloads
                        // through onActivityResult.
                        startActivityForResult(intent, REQUEST_ADD_REGION);
                    } else {
                        setDefaultRegion(region);
                    }
                }).show();
    }

    private void setDefaultRegion(RegionInfo region) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", region.getId());
        enqueue(XTRetrofit.getTargetService(RegionService.class).setDefaultRegion(params),
                new SimpleCallback<Result>(getActivity()) {
                    @Override
                    public void onRequestSuccess(Response<Result> response, Result result) {
                        // Reloads all three sections, which updates the default-region line.
                        loadData();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // added, edited or deleted: an edit answers RESULT_CANCELED like back does
        if (requestCode == REQUEST_ADD_REGION) {
            // Reloads whatever the result code is.
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        TGApplicationProxy.getBus().unregister(this);
        super.onDestroy();
    }
}
