/*
 * Lets the user pick one door control mode, grouped by door type, and saves it for a device.
 * initView reads the device id and mode flags from the launching intent and fills an expandable
 * list from the application's shared door-type list. Tapping a child row changes which single
 * DoorInfo is checked and records it, together with its group, in currentDoor and currentDoorType.
 * goNext sends that pair to the server with updateDoor. On success the screen either returns
 * result 100 or opens BluetoothListActivity, and a result of 100 coming back is passed on to this
 * screen's caller.
 */
package com.obvotix.jiaxin.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.device.data.DoorInfo;
import com.obvotix.jiaxin.device.data.DoorTypeInfo;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.CommonUtils;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ModifyControlTypeActivity extends BaseActivity {

    ExpandableListView listView;
    RelativeLayout rl_btn_back;
    RelativeLayout rlNext;
    View top_view;

    /**
     * Both selection fields are set together by a row tap, and both are null while nothing is
     * checked.
     */
    private DoorInfo currentDoor;
    private DoorTypeInfo currentDoorType;
    private String deviceId;
    /**
     * Read only so it can be forwarded to the Bluetooth screen as the "isAuto" extra.
     */
    private String isAutoTag;
    /**
     * Picks the outcome of a successful save: true closes with result 100, false continues to
     * Bluetooth pairing.
     */
    private boolean isModify;
    private BluetoothHelper.BleHelperBean bleHelperBean;


    @Override
    protected void initSystemBarConfigs(SystemBarConfigs systemBarConfigs) {
        super.initSystemBarConfigs(systemBarConfigs);
        systemBarConfigs.setTranslucentStatusBar(true).setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW).setStatusBarVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_modify_control_type);
        // Binding must follow setContentView, because every lookup is required and throws when an
        // id is not in the inflated layout.
        ButterKnife.bind(this);
        setNavigationBarVisible(false);
        initView();
    }

    private void initView() {
        // The spacer view is sized to the full screen width and the status bar height, which
        // stands in for the status bar the bar configuration hides.
        ViewGroup.LayoutParams layoutParams = top_view.getLayoutParams();
        layoutParams.width = DensityUtils.deviceWidthPX(this);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        top_view.setLayoutParams(layoutParams);
        deviceId = getIntent().getStringExtra("id");
        isAutoTag = getIntent().getStringExtra("isAuto");
        bleHelperBean = getIntent().getParcelableExtra("bleHelperBean");
        isModify = getIntent().getBooleanExtra("isModify", false);
        // The adapter works directly on this shared list, so the checked flags it sets live on the
        // application's objects and outlast this screen.
        List<DoorTypeInfo> listData = MikaApplication.getDoorTypeList();
        DoorTypeAdapter doorTypeAdapter = new DoorTypeAdapter(this, listData);
        listView.setAdapter(doorTypeAdapter);
        // Every group is expanded once here, and the group click listener below returns true,
        // which consumes the tap so no group can be collapsed.
        for (int i = 0; i < listData.size(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Returning true consumes the list's child click, so selection is handled only by the
        // click listener each row view gets in getChildView.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        rl_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
    }

    private void goNext() {
        // Without a selection or a device id the button does nothing and shows no message.
        if (currentDoor == null || currentDoorType == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        showLoadingDialog();
        // This local re-reads the same "id" extra as the field, and being final lets the callback
        // below capture it.
        final String deviceId = getIntent().getStringExtra("id");
        // The server receives the device id plus the Chinese-side texts of the selection
        // (getDoorType, getDoorCtrl, getDoorKeynum), whatever the display language is.
        Map<String, Object> map = new HashMap<>();
        map.put("id", deviceId);
        map.put("doorType", currentDoorType.getDoorType());
        map.put("doorCtrl", currentDoor.getDoorCtrl());
        map.put("doorKeynum", currentDoor.getDoorKeynum());
        Call<Result> call = XTRetrofit.getTargetService(DeviceService.class).updateDoor(map);
        enqueue(call, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                ModifyControlTypeActivity.this.dismissLoadingDialog();
                if (isModify) {
                    ToastUtils.showToast(ModifyControlTypeActivity.this, R.string.update_success);
                    ModifyControlTypeActivity.this.setResult(100);
                    ModifyControlTypeActivity.this.finish();
                } else {
                    Intent intent = new Intent(ModifyControlTypeActivity.this, BluetoothListActivity.class);
                    intent.putExtra("id", deviceId);
                    intent.putExtra("prdName", getIntent().getStringExtra("prdName"));
                    intent.putExtra("prdSn", getIntent().getStringExtra("prdSn"));
                    intent.putExtra("isAuto", isAutoTag);
                    intent.putExtra("bleHelperBean", bleHelperBean);
                    // Request code 0; only a returned result of 100 is acted on in
                    // onActivityResult.
                    startActivityForResult(intent, 0);
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage, Response<Result> response) {
                super.onRequestError(errorCode, errorMessage, response);
                ModifyControlTypeActivity.this.dismissLoadingDialog();
                // With an empty error message from the server, the literal "failed" is shown.
                ToastUtils.showToast(getContext(), TextUtils.isEmpty(errorMessage) ? "failed" : errorMessage);
            }
        });
    }

    /**
     * Called after each row tap, so the visibility follows the selection: hidden when the tap
     * cleared it, shown when it set it.
     */
    private void changeNextButton() {
        if (currentDoor == null || currentDoorType == null) {
            getRightBarButton().setVisibility(View.GONE);
        } else {
            getRightBarButton().setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 is passed up and this screen closes, so a success deeper in the flow closes
        // the whole chain back to the caller.
        if (resultCode == 100) {
            setResult(100);
            finish();
        }
    }

    /**
     * Inner class so that row taps can write the activity's selection fields and call
     * changeNextButton directly.
     */
    class  DoorTypeAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<DoorTypeInfo> doorTypeList;

        public DoorTypeAdapter(Context context, List<DoorTypeInfo> doorTypeList){
            this.context = context;
            this.doorTypeList = doorTypeList;
            // the door types are shared: a choice made on an earlier visit is not this one's
            cancelAllSelected(-1, -1);
        }

        @Override
        public int getGroupCount() {
            // A null list reads as zero groups, so the list shows nothing instead of failing.
            return doorTypeList != null ? doorTypeList.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Positions past the end and groups without a child list both count as having no
            // children.
            if((doorTypeList!=null) && (doorTypeList.size()>groupPosition)){
                List<DoorInfo> children = doorTypeList.get(groupPosition).getChildren();
                if(children!=null){
                    return children.size();
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return doorTypeList == null ? null : doorTypeList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if(doorTypeList==null){
                return null;
            }
            // Checks the group, its child list and the index before reading, returning null for
            // any miss.
            if((doorTypeList.get(groupPosition)!=null)&&(doorTypeList.get(groupPosition).getChildren()!=null)&& (doorTypeList.get(groupPosition).getChildren().size()>childPosition)){
                return doorTypeList.get(groupPosition).getChildren().get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are simply positions: group ids come from the group index, child ids from the
            // child index within its group.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHold groupHold = null;
            // A new row is inflated only when no recycled view is given; the holder kept in the
            // tag spares findViewById on reuse.
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.device_door_item_layout, null);
                groupHold=new GroupHold();
                groupHold.tvGroupName=convertView.findViewById(R.id.tv_door_type);
                convertView.setTag(groupHold);
            }else{
                groupHold = (GroupHold)convertView.getTag();
            }
            DoorTypeInfo doorTypeInfo = doorTypeList.get(groupPosition);
            // The label language follows LocalUtils.isChinese, choosing between the plain and the
            // En getters.
            String doorName = LocalUtils.isChinese() ? doorTypeInfo.getDoorType() : doorTypeInfo.getDoorTypeEn();
            groupHold.tvGroupName.setText(doorName);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHold childHold;
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.device_control_item_layout, null);
                childHold = new ChildHold();
                childHold.ivIcon = convertView.findViewById(R.id.iv_icon);
                childHold.tvType=convertView.findViewById(R.id.tv_button_type);
                childHold.tvTypeDetail=convertView.findViewById(R.id.tv_button_detail);
                childHold.tvRemark = convertView.findViewById(R.id.tv_remark);
                childHold.cbSelect = convertView.findViewById(R.id.cb_select);
                convertView.setTag(childHold);
            }else{
                childHold = (ChildHold)convertView.getTag();
            }
            // Unlike getChild, this reads children without null or bounds checks, so it relies on
            // getChildrenCount having bounded childPosition.
            DoorInfo doorInfo = doorTypeList.get(groupPosition).getChildren().get(childPosition);
            String doorCtrl = LocalUtils.isChinese() ? doorInfo.getDoorCtrl() : doorInfo.getDoorCtrlEn();
            String doorKeyNum = LocalUtils.isChinese() ? doorInfo.getDoorKeynum() : doorInfo.getDoorKeynumEn();
            String desr = LocalUtils.isChinese() ? doorInfo.getDesr() : doorInfo.getDesrEn();
            // The checkbox is redrawn from the model's checked flag on every bind, so a recycled
            // view never keeps a stale tick.
            boolean isChecked = doorTypeList.get(groupPosition).getChildren().get(childPosition).isChecked();
            // The icon is chosen by the group's door type, so every child of a group shows the
            // same icon.
            childHold.ivIcon.setImageDrawable(context.getResources().getDrawable(CommonUtils.getIconRes(doorTypeList.get(groupPosition).getDoorType())));
            childHold.tvType.setText(doorKeyNum);
            childHold.tvTypeDetail.setText(doorCtrl);
            childHold.tvRemark.setText(desr);
            childHold.cbSelect.setChecked(isChecked);
            // A new listener is set on each bind so it captures this row's current positions and
            // never those of an earlier row the view showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with group 1 child 2 checked, a tap on group 0 child 0 unchecks
                    // group 1 child 2, then checks group 0 child 0 and stores group 0 as
                    // currentDoorType. A second tap on the same row finds it checked, turns it off
                    // and clears both fields.
                    cancelAllSelected(groupPosition, childPosition);
                    DoorInfo info = doorTypeList.get(groupPosition).getChildren().get(childPosition);
                    info.setChecked(!info.isChecked());
                    if(info.isChecked()){
                        currentDoorType = doorTypeList.get(groupPosition);
                        currentDoor = info;
                    } else {
                        currentDoorType = null;
                        currentDoor = null;
                    }
                    // Redraws every visible row so the checkbox that was cleared in another group
                    // is updated too.
                    notifyDataSetChanged();
                    changeNextButton();
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupHold{
            TextView tvGroupName;
        }

        class ChildHold{
            ImageView ivIcon;
            TextView tvType;
            TextView tvTypeDetail;
            TextView tvRemark;
            CheckBox cbSelect;
        }

        /**
         * Unchecks every child except the tapped one, which the caller then toggles.
         */
        private void cancelAllSelected(int selectGroup, int selectChild) {
            // A child is kept only when both indexes match. The -1 passed by the constructor
            // matches no index, so that call unchecks every child. Each group's getChildren must
            // be non-null here.
            for(int i = 0; i < doorTypeList.size(); i++) {
                DoorTypeInfo info = doorTypeList.get(i);
                for (int j = 0; j < info.getChildren().size(); j++) {
                    if(j != selectChild || i != selectGroup) {
                        info.getChildren().get(j).setChecked(false);
                    }
                }
            }
        }

    }
}
