/*
 * Drives login, phone registration and SMS code requests through MikaService, and keeps the
 * outcome in one private SharedPreferences file. Callers fill the singleton through its setters
 * with the account, password, area code, factId and type, then call authorize. authorize reads
 * those values once and sends an MD5 of the password. On success it stores the token and the
 * entered login, then fetches and stores the user before it reports success. Static getters read
 * the stored values back, with empty-string defaults, and cleanAccount and reLogin drop only the
 * token and the user. Requests go through the activity's own enqueue when it is a
 * TGActionBarActivity, otherwise straight to Retrofit.
 */
package com.obvotix.jiaxin.authorise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mn.tiger.app.TGActionBarActivity;
import com.mn.tiger.authorize.IAuthorizeCallback;
import com.mn.tiger.authorize.IRegisterCallback;
import com.mn.tiger.authorize.TGAuthorizeResult;
import com.mn.tiger.utility.ToastUtils;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.login.LoginActivity;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.utils.Md5;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login, registration and verification codes against MikaService, and the stored login: the
 * token, the user, and the last phone / email with their passwords, which the login screen shows
 * again.
 * authorizeType 2 logs in with phone, area code and password; 1 with an account name or email.
 */
public class MikaAuthorization {

    /**
     * These are the two values authorize tells apart; any value other than 2 takes the account
     * path.
     */
    public static final int AUTHORIZE_TYPE_ACCOUNT = 1;
    public static final int AUTHORIZE_TYPE_PHONE = 2;

    /**
     * Every key lives in this one file, which getPreferences opens through the application
     * context.
     */
    private static final String PREFS_NAME = "mika_authorization";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_LOGIN_PHONE = "loginPhone";
    private static final String KEY_LOGIN_PHONE_AREA = "loginPhoneArea";
    private static final String KEY_LOGIN_PHONE_PWD = "loginPhonePwd";
    private static final String KEY_LOGIN_EMAIL = "loginEmail";
    private static final String KEY_LOGIN_EMAIL_PWD = "loginEmailPwd";

    /**
     * Created lazily under the class lock by getSingleInstance; field values persist between
     * logins, so a later caller sees the previous setter values unless it sets them again.
     */
    private static MikaAuthorization instance;

    private String account;
    private String password;
    /**
     * Empty rather than null so that authorize can call replace on it; setPhoneArea and setFactId
     * turn null into "" to keep that rule.
     */
    private String phoneArea = "";
    private String factId = "";
    /**
     * Defaults to the account path until setAuthorizeType is called.
     */
    private int authorizeType = AUTHORIZE_TYPE_ACCOUNT;

    public static synchronized MikaAuthorization getSingleInstance() {
        if (instance == null) {
            instance = new MikaAuthorization();
        }
        return instance;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The area code as the screen shows it, e.g. "+86"; the request sends its digits.
     */
    public void setPhoneArea(String phoneArea) {
        this.phoneArea = phoneArea == null ? "" : phoneArea;
    }

    public void setFactId(String factId) {
        this.factId = factId == null ? "" : factId;
    }

    public void setAuthorizeType(int authorizeType) {
        this.authorizeType = authorizeType;
    }

    /**
     * Logs in with the values set before. On success the token, the login and the user are stored
     * and onAuthorizeSuccess follows; on an error the server's message is shown and passed to
     * onAuthorizeError.
     */
    public void authorize(final Activity activity, final IAuthorizeCallback callback) {
        // The fields are copied into finals first, so the callbacks store the values this request
        // sent even if the setters are called again before the answer arrives.
        final String loginAccount = account;
        final String loginPassword = password;
        final String loginArea = phoneArea;
        final int loginType = authorizeType;
        Map<String, Object> fields = new HashMap<>();
        // Only the hash goes to the server; the plain password is kept in loginPassword for the
        // stored login.
        fields.put("passwd", Md5.getMD5(loginPassword));
        fields.put("factId", factId);
        MikaService service = XTRetrofit.getTargetService(MikaService.class);
        Call<Result<UserAuthorizeData>> call;
        if (loginType == AUTHORIZE_TYPE_PHONE) {
            fields.put("phone", loginAccount);
            // For example "+86" is sent as "86", while the stored login keeps "+86".
            fields.put("phoneArea", loginArea.replace("+", ""));
            call = service.loginByMobile(fields);
        } else {
            fields.put("account", loginAccount);
            call = service.loginByEmail(fields);
        }
        // The loading dialog is shown only when the activity is a TGActionBarActivity.
        showLoadingDialog(activity);
        enqueue(activity, call, new SimpleCallback<Result<UserAuthorizeData>>(activity) {
            @Override
            public void onRequestSuccess(Response<Result<UserAuthorizeData>> response, Result<UserAuthorizeData> result) {
                // Only the values for the type used are written; the other type's stored phone or
                // email and password stay as they were, so the login screen can show both.
                SharedPreferences.Editor editor = getPreferences(activity).edit()
                        .putString(KEY_TOKEN, result.result.getToken())
                        .putInt(KEY_LOGIN_TYPE, loginType);
                if (loginType == AUTHORIZE_TYPE_PHONE) {
                    editor.putString(KEY_LOGIN_PHONE, loginAccount)
                            .putString(KEY_LOGIN_PHONE_AREA, loginArea)
                            .putString(KEY_LOGIN_PHONE_PWD, loginPassword);
                } else {
                    editor.putString(KEY_LOGIN_EMAIL, loginAccount)
                            .putString(KEY_LOGIN_EMAIL_PWD, loginPassword);
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
                // the main screen reads the stored user, whichever screen logged in
                enqueue(activity, XTRetrofit.getTargetService(MikaService.class).getUserInfo(),
                        new SimpleCallback<Result<UserInfo>>(activity) {
                            @Override
                            public void onRequestSuccess(Response<Result<UserInfo>> response, Result<UserInfo> result) {
                                // Success is reported only after the user is stored. If this
                                // second request fails, the token and login written above stay
                                // stored, but the caller gets onAuthorizeError.
                                saveUserInfo(activity, result.result);
                                callback.onAuthorizeSuccess(new TGAuthorizeResult());
                            }

                            @Override
                            public void onRequestError(int code, String message, Response<Result<UserInfo>> response) {
                                super.onRequestError(code, message, response);
                                ToastUtils.showToast(activity, R.string.get_user_info_failed);
                                callback.onAuthorizeError(code, message, null);
                            }

                            @Override
                            public void onFailure(Call<Result<UserInfo>> call, Throwable t) {
                                super.onFailure(call, t);
                                ToastUtils.showToast(activity, R.string.get_user_info_failed);
                                // A transport failure reports code -1 with the exception's
                                // message.
                                callback.onAuthorizeError(-1, t.getMessage(), null);
                            }
                        });
            }

            @Override
            public void onRequestError(int code, String message, Response<Result<UserAuthorizeData>> response) {
                super.onRequestError(code, message, response);
                // The server's message is shown here before the caller is told, so callers need
                // not show it again.
                ToastUtils.showToast(activity, message);
                callback.onAuthorizeError(code, message, null);
            }

            @Override
            public void onFailure(Call<Result<UserAuthorizeData>> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.showToast(activity, R.string.network_error);
                callback.onAuthorizeError(-1, t.getMessage(), null);
            }
        });
    }

    /**
     * Registers a phone account; the password comes MD5-hashed.
     */
    public void registerByPhone(final Activity activity, final IRegisterCallback callback, String verifyCode,
                                String phoneArea, String phone, String md5Password, String userName, String factId) {
        // Values are sent as passed: unlike authorize, nothing strips "+" from phoneArea and
        // nothing hashes the password.
        Map<String, Object> fields = new HashMap<>();
        fields.put("code", verifyCode);
        fields.put("phoneArea", phoneArea);
        fields.put("phone", phone);
        fields.put("passwd", md5Password);
        fields.put("userName", userName);
        fields.put("factId", factId);
        showLoadingDialog(activity);
        enqueue(activity, XTRetrofit.getTargetService(MikaService.class).registerByPhone(fields),
                new SimpleCallback<Result<String>>(activity) {
                    @Override
                    public void onRequestSuccess(Response<Result<String>> response, Result<String> result) {
                        // Success carries an empty result and nothing is stored, so the user still
                        // has to log in afterwards.
                        callback.onRegisterSuccess(new TGAuthorizeResult());
                    }

                    @Override
                    public void onRequestError(int code, String message, Response<Result<String>> response) {
                        super.onRequestError(code, message, response);
                        ToastUtils.showToast(activity, message);
                        callback.onRegisterError(code, message);
                    }

                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {
                        super.onFailure(call, t);
                        ToastUtils.showToast(activity, R.string.network_error);
                        callback.onRegisterError(-1, t.getMessage());
                    }
                });
    }

    /**
     * Asks the server to send an SMS code to the phone; phoneArea is given without "+".
     */
    public void getPhoneVerifyCode(Activity activity, String phone, String phoneArea, final IVerifyCallback callback) {
        // The factId comes from the string resource here, not from the singleton's field.
        Call<Result> call = XTRetrofit.getTargetService(MikaService.class)
                .getPhoneVerifyCode(phone, phoneArea, activity.getString(R.string.factId));
        enqueue(activity, call, new SimpleCallback<Result>(activity) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                callback.onSuccess(result);
            }

            @Override
            public void onRequestError(int code, String message, Response<Result> response) {
                super.onRequestError(code, message, response);
                // Unlike the other requests, no toast is shown here; callers display errorMessage
                // themselves.
                callback.onError(code, message);
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure passes the localized network-error text rather than the
                // exception message.
                callback.onError(-1, activity.getString(R.string.network_error));
            }
        });
    }

    /**
     * A new password has 6 to 20 characters; otherwise the rule is shown and false returned.
     */
    public static boolean checkPasswordValid(Context context, String password) {
        // Null counts as invalid. Length is counted in UTF-16 chars, so "123456" passes and
        // "12345" fails.
        if (password == null || password.length() < 6 || password.length() > 20) {
            ToastUtils.showToast(context, R.string.password_format_error);
            return false;
        }
        return true;
    }

    public static String getAccessToken(Context context) {
        // Empty string, not null, when no token has been stored or it was cleaned.
        return getPreferences(context).getString(KEY_TOKEN, "");
    }

    /**
     * 1 when the last login was by account name or email, otherwise by phone.
     */
    public static int getLoginType(Context context) {
        // A missing type defaults to phone, so a fresh install returns 0; only a stored 1 returns
        // 1.
        return getPreferences(context).getInt(KEY_LOGIN_TYPE, AUTHORIZE_TYPE_PHONE) == AUTHORIZE_TYPE_ACCOUNT ? 1 : 0;
    }

    public static String getLoginPhone(Context context) {
        return getPreferences(context).getString(KEY_LOGIN_PHONE, "");
    }

    public static String getLoginPhoneArea(Context context) {
        return getPreferences(context).getString(KEY_LOGIN_PHONE_AREA, "");
    }

    public static String getLoginPhonePwd(Context context) {
        return getPreferences(context).getString(KEY_LOGIN_PHONE_PWD, "");
    }

    public static String getLoginEmail(Context context) {
        return getPreferences(context).getString(KEY_LOGIN_EMAIL, "");
    }

    public static String getLoginEmailPwd(Context context) {
        return getPreferences(context).getString(KEY_LOGIN_EMAIL_PWD, "");
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        // Gson writes a null user as the JSON text null, which getUserInfo reads back as null.
        getPreferences(context).edit().putString(KEY_USER_INFO, new Gson().toJson(userInfo)).apply();
    }

    /**
     * The logged-in user, null when nobody is logged in.
     */
    public static UserInfo getUserInfo(Context context) {
        String json = getPreferences(context).getString(KEY_USER_INFO, null);
        // Missing or empty text gives null without parsing.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * Forgets the token and the user; the last login values stay for the login screen.
     */
    public static void cleanAccount(Context context) {
        getPreferences(context).edit().remove(KEY_TOKEN).remove(KEY_USER_INFO).apply();
    }

    public static void startMainActivity(Activity activity) {
        // The calling activity is not finished here; callers finish it themselves.
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * Ends the stored login and opens the login screen.
     */
    public static void reLogin(Activity activity) {
        cleanAccount(activity);
        // The calling activity stays open; no flags clear the back stack.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    private static SharedPreferences getPreferences(Context context) {
        // The application context is used, so any context, including a short-lived activity,
        // reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void showLoadingDialog(Activity activity) {
        if (activity instanceof TGActionBarActivity) {
            ((TGActionBarActivity) activity).showLoadingDialog();
        }
    }

    private static <T> void enqueue(Activity activity, Call<T> call, Callback<T> callback) {
        // A TGActionBarActivity runs the call through its own enqueue; any other activity hands it
        // straight to Retrofit.
        if (activity instanceof TGActionBarActivity) {
            ((TGActionBarActivity) activity).enqueue(call, callback);
        } else {
            call.enqueue(callback);
        }
    }
}
