/*
 * Lets the user rename a device and submit the new name to the server. onCreate binds the views,
 * and initView prefills the field from the RegionDeviceInfo passed as the "deviceInfo" extra. Text
 * edits toggle the clear icon, and the submit button posts the device id and the new name through
 * RegionService.modifyDeviceName. On success the screen finishes with result code 100 and the new
 * name under "name". The back button finishes with RESULT_CANCELED.
 */
package com.obvotix.jiaxin.region;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * @Descrpition 修改设备名称
 */
public class ModifyDeviceNameActivity extends BaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate and null before that.
     */
    EditText etDeviceName;
    ImageView ivRegionTypeClear;
    /**
     * Stays null when the extra is absent, and then the submit button does nothing.
     */
    private RegionDeviceInfo deviceInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(true);
        setContentView(R.layout.activity_modify_device_name);
        // Must follow setContentView so the ids exist, and precede initView, which writes into
        // etDeviceName.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        getNavigationBar().setMiddleText(getString(R.string.update_device_name));
        getNavigationBar().setLeftButtonEnabled(true);
        getNavigationBar().getLeftNaviButton().setText(R.string.back);
        getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        getNavigationBar().getLeftNaviButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        //获取传过来的设备信息
        deviceInfo = (RegionDeviceInfo) getIntent().getSerializableExtra("deviceInfo");

        // setText fires the bound watcher, so a prefilled name also makes the clear icon visible.
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getPrdName())) {
            etDeviceName.setText(deviceInfo.getPrdName());
            // Puts the cursor after the last character. For the name "Door" that is position 4.
            etDeviceName.setSelection(deviceInfo.getPrdName().length());
        }
    }

    public void onTypeTextChanged(CharSequence text, int start, int count, int before) {

        // Only the text is used. "" hides the clear icon and "a" shows it.
        if (TextUtils.isEmpty(text)) {
            ivRegionTypeClear.setVisibility(View.GONE);
        } else {
            ivRegionTypeClear.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View v) {
        // Both bound views share this handler, and a click that ClickUtils.isReClick flags for the
        // same id is dropped before any action.
        if (ClickUtils.isReClick(v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_add_region:
                requestModifyDevice();
                break;
            case R.id.iv_region_name_clear:
                // Emptying the field also fires onTypeTextChanged, which hides the icon itself.
                etDeviceName.setText("");
                break;
            default:
                // do nothing
        }
    }


    /**
     * 修改设备名称
     */
    private void requestModifyDevice() {
        if (deviceInfo == null) {
            return;
        }
        // An empty name is rejected before any dialog or request. Whitespace-only text is not
        // empty and is sent.
        if (TextUtils.isEmpty(etDeviceName.getText())) {
            Toast.makeText(this, getString(R.string.update_device_name_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        // Both callback paths dismiss this dialog.
        showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", deviceInfo.getId());
        map.put("prdName",etDeviceName.getText().toString());
        enqueue(XTRetrofit.getTargetService(RegionService.class)
                .modifyDeviceName(map), new SimpleCallback<Result>(this) {

            @Override
            public void onRequestSuccess(Response<Result> response, Result entity) {
                dismissLoadingDialog();
                ToastUtils.showToast(getContext(), R.string.mine_modify_username_success);
                // The launching intent is reused as result data, so its original extras go back
                // along with "name".
                Intent data = getIntent();
                data.putExtra("name", etDeviceName.getText().toString());
                setResult(100, data);
                ModifyDeviceNameActivity.this.finish();
            }

            @Override
            public void onRequestError(int tag, String message, Response<Result> response) {
                super.onRequestError(tag, message, response);
                dismissLoadingDialog();
                // The failure text and the server message are joined by a space, and the screen
                // stays open for a retry.
                ToastUtils.showToast(getContext(), ModifyDeviceNameActivity.this.getString(R.string.modify_failed) + " " + message);
            }
        });
    }

}
