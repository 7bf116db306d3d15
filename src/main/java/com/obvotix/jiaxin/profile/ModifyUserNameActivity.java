/*
 * Edits a name and saves it on the server. With no "memberAccount" extra the user's own name is
 * changed through ProfileService and also written into the stored UserInfo. With one, that
 * member's name is changed through MemberService, sent with its account. The field starts with the
 * current name, and save trims the text and refuses it if empty. On success the activity answers
 * result code 100 with the new "name" and closes; on error it stays open and shows a message.
 */
package com.obvotix.jiaxin.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.UserInfo;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.utility.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Renames the user, or, when started with "memberAccount" (and the member's "name"), that member.
 * On success it answers 100 with the new "name" and closes.
 */
public class ModifyUserNameActivity extends BaseActivity {

    EditText etUserName;
    Button btnSave;
    ImageView ivUserNameClear;

    /**
     * Empty or null means the user's own name; both onCreate and save choose their path by this.
     */
    private String memberAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_name);
        ButterKnife.bind(this);
        getNavigationBar().setMiddleText(getString(R.string.mine_modify_username_title));

        memberAccount = getIntent().getStringExtra("memberAccount");
        String name;
        if (TextUtils.isEmpty(memberAccount)) {
            UserInfo userInfo = MikaAuthorization.getUserInfo(this);
            // With no stored user the field starts empty.
            name = userInfo == null ? null : userInfo.getName();
        } else {
            name = getIntent().getStringExtra("name");
        }
        etUserName.setText(name);
        etUserName.setSelection(etUserName.length());
        // Sets the clear icon to match the starting text; only the text argument is used.
        onNameTextChanged(etUserName.getText(), 0, 0, 0);
    }

    public void onNameTextChanged(CharSequence s, int start, int before, int count) {
        ivUserNameClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    public void onClick(View view) {
        if (ClickUtils.isReClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_user_name_clear:
                etUserName.setText("");
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        // Text of only spaces trims to empty and gets the empty-name toast with no request.
        final String name = etUserName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, R.string.mine_modify_username_empty);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        Call<Result> call;
        if (TextUtils.isEmpty(memberAccount)) {
            call = XTRetrofit.getTargetService(ProfileService.class).modifyUserName(params);
        } else {
            // Only the member request carries the account.
            params.put("account", memberAccount);
            call = XTRetrofit.getTargetService(MemberService.class).modifyMemberName(params);
        }
        // Both callbacks dismiss this dialog.
        showLoadingDialog();
        enqueue(call, new SimpleCallback<Result>(this) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                dismissLoadingDialog();
                // Only the user's own name is stored locally; a member's new name goes back to the
                // caller through the result.
                if (TextUtils.isEmpty(memberAccount)) {
                    // the stored user is what the mine tab and the user info screen show
                    UserInfo userInfo = MikaAuthorization.getUserInfo(ModifyUserNameActivity.this);
                    if (userInfo != null) {
                        userInfo.setName(name);
                        MikaAuthorization.saveUserInfo(ModifyUserNameActivity.this, userInfo);
                    }
                }
                Intent data = new Intent();
                data.putExtra("name", name);
                // The result code is 100, not RESULT_OK, so callers must check for 100.
                setResult(100, data);
                finish();
            }

            @Override
            public void onRequestError(int errorCode, String message, Response<Result> response) {
                super.onRequestError(errorCode, message, response);
                dismissLoadingDialog();
                // Shows the server's message, or modify_failed when it is empty, and the screen
                // stays open so the user can try again.
                ToastUtils.showToast(ModifyUserNameActivity.this,
                        TextUtils.isEmpty(message) ? getString(R.string.modify_failed) : message);
            }
        });
    }
}
