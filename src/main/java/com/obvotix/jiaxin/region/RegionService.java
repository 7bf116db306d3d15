/*
 * Declares the Retrofit endpoints for regions and devices. The app builds them through
 * XTRetrofit.getTargetService. GET methods send their map as query parameters, and the
 * @FormUrlEncoded POST methods send each map entry as a form field. The calls come back as Result
 * or Result-wrapped payloads. ModifyDeviceNameActivity calls modifyDeviceName with the keys "id"
 * and "prdName".
 */
package com.obvotix.jiaxin.region;

import com.obvotix.jiaxin.authorise.HomeBannerOutInfo;
import com.obvotix.jiaxin.authorise.UseDevStatusrInfo;
import com.obvotix.jiaxin.profile.data.MemberListWrapper;
import com.obvotix.jiaxin.region.data.RegionListWrapper;
import com.obvotix.jiaxin.region.data.RegionWrapper;
import com.obvotix.jiaxin.request.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Each path starts with "/", so Retrofit resolves it from the host root of the base URL and drops
 * any path the base URL carries. The map keys are sent exactly as the caller puts them, and
 * nothing here checks them.
 */
public interface RegionService {

    /**
     * 获取默认地区
     */
    @GET("/api-user/mobile/user_area/get_first_area")
    Call<Result<RegionWrapper>> getDefaultRegion();

    /**
     * 获取地区列表
     */
    @GET("/api-user/mobile/user_area/list_area")
    Call<Result<RegionListWrapper>> getRegionList(@QueryMap Map<String, Object> map);

    /**
     * 获取广告信息
     */
    @GET("/api-user/mobile/factadv/query_list")
    Call<Result<HomeBannerOutInfo>> getQueryList(@QueryMap Map<String, Object> map);

    /**
     * 添加地区
     */
    @POST("/api-user/mobile/user_area/add_area")
    @FormUrlEncoded
    Call<Result<RegionWrapper>> addRegion(@FieldMap Map<String, Object> map);

    /**
     * 修改地区
     */
    @POST("/api-user/mobile/user_area/modify_area")
    @FormUrlEncoded
    Call<Result> updateRegion(@FieldMap Map<String, Object> map);

    /**
     * 删除地区
     */
    @POST("/api-user/mobile/user_area/del_area")
    @FormUrlEncoded
    Call<Result> deleteRegion(@Field("id") String id);

    /**
     * 设置默认地区
     */
    @POST("/api-user/mobile/user_area/set_first_area")
    @FormUrlEncoded
    Call<Result> setDefaultRegion(@FieldMap Map<String, Object> map);

    /**
     * 修改设备名称
     */
    @POST("/api-user/mobile/user/modify_device_name")
    @FormUrlEncoded
    Call<Result> modifyDeviceName(@FieldMap Map<String, Object> map);



    //授权使用
    @GET("/api-user/mobile/user/get_user_devstatus")
    Call<Result<UseDevStatusrInfo>> getUserDevStatus(@QueryMap Map<String, Object> map);

    /**
     * 转移地区: code, factId, passwd (MD5), type, phone + phoneArea or email, areaId
     */
    @POST("/api-user/mobile/user_area/area_tran")
    @FormUrlEncoded
    Call<Result> regionTran(@FieldMap Map<String, Object> map);

    /**
     * 分享地区的设备给成员: areaId, account, onoff ("1" share, "0" unshare)
     */
    @POST("/api-user/mobile/user_area/share_area")
    @FormUrlEncoded
    Call<Result> shareRegion(@FieldMap Map<String, Object> map);

    /**
     * 获取分享了地区的成员: areaId
     */
    @GET("/api-user/mobile/user_area/list_area_member")
    Call<Result<MemberListWrapper>> getRegionMemberList(@QueryMap Map<String, Object> map);

}
