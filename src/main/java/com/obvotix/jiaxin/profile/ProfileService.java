package com.obvotix.jiaxin.profile;

import com.obvotix.jiaxin.device.data.DeviceMessageListWrapper;
import com.obvotix.jiaxin.request.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 用户账号相关Service
 */
public interface ProfileService {

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user/logout")
    Call<Result> logout(@FieldMap Map<String, Object> map);

    /**
     * 注销账号: factId
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user/cancel_account")
    Call<Result> cancelAccount(@FieldMap Map<String, Object> map);

    /**
     * 修改用户名称: name
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user/modify_user_name")
    Call<Result> modifyUserName(@FieldMap Map<String, Object> map);

    /**
     * 手机号重置密码: phone, phoneArea, code, passwd (MD5), factId
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user/reset_passwd")
    Call<Result> resetPwdByPhone(@FieldMap Map<String, Object> map);

    /**
     * 邮箱重置密码: email, code, passwd (MD5), factId
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user/email_reset_passwd")
    Call<Result> resetPwdByEmail(@FieldMap Map<String, Object> map);

    /**
     * 获取用户操作日志: prdSn, startTime, endTime (yyyy-MM-dd), offset, rows
     */
    @GET("/api-user/mobile/device_log/list_user_log")
    Call<Result<DeviceMessageListWrapper>> getUserOperateLogList(@QueryMap Map<String, Object> map);
}
