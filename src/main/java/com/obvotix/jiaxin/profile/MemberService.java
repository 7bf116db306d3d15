package com.obvotix.jiaxin.profile;

import com.obvotix.jiaxin.profile.data.MemberDeviceListWrapper;
import com.obvotix.jiaxin.profile.data.MemberListWrapper;
import com.obvotix.jiaxin.request.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 家庭成员和设备转移相关Service
 */
public interface MemberService {

    /**
     * 获取成员验证码: factId, type (0 phone, 1 email), phone + phoneArea or email
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user_member/get_verification")
    Call<Result> getVerification(@FieldMap Map<String, Object> map);

    /**
     * 添加成员: code, name, factId, type, phone + phoneArea or email
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user_member/add_member")
    Call<Result> addMember(@FieldMap Map<String, Object> map);

    /**
     * 获取成员列表: offset, rows
     */
    @GET("/api-user/mobile/user_member/list_member")
    Call<Result<MemberListWrapper>> getMemberList(@QueryMap Map<String, Object> map);

    /**
     * 获取可使用设备的成员列表: devId, offset, rows
     */
    @GET("/api-user/mobile/user_member/list_device_member")
    Call<Result<MemberListWrapper>> getMemberForDevice(@QueryMap Map<String, Object> map);

    /**
     * 设置成员的设备权限: devId, account, onoff ("1" share, "0" unshare)
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user_member/set_member_device")
    Call<Result> setDeviceForMember(@FieldMap Map<String, Object> map);

    /**
     * 获取成员可使用的设备id列表: account, offset, rows
     */
    @GET("/api-user/mobile/user_member/list_member_device")
    Call<Result<MemberDeviceListWrapper>> getDeviceForMember(@QueryMap Map<String, Object> map);

    /**
     * 修改成员名称: account, name
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user_member/modify_member_name")
    Call<Result> modifyMemberName(@FieldMap Map<String, Object> map);

    /**
     * 删除成员: account
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user_member/del_member")
    Call<Result> deleteMember(@FieldMap Map<String, Object> map);

    /**
     * 转移全部设备: code, factId, passwd (MD5), type, phone + phoneArea or email
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user_member/device_tran")
    Call<Result> deviceTran(@FieldMap Map<String, Object> map);

    /**
     * 转移一个设备: as deviceTran, plus devId
     */
    @FormUrlEncoded
    @POST("/api-user/mobile/user_member/device_tran_sig")
    Call<Result> deviceTranSig(@FieldMap Map<String, Object> map);
}
