/*
 * Shows the user's device list and sends each tap to the right screen. onCreateView builds an
 * empty adapter whose rows are drawn by DeviceViewHolder. loadData fills it from a single request
 * and shows the empty view when no rows come back. A tap opens the camera's live view or the
 * door's screen, depending on the product type. A return from the add screen with result code 100
 * reloads the list.
 */
package com.obvotix.jiaxin.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mn.tiger.app.TGApplicationProxy;
import com.mn.tiger.widget.recyclerview.TGRecyclerView;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewAdapter;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewHolder;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.device.view.DoorControlView;
import com.obvotix.jiaxin.home.fragment.MainBaseFragment;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 设备Tab：用户的设备列表。A door row shows its state and its control buttons; tapping a door opens
 * its screen with its cameras, tapping a camera opens its live view, the add button adds a device.
 */
public class DeviceFragment extends MainBaseFragment {

    /**
     * Request code for the add screen. onActivityResult reloads only when this request comes back
     * with result code 100.
     */
    private static final int REQUEST_ADD_DEVICE = 100;

    private View noDataView;
    /**
     * Created empty in onCreateView and refilled by each loadData. The click listener reads rows
     * from it by position, so a tap always follows the last loaded list.
     */
    private TGRecyclerViewAdapter<RegionDeviceInfo> adapter;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_device_fragment, null);
        noDataView = view.findViewById(R.id.tv_no_device);
        TGRecyclerView listView = view.findViewById(R.id.device_list);
        // The data starts as null. Rows are drawn by the holder class passed here.
        adapter = new TGRecyclerViewAdapter<>(getActivity(), null, DeviceViewHolder.class);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> openDevice(adapter.getItem(position)));
        view.findViewById(R.id.tv_add_device).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), AddDevicesActivity.class), REQUEST_ADD_DEVICE));
        return view;
    }

    @Override
    public void loadData() {
        Map<String, Object> params = new HashMap<>();
        // One request from offset 0 for up to 1000 rows. There is no paging, so devices beyond
        // 1000 are not listed.
        params.put("offset", 0);
        params.put("rows", 1000);
        enqueue(XTRetrofit.getTargetService(DeviceService.class).getUserDeviceList(params),
                new SimpleCallback<Result<RegionDeviceListWrapper>>(getActivity()) {
                    @Override
                    public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response,
                                                 Result<RegionDeviceListWrapper> result) {
                        adapter.updateData(result.result == null ? null : result.result.getList());
                        noDataView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void openDevice(final RegionDeviceInfo info) {
        // Only a product type of "CAMERA", in any case, counts as a camera. Every other type, null
        // included, is handled as a door.
        if (isCamera(info)) {
            Intent intent = new Intent(getActivity(), DevCameraMonitorActivity.class);
            intent.putExtra("itemData", info);
            startActivity(intent);
            return;
        }
        // the door's screen, with the cameras related to the door
        DeviceUtils.getRelaDeviceList(getActivity(), info);
    }

    private static boolean isCamera(RegionDeviceInfo info) {
        return "CAMERA".equalsIgnoreCase(info.getPrdType());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 reloads. A cancel, or any other code, leaves the current list as it
        // is.
        if (requestCode == REQUEST_ADD_DEVICE && resultCode == 100) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        TGApplicationProxy.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * A device row: name, number, online state; a door also shows its door state, its buttons and
     * a link to its controls at full size.
     */
    public static class DeviceViewHolder extends TGRecyclerViewHolder<RegionDeviceInfo> {
        private TextView nameTV;
        private TextView snTV;
        private TextView stateTV;
        private DoorControlView doorControlView;
        private View fullControlView;

        @Override
        protected int getLayoutId() {
            return R.layout.device_list_item;
        }

        @Override
        public void fillData(final RegionDeviceInfo itemData, int position, int viewType) {
            // A null nameTV marks the holder's first fill, so the views are looked up once.
            // Because a holder is reused for other rows, every fill must set every view,
            // visibility included.
            if (nameTV == null) {
                nameTV = convertView.findViewById(R.id.tv_device_name);
                snTV = convertView.findViewById(R.id.tv_device_sn);
                stateTV = convertView.findViewById(R.id.tv_device_state);
                doorControlView = convertView.findViewById(R.id.door_control_view);
                fullControlView = convertView.findViewById(R.id.tv_door_controls);
            }
            nameTV.setText(itemData.getPrdName());
            snTV.setText(itemData.getPrdSn());
            // An isOnline of 1 means online. Any other value reads as offline.
            String state = getContext().getString(itemData.getIsOnline() == 1
                    ? R.string.home_device_online : R.string.home_device_offline);
            boolean door = !isCamera(itemData);
            if (door) {
                String[] doorStates = getContext().getResources().getStringArray(R.array.home_door_states);
                // onoff indexes the door-state array. A value out of range (negative, or at least
                // the array length) adds no door text, so the row shows only the online state.
                if (itemData.getOnoff() >= 0 && itemData.getOnoff() < doorStates.length) {
                    state += "  " + getContext().getString(R.string.home_door_state, doorStates[itemData.getOnoff()]);
                }
                doorControlView.initView(itemData);
                // The listener is set again on each fill so that it captures this row's itemData
                // rather than that of a row the holder showed earlier.
                fullControlView.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), DevMonitorActivity2.class);
                    intent.putExtra("itemData", itemData);
                    getContext().startActivity(intent);
                });
            } else {
                // A camera row reads as the camera label, two spaces, then the online text.
                state = getContext().getString(R.string.home_camera) + "  " + state;
            }
            stateTV.setText(state);
            // Both visibilities are set on every fill, because a recycled holder may switch
            // between a door row and a camera row.
            doorControlView.setVisibility(door ? View.VISIBLE : View.GONE);
            fullControlView.setVisibility(door ? View.VISIBLE : View.GONE);
        }
    }
}
