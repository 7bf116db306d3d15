/*
 * Declares the Retrofit HTTP endpoints for account work: registering and logging in by phone,
 * email or WeChat, requesting verification codes, binding Alipay or WeChat accounts, refreshing
 * tokens, logging out, fetching the user and changing phone or account. Retrofit builds the
 * implementation at runtime. Each method only returns a Call, and nothing is sent until the caller
 * executes or enqueues it. Form-encoded methods send their parameters as form fields, while the
 * @Body methods send a RequestBody the caller has already built.
 */
package com.obvotix.jiaxin.authorise;

import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.splash.data.JieTianAppVersionInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MikaService {

    String METHOD_CHECK_VERIFY_CODE = "checkVerifyCode";
    String METHOD_GET_VERIFY_CODE = "getVerifyCode";
    String METHOD_LOGIN = "login";
    String METHOD_LOGOUT = "updateUserUnline";
    String METHOD_POST_MODIFY_ACCOUNT_CODE = "modifyAccount";
    String METHOD_POST_MODIFY_PHONE_CODE = "modifyPhone";
    String METHOD_POST_MODIFY_PWD_CODE = "modifyPwd";
    String METHOD_REGISTER = "register";
    String METHOD_SEND_VERIFY_CODE = "sendVerifyCode";
    String METHOD_VERIFICATE = "verificate";
    String METHOD_WECHAT_LOGIN = "weixinLogin";

    /**
     * A path that starts with a slash resolves from the host root of the base URL and drops any
     * path the base URL carries. A path without one, as on loginByMobile, is appended to the base
     * URL's path.
     */
    @POST("/api-user/mobile/user/register")
    @FormUrlEncoded
    Call<Result<String>> registerByPhone(@FieldMap Map<String, Object> fieldMaps);

    @POST("api-user/mobile/user/login")
    @FormUrlEncoded
    Call<Result<UserAuthorizeData>> loginByMobile(@FieldMap Map<String, Object> fieldMaps);

    @POST("/api-user/mobile/user/get_app_version")
    @FormUrlEncoded
    Call<Result<JieTianAppVersionInfo>> checkVersionUpdate(@FieldMap Map<String, Object> fieldMaps);

    @POST("api-user/mobile/user/get_verification")
    @FormUrlEncoded
    Call<Result> getPhoneVerifyCode(@Field("phone") String phoneNum,@Field("phoneArea") String areaPhone,
                                    @Field("factId") String factId);

    @POST("api-user/mobile/user/email_get_verification")
    @FormUrlEncoded
    Call<Result> getEmailVerifyCode(@Field("email") String emailNum);

    /**
     * Overloads the form version of registerByPhone by parameter type. This one posts a prebuilt
     * body and expects a bare UserAuthorizeData instead of a Result wrapper.
     */
    @POST("/admin/customer/register")
    Call<UserAuthorizeData> registerByPhone(@Body RequestBody requestBody);

    @POST("/admin/aliauth/app/buildRelationByCode")
    Call<Result> requestBindAli(@Body RequestBody requestBody);

    @POST("/admin/wxauth/app/buildRelationByOpenid")
    Call<Result> requestBindWx(@Body RequestBody requestBody);

    /**
     * The method argument goes out as a form field named method, next to the WeChat profile
     * fields. sex is an int and is sent as its decimal text.
     */
    @POST("app/client/user/login")
    @FormUrlEncoded
    Call<UserAuthorizeData> loginByWX(@Field("method") String method, @Field("openid") String openid,
                                      @Field("nickname") String nickname, @Field("sex") int sex,
                                      @Field("headimgurl") String headImgUrl, @Field("wechat_token") String token);

    @FormUrlEncoded
    @POST("app/client/user/register")
    Call<Result> verify(@Field("method") String method,@Field("code") String code);

    /**
     * Like the body version of registerByPhone, this returns UserAuthorizeData without a Result
     * wrapper.
     */
    @POST("/doRefreshToken")
    Call<UserAuthorizeData> refreshToken(@Body RequestBody requestBody);

    @POST("auth/authentication/removeToken")
    Call<Result> logout(@Body RequestBody requestBody);

    /**
     * Sends a GET with no query parameters and no body.
     */
    @GET("/api-user/mobile/user/get_user")
    Call<Result<UserInfo>> getUserInfo();

    @POST("/admin/wxauth/buildRelation")
    Call<Result> buildRelation(@Body RequestBody requestBody);

    @POST("app/client/user/changeMobile")
    @FormUrlEncoded
    Call<Result> modifyPhone(@Field("newMobile") String newPhone, @Field("verifyCode") String verifyCode);

    @POST("app/client/user/changeAccount")
    @FormUrlEncoded
    Call<Result> modifyAccount(@Field("newAccount") String newAccount);

    @POST("api-user/mobile/user/email_login")
    @FormUrlEncoded
    Call<Result<UserAuthorizeData>> loginByEmail(@FieldMap Map<String,Object> fieldPamrs);

    @POST("api-user/mobile/user/email_register")
    @FormUrlEncoded
    Call<Result<String>> registerByEmail(@FieldMap Map<String,Object> fieldPamrs);

    @POST("admin/smsCode/business/generateVerifyCode")
    Call<Result> generateVerifyCode(@Body RequestBody body);
}
