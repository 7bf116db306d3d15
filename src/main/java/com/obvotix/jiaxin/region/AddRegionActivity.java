/*
 * Screen that either creates a region or edits an existing one, chosen by whether the launching
 * Intent carries a "regionInfo" extra. onCreate binds the views, and initView sets the title,
 * button text, visibility and spinner for the chosen mode. Every bound click lands in onClick,
 * which dispatches by view id to the add or edit request, the clear buttons, the device, share and
 * transfer screens, or the delete dialog. Requests go through enqueue with SimpleCallback
 * handlers. Add and delete finish with result code 100, while a successful edit and the back
 * button finish with RESULT_CANCELED.
 */
package com.obvotix.jiaxin.region;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.profile.ShareAreaMemberActivity;
import com.obvotix.jiaxin.region.data.RegionInfo;
import com.obvotix.jiaxin.region.data.RegionWrapper;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class AddRegionActivity extends BaseActivity {

    /**
     * These fields are filled by the matching ViewBinder during ButterKnife.bind and are nulled
     * again when it unbinds.
     */
    EditText etRegionName;
    EditText etRegionDesc;
    Button btnAddRegion;
    TextView addTipsTV;
    ImageView ivRegionNameClear;
    ImageView ivRegionTypeClear;
    MaterialSpinner spinnerModel;
    LinearLayout editContainerLL;

    /**
     * Null means add mode; non-null means this region is being edited, and the edit, transfer,
     * share, manage and delete paths all read it.
     */
    private RegionInfo regionInfo;
    private boolean isModify;
    /**
     * Region model value sent on add; 3 matches spinner index 0, which is the default selection.
     */
    private int model = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_add_region);
        // Must run after setContentView so the views exist, and before initView, which uses the
        // bound fields.
        ButterKnife.bind(this);

        initView();
    }

    private void initView(){
        // The same "regionInfo" key is used when launching the manage, share and transfer screens
        // below.
        regionInfo = (RegionInfo) getIntent().getSerializableExtra("regionInfo");
        if(regionInfo == null){
            getNavigationBar().setMiddleText(getString(R.string.add_region));
            btnAddRegion.setText(getResources().getString(R.string.add_region_new));
            // Add mode hides the edit container and shows the tips text. Edit mode does the
            // reverse and disables the spinner, since requestEditRegion never sends a model.
            editContainerLL.setVisibility(View.GONE);
            spinnerModel.setEnabled(true);
            addTipsTV.setVisibility(View.VISIBLE);
        }else{
            getNavigationBar().setMiddleText(getString(R.string.edit_region));
            etRegionName.setText(regionInfo.getName());
            etRegionDesc.setText(regionInfo.getDescr());
            btnAddRegion.setText(getResources().getString(R.string.confirm_save));
            editContainerLL.setVisibility(View.VISIBLE);
            addTipsTV.setVisibility(View.GONE);
            spinnerModel.setEnabled(false);
        }
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setText(R.string.back);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports RESULT_CANCELED, the same code a successful edit uses.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Item order fixes the index mapping in the listener below, so reordering these strings
        // changes which model is sent.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.region_model_single));
        list.add(getString(R.string.region_model_normal));
        list.add(getString(R.string.region_model_control));
        list.add(getString(R.string.region_model_monitor));
        spinnerModel.setItems(list);
        // spinner index -> region model value
        spinnerModel.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Maps spinner index to model value: index 1 gives 0, 2 gives 1, 3 gives 2, and
                // index 0 falls to the default 3; for example, choosing the fourth item stores
                // model 2.
                switch (position){
                    case 1:
                        model = 0;
                        break;
                    case 2:
                        model = 1;
                        break;
                    case 3:
                        model = 2;
                        break;
                    default:
                        model = 3;
                        break;
                }
            }
        });
        spinnerModel.setSelectedIndex(0);

        if(regionInfo != null){
            // Inverse of the listener's mapping: model 2 selects index 3, 1 selects 2, and 3
            // selects 0, while any other value, including 0, selects index 1.
            switch (regionInfo.getModel()){
                case 2:
                    spinnerModel.setSelectedIndex(3);
                    break;
                case 1:
                    spinnerModel.setSelectedIndex(2);
                    break;
                case 3:
                    spinnerModel.setSelectedIndex(0);
                    break;
                default:
                    spinnerModel.setSelectedIndex(1);
                    break;
            }
            etRegionDesc.setText(regionInfo.getDescr());
        }
    }

    /**
     * Shows the name clear icon only while the field has text. Tapping the icon sets empty text,
     * which comes back here and hides the icon again.
     */
    public void onNameTextChanged(CharSequence s, int start, int before, int count){
        if (TextUtils.isEmpty(s)) {
            ivRegionNameClear.setVisibility(View.GONE);
        } else {
            ivRegionNameClear.setVisibility(View.VISIBLE);
        }
    }

    public void onTypeTextChanged(CharSequence s, int start, int before, int count){
        if (TextUtils.isEmpty(s)) {
            ivRegionTypeClear.setVisibility(View.GONE);
        } else {
            ivRegionTypeClear.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View v){
        // ClickUtils.isReClick is checked per view id before dispatch, on top of the binder's
        // debouncing; a click it reports as a repeat is dropped.
        if (ClickUtils.isReClick(v.getId())) {
            return;
        }
        switch (v.getId()){
            case R.id.btn_add_region:
                // The same button adds or saves depending on the mode set in initView.
                if(regionInfo == null){
                    requestAddRegion();
                }else{
                    requestEditRegion();
                }
                break;
            case R.id.iv_region_name_clear:
                etRegionName.setText("");
                break;
            case R.id.iv_region_type_clear:
                etRegionDesc.setText("");
                break;
            case R.id.rl_manage_device:
                openManageDevicePage();
                break;
            case R.id.rl_share:
                openSharePage();
                break;
            case R.id.rl_transfer:
                // Transfer first loads the region's devices, and the transfer screen opens only
                // after a successful load.
                requestDeviceList();
                break;
            case R.id.rl_delete:
                // Passes the field, so the dialog and the delete request act on the region being
                // edited.
                showDeleteDialog(regionInfo);
                break;
        }
    }

    /**
     * Fetches the region's devices from offset 0 with a page size of 1000 in a single request; no
     * further pages are requested.
     */
    private void requestDeviceList(){
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", regionInfo.getId());
        params.put("offset", 0);
        params.put("rows", 1000);
        enqueue(XTRetrofit.getTargetService(DeviceService.class).getRegionDeviceList(params),
                new SimpleCallback<Result<RegionDeviceListWrapper>>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response, Result<RegionDeviceListWrapper> result) {
                        dismissLoadingDialog();

                        // The list is passed on exactly as the server returned it.
                        List<RegionDeviceInfo> deviceList = result.result.getList();

                        openTransfer(deviceList);
                    }

                    @Override
                    public void onRequestError(int code, String desc, Response<Result<RegionDeviceListWrapper>> response) {
                        // Keeps SimpleCallback's own error handling, then closes the loading
                        // dialog opened above.
                        super.onRequestError(code, desc, response);
                        dismissLoadingDialog();
                    }
                });
    }

    private void openManageDevicePage(){
        Intent intent = new Intent(this, ManageDeviceListActivity.class);
        intent.putExtra("regionInfo", regionInfo);
        // All three child screens are started with request code 0.
        startActivityForResult(intent, 0);
    }

    private void openSharePage(){
        Intent intent = new Intent(this, ShareAreaMemberActivity.class);
        intent.putExtra("regionInfo", regionInfo);
        startActivityForResult(intent, 0);
    }

    private void openTransfer(List<RegionDeviceInfo> deviceList){
        Intent intent = new Intent(this, RegionTransActivity.class);
        intent.putExtra("regionInfo", regionInfo);
        // The list is cast to Serializable for the extra, so the returned list type must implement
        // it or the cast throws at runtime.
        intent.putExtra("deviceList", (Serializable)deviceList);
        startActivityForResult(intent, 0);
    }

    private void showDeleteDialog(final RegionInfo regionInfo){
        final ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.delete_region_tips));
        dialog.setConfirmText(getResources().getString(R.string.confirm));
        dialog.setCancelText(getResources().getString(R.string.cancel));
        // Confirm closes the dialog and then deletes; cancel only closes it.
        dialog.OnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();
                requestDelete(regionInfo);
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void requestDelete(RegionInfo regionInfo){
        // Deletes by region id; on success it returns result code 100 with no data, the same code
        // that add uses.
        enqueue(XTRetrofit.getTargetService(RegionService.class).deleteRegion(regionInfo.getId()),
                new SimpleCallback<Result>(this) {
                    @Override
                    public void onRequestSuccess(Response<Result> response, Result result) {
                        dismissLoadingDialog();

                        setResult(100);
                        finish();
                    }

                    @Override
                    public void onRequestError(int code, String desc, Response<Result> response) {
                        super.onRequestError(code, desc, response);
                        dismissLoadingDialog();
                    }
                });
    }

    private void requestAddRegion(){
        // An empty name stops here with a toast, before any dialog or request; the description may
        // be empty.
        if(TextUtils.isEmpty(etRegionName.getText())){
            Toast.makeText(this, getString(R.string.add_region_name_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();

        Map<String, Object> params = new HashMap<>();
        params.put("name", etRegionName.getText().toString());
        params.put("descr", etRegionDesc.getText().toString());
        // model holds whatever the spinner listener last stored, or 3 if the selection never
        // changed.
        params.put("model", model);
        enqueue(XTRetrofit.getTargetService(RegionService.class).addRegion(params), new SimpleCallback<Result<RegionWrapper>>(this) {
            @Override
            public void onRequestSuccess(Response<Result<RegionWrapper>> response, Result<RegionWrapper> result) {
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), R.string.add_success);
                Intent intent = new Intent();
                // The created region is attached only when the response includes one; the caller
                // gets code 100 either way.
                RegionInfo regionInfo = result.result.getArea();
                if(regionInfo != null){
                    intent.putExtra("regionInfo", regionInfo);
                }
                setResult(100, intent);
                finish();
            }

            @Override
            public void onRequestError(int code, String desc, Response<Result<RegionWrapper>> response) {
                super.onRequestError(code, desc, response);
                dismissLoadingDialog();
                // The server's error description is appended after the localized failure text.
                ToastUtils.showToast(getContext(), getString(R.string.add_failed) + " " + desc);
            }
        });
    }

    private void requestEditRegion(){
        if(TextUtils.isEmpty(etRegionName.getText())){
            Toast.makeText(this, getString(R.string.add_region_name_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();

        Map<String, Object> params = new HashMap<>();
        // Sends only id, name and descr; the model is not part of an update.
        params.put("id", regionInfo.getId());
        params.put("name", etRegionName.getText().toString());
        params.put("descr", etRegionDesc.getText().toString());
        enqueue(XTRetrofit.getTargetService(RegionService.class).updateRegion(params), new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), R.string.update_success);
                // A successful save still reports RESULT_CANCELED, so by result code alone the
                // caller cannot tell a saved edit from backing out.
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onRequestError(int code, String desc, Response<Result> response) {
                super.onRequestError(code, desc, response);
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), getString(R.string.update_failed) + " " + desc);
            }
        });
    }
}
