package com.obvotix.jiaxin.device.service;

import com.obvotix.jiaxin.device.data.DeviceAndRegionWrapper;
import com.obvotix.jiaxin.device.data.DeviceListWrapper;
import com.obvotix.jiaxin.device.data.DeviceMessageListWrapper;
import com.obvotix.jiaxin.device.data.DeviceTypeListWrapper;
import com.obvotix.jiaxin.device.data.DeviceWrapper;
import com.obvotix.jiaxin.device.data.RegionDeviceInfoWrapper;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.data.ServerDeviceInfo;
import com.obvotix.jiaxin.request.DeviceResult;
import com.obvotix.jiaxin.request.DeviceTokenInfo;
import com.obvotix.jiaxin.request.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 设备管理相关Service
 */

public interface DeviceService {

	/**
	 * 获取设备Token
	 */
	@GET("/v2/ct/{timeMillis}/{signature}.rs")
	Call<DeviceResult<DeviceTokenInfo>> getDeviceToken(
			@Path("timeMillis") String timeMillis,
			@Path("signature") String signature);

	/**
	 * 获取设备状态
	 */
	@GET("/v1/rtc/status/query/{token}")
	Call<DeviceResult<ServerDeviceInfo>> getDeviceState(
			@Path("token") String token, @Query("sn") String prdSn );

	/**
	 * 获取设备列表(状态)
	 */
	@GET("/api-user/mobile/user_area/list_area")
	Call<Result<DeviceListWrapper>> getDeviceList(
			@QueryMap Map<String, Object> queryParams);

	/**
	 * 获取未分组的设备列表(状态)
	 */
	@GET("/api-user/mobile/user_area/list_noarea_device")
	Call<Result<RegionDeviceListWrapper>> getNoAreaDeviceList(
			@QueryMap Map<String, Object> queryParams);

	/**
	 * 获取地区下的设备设备列表(状态)
	 */
	@GET("/api-user/mobile/user_area/list_area_device")
	Call<Result<RegionDeviceListWrapper>> getRegionDeviceList(
			@QueryMap Map<String, Object> queryParams);

	/**
	 * 获取用户已添加的设备列表
	 */
	@GET("/api-user/mobile/user/list_user_device")
	Call<Result<RegionDeviceListWrapper>> getUserDeviceList(
			@QueryMap Map<String, Object> queryParams);

	/**
	 * 获取设备操作日志列表
	 */
	@GET("/api-user/mobile/device_log/list_his_log")
	Call<Result<DeviceMessageListWrapper>> getDeviceLogList(
			@QueryMap Map<String, Object> queryParams);

	/**
	 * 获取设备类型列表
	 */
	@GET("/api-user/mobile/user/list_device_type")
	Call<Result<DeviceTypeListWrapper>> getDeviceTypeList(
			@QueryMap Map<String, Object> queryParams);

	/**
	 * 查询设备绑定关系
	 */
	@GET("/api-user/mobile/user/list_device_rela")
	Call<Result<RegionDeviceListWrapper>> getRelaDeviceList(
			@QueryMap Map<String, Object> queryParams);

	/**
	 * 搜索设备
	 */
	@GET("/api-user/mobile/user/get_user_device")
	Call<Result<RegionDeviceInfoWrapper>> searchDevice(
			@Query("prdSn") String prdSn);

	/**
	 * 设置用户默认设备
	 */
	@FormUrlEncoded
	@POST("/api-user/mobile/user/set_first_dev")
	Call<Result> setDefaultDevice(@FieldMap Map<String, Object> map);

	/**
	 * 获取用户默认设备
	 */
	@GET("/api-user/mobile/user/get_first_dev")
	Call<Result<DeviceWrapper>> getDefaultDevice();

	/**
	 * 获取用户默认设备或地区
	 */
	@GET("/api-user/mobile/user_area/get_first_setting")
	Call<Result<DeviceAndRegionWrapper>> getDefaultDeviceOrRegion();

	/**
	 * 配置设备关系
	 */
	@FormUrlEncoded
	@POST("/api-user/mobile/user/set_device_rela")
	Call<Result> setDeviceRela(@FieldMap Map<String, Object> map);

	/**
	 * 添加区域设备
	 */
	@FormUrlEncoded
	@POST("/api-user/mobile/user_area/area_add_device")
	Call<Result> addRegionDevices(@FieldMap Map<String, Object> map);

	/**
	 * 删除区域设备
	 */
	@FormUrlEncoded
	@POST("/api-user/mobile/user_area/area_del_device")
	Call<Result> deleteRegionDevices(@FieldMap Map<String, Object> map);

	/**
	 * 绑定设备
	 */
	@FormUrlEncoded
	@POST("/api-user/mobile/user/bind_device")
	Call<Result> bindDevice(@FieldMap Map<String, Object> map);

	/**
	 * 解绑设备
	 */
	@FormUrlEncoded
	@POST("/api-user/mobile/user/unbind_device")
	Call<Result> unBindDevice(@FieldMap Map<String, Object> map);

	/**
	 * 配置设备开关门状态
	 */
	@FormUrlEncoded
	@POST("/api-user/mobile/user/update_door")
	Call<Result> updateDoor(@FieldMap Map<String, Object> map);

	/**
	 * 发送设备开关门命令
	 */
	@FormUrlEncoded
	@POST("/api-mqtt/mobile/mqtt/sendOnOff")
	Call<Result> sendOnOff(@FieldMap Map<String, Object> map);

	/**
	 * 发送区域开关控制命令
	 */
	@FormUrlEncoded
	@POST("/api-mqtt/mobile/mqtt/sendAreaCtrl")
	Call<Result> sendAreaCtrlOnOff(@FieldMap Map<String, Object> map);
}
