/*
 * Hosts the three-tab home screen (region, device, mine) on top of MainTabActivity. On creation it
 * registers for bus events, shows a one-time notice and asks the server whether a newer app
 * version exists. A positive answer is cached as JSON under "versionInfo". checkUpdate then reads
 * it back and shows the update dialog; once install and storage permissions are granted it starts
 * a DownloadTask, whose messages drive updateHandler and its progress bar up to installing the
 * APK. Every onResume re-fetches the user's device list, stores it and its cameras on the
 * application object and registers new cameras with the account manager. Results from login,
 * logout and profile screens return through onActivityResult, which switches tabs, posts login
 * events or forwards them to the mine fragment.
 */
package com.obvotix.jiaxin.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lib.MsgContent;
import com.manager.account.AccountManager;
import com.manager.account.BaseAccountManager;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.MikaService;
import com.obvotix.jiaxin.authorise.event.LoginSuccessEvent;
import com.obvotix.jiaxin.authorise.login.LoginActivity;
import com.obvotix.jiaxin.device.DeviceFragment;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.download.DownloadTask;
import com.obvotix.jiaxin.event.UnReadCountChangedEvent;
import com.obvotix.jiaxin.misc.AppSettings;
import com.obvotix.jiaxin.misc.NetworkConnectedEvent;
import com.obvotix.jiaxin.misc.ServerUrls;
import com.obvotix.jiaxin.profile.MineFragment;
import com.obvotix.jiaxin.region.RegionFragment;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.obvotix.jiaxin.splash.data.JieTianAppVersionInfo;
import com.obvotix.jiaxin.utils.AppUtil;
import com.obvotix.jiaxin.utils.SharedPreferencesUtils;
import com.obvotix.jiaxin.widget.dialog.CommonProgressDialog;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;
import com.obvotix.jiaxin.widget.dialog.LoadingAnimationDialog;
import com.obvotix.jiaxin.widget.dialog.TipsDialog;
import com.obvotix.jiaxin.widget.dialog.UpdateAppDialog;
import com.mn.tiger.app.TGApplicationProxy;
import com.mn.tiger.log.Logger;
import com.mn.tiger.utility.DisplayUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;
import com.mn.tiger.widget.tab.TGTabView;
import com.squareup.otto.Subscribe;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends MainTabActivity implements ViewPager.OnPageChangeListener {
    public final String TAG = this.getClass().getName();
    private final Logger LOG = Logger.getLogger(MainActivity.class);

    /**
     * Parallel arrays indexed by tab position: entry i of each gives tab i's label, normal icon
     * and selected icon. onInitTabs loops over tabNameResId.length, so the icon arrays must be at
     * least as long.
     */
    private final int[] tabNameResId
            = new int[] { R.string.tab_region, R.string.tab_device, R.string.tab_mine };
    private final int[] tabDefaultResName  = {R.drawable.tab_icon_home_n, R.drawable.icon_home_categories_normal,R.drawable.tab_icon_me_n};
    private final int[] tabHighlightResName = {R.drawable.tab_icon_home_h,R.drawable.icon_home_categories_pressed,R.drawable.tab_icon_me_h};

    /**
     * Tab that was active before the latest tab change or center-tab click. onActivityResult
     * returns to it when login ends with result 1103 on request 200.
     */
    private int lastTabIndex = 0;
    /**
     * Last pageIndex extra seen by onNewIntent; -1 means none was given.
     */
    private int pageIndex = -1;
    private RegionFragment regionFragment;
    private DeviceFragment deviceFragment;
    private MineFragment mineFragment;
    //下载apk

    private CommonProgressDialog pBar;

    /**
     * Receives DownloadTask's messages on the main thread so it can touch pBar. pBar must already
     * exist, which showDownloadDialog ensures by building it before starting the task.
     */
    private Handler updateHandler = new Handler() {
	    public void handleMessage(Message msg) {
		    switch (msg.what) {
		    case DownloadTask.MSG_TASK_UPDATE:
			    // Float division keeps the fraction: with arg1 = 2000 and arg2 = 500 it gives 0.25
			    // and so 25, where integer division would give 0 until the very end.
			    int progressBar = (int) (((float) msg.arg2 / msg.arg1) * 100);
			    pBar.setProgress(progressBar);
			    break;
		    case DownloadTask.MSG_TASK_DOWNLOAD_FINISHED:
			    pBar.dismiss();
			    LOG.d("file download finished............");
			    break;
		    case DownloadTask.MSG_TASK_WRITE_FILE_FINISHED:
			    // Installation starts only once the file is written, not at
			    // MSG_TASK_DOWNLOAD_FINISHED. The null check covers a task that was never created.
			    dismissLoadingDialog();
			    LOG.d("file write finished............");
			    if(downloadTask!=null)
			        downloadTask.installApk();
			    break;
		    case DownloadTask.MSG_TASK_CANCELED:
			    pBar.dismiss();
			    break;
		    case DownloadTask.MSG_TASK_START:
				pBar.show();
			    break;
		    case DownloadTask.MSG_TASK_FAILED:
			    ToastUtils.showToast(MainActivity.this,"更新失败！");
				pBar.dismiss();
			    break;
		    default:
			    break;
		    }
	    }
    };
    /**
     * Set only by showDownloadDialog, and only when the version info has a non-empty URL.
     */
    private DownloadTask downloadTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setNavigationBarVisible(false);
	    setPageCanScroll(false);
	    // Registration lets the @Subscribe methods below receive unread-count and network events.
	    TGApplicationProxy.getBus().register(this);

	    setCenterTabVisible(false);
	    // Records the tab that is current at the moment of the click as lastTabIndex.
	    setCenterTabClick(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {

			    if (!isShowGuideLayout()) {
				    hideGuideLayout();
			    }

			    lastTabIndex = getCurrentTab();
		    }
	    });

	    // The flag is saved before the dialog shows, so the notice appears only on the first
	    // launch that gets here, even if the dialog is never confirmed.
	    Boolean isShow = SharedPreferencesUtils.getCommonValueOrDefault("isFirstHomeShow", false);
	    if(!isShow){
		    SharedPreferencesUtils.saveCommonData("isFirstHomeShow", true);
		    showDialog();
	    }
	    SharedPreferencesUtils.saveCommonData("isShow", true);
	    Log.e(TAG, "onCreate: ---"+ServerUrls.BASE_URL);
	    // accountManager must be set before any device-list response arrives, because
	    // addCameraToSdkDevList returns early while it is null.
	    accountManager = AccountManager.getInstance();

	    com.obvotix.jiaxin.utils.SharedPreferencesUtils.saveCommonData("isShow", true);
	    accountManager = AccountManager.getInstance();

	    // The version check runs once per creation, unlike the device list, which is fetched on
	    // every resume.
	    checkVersionReqeust();

    }
    /**
     * Sends the installed version as three parts, plus app type "0" and factId. For versionName
     * "2.3.5" the split gives ver1=2, ver2=3, ver3=5. If the package lookup fails, the default
     * "1.0.0" is sent.
     */
    public void checkVersionReqeust() {
	    String version = "1.0.0";
	    try {
		    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
		    version = info.versionName;
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	    // The dot is escaped because split takes a regular expression, where a bare dot would
	    // match any character.
	    String[] s = version.split("\\.");
	    Map<String, Object> params = new HashMap<>();

	    params.put("app", "0");
	    params.put("ver1", s[0]);
	    params.put("ver2", s[1]);
	    params.put("ver3", s[2]);
	    params.put("factId", getString(R.string.factId));
	    Call<Result<JieTianAppVersionInfo>> call = XTRetrofit.getTargetService(MikaService.class).checkVersionUpdate(params);
	    enqueue(call, new SimpleCallback<Result<JieTianAppVersionInfo>>(this) {
		    @Override
		    public void onRequestSuccess(Response<Result<JieTianAppVersionInfo>> response, Result<JieTianAppVersionInfo> data) {
			    dismissLoadingDialog();
			    // Each path other than success clears the cached versionInfo, so a stale answer
			    // from an earlier check is not left behind for checkUpdate.
			    if (data == null || data.result == null) {
				    com.obvotix.jiaxin.utils.SharedPreferencesUtils.saveCommonData("versionInfo",null);
			    } else {
				    // Only code 1 counts as success. The result is stored as JSON before
				    // checkUpdate runs, because checkUpdate reads it back from preferences rather
				    // than from data.
				    if (data.code == 1) {
					    com.obvotix.jiaxin.utils.SharedPreferencesUtils.saveCommonData("versionInfo", new Gson().toJson(data.result));
					    checkUpdate(getContext());

				    }else{
					    com.obvotix.jiaxin.utils.SharedPreferencesUtils.saveCommonData("versionInfo", null);

				    }
			    }
		    }

		    @Override
		    public void onRequestError(int code, String msg, Response<Result<JieTianAppVersionInfo>> response) {
			    super.onRequestError(code, msg, response);
		    }
	    });

    }
    private void showDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(R.string.pre_apply);
	    builder.setMessage(R.string.home_msg_tip);
	    builder.setPositiveButton(R.string.home_sure, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialogInterface, int i) {
			    dialogInterface.dismiss();
		    }
	    });
	    AlertDialog dialog = builder.create();
	    dialog.show();
	    dialog.getWindow().getAttributes();
	    // The message view exists only after show() has built the dialog, so the lookup must come
	    // after show; before it, findViewById would return null.
	    TextView mMessageView = dialog.findViewById(android.R.id.message);
	    mMessageView.setTextSize(14);
    }

    /**
     * Asks for media, storage and phone-state permissions through XXPermissions. A partial grant
     * only toasts, and a permanent denial opens the system permission page for the denied
     * permissions.
     */
    private void getPre() {
	    XXPermissions.with(this)
			    .permission("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")
			    .request(new OnPermissionCallback() {
				    @Override
				    public void onGranted(List<String> permissions, boolean all) {
					    if (!all) {
						    Toast.makeText(MainActivity.this, "获取部分权限成功，但部分权限未正常授予", Toast.LENGTH_LONG).show();
						    return;
					    }
					    Toast.makeText(MainActivity.this, "success permission", Toast.LENGTH_LONG).show();
				    }

				    @Override
				    public void onDenied(List<String> permissions, boolean never) {
					    if (never) {
						    XXPermissions.startPermissionActivity(MainActivity.this, permissions);
					    } else {
						    Toast.makeText(MainActivity.this, "No Permission", Toast.LENGTH_LONG).show();
					    }
				    }
			    });
    }

    @Override
    protected void initSystemBarConfigs(SystemBarConfigs configs) {
	    super.initSystemBarConfigs(configs);
	    // The status bar is drawn translucent over content that does not fit the window, tinted
	    // 0xffcccccc.
	    configs.setTranslucentStatusBar(true)
			    .setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW)
			    .setStatusBarColor(0xffcccccc);
    }

    @Override
    protected void onStart() {
	    super.onStart();
	    // Reapplies the system-bar settings each time the activity becomes visible again.
	    getSystemBarConfigs().notifyConfigChanged();
    }

    @Override
    protected void onResume() {
	    super.onResume();
	    // Refreshes the device list on every resume, including the first one after onCreate.
	    requestDeviceListData();
    }

    @Override
    protected void onDestroy() {
	    super.onDestroy();
	    // The download's request is cancelled with the activity; its pending messages and the bar
	    // go with it.
	    updateHandler.removeCallbacksAndMessages(null);
	    // A dialog left showing on a destroyed activity would leak its window, so the bar is
	    // dismissed here.
	    if (pBar != null) {
		    pBar.dismiss();
	    }
    }

    @Override
    public void setTabs(TabModel[] tabModels) {
	    // A null array is ignored and leaves the tab bar untouched. Otherwise the first tab is
	    // selected, the bar is styled and the image folder is created.
	    if(tabModels!=null) {
		    super.setTabs(tabModels);
		    getTabView().setSelection(0);
		    getTabView().setBackgroundResource(R.drawable.top_b0b0b0_stroke_white_bg);
		    getTabView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.margin_val_16px), 0, getResources().getDimensionPixelSize(R.dimen.margin_val_10px));
		    initFolder();
	    }
    }

    @Override
    protected TabModel[] onInitTabs() {
	    // Builds one styled TabModel per entry of tabNameResId and binds a new fragment by index:
	    // 0 region, 1 device, 2 mine. The fragment references are kept so onActivityResult can
	    // reach mineFragment.
	    TabModel[] tabs = new TabModel[tabNameResId.length];
	    // 添加tab
	    for (int i = 0; i < tabNameResId.length; i++) {
		    TabModel tab = new TabModel();
		    tab.setDefaultTextColor(getResources()
				    .getColor(R.color.color_val_888888));
		    tab.setHighlightTextColor(getResources()
				    .getColor(R.color.color_val_1989fa));
		    tab.setTabName(getString(tabNameResId[i]));
		    tab.setDefaultRes(tabDefaultResName[i]);
		    tab.setHighlightRes(tabHighlightResName[i]);
		    // Text sizes are held as pixel dimensions in resources and converted to sp here.
		    tab.setDefaultTextSize(DisplayUtils.px2sp(this,
				    getResources().getDimensionPixelSize(R.dimen.text_size_20pt)));
		    tab.setHighlightTextSize(DisplayUtils.px2sp(this,
				    getResources().getDimensionPixelSize(R.dimen.text_size_20pt)));
		    tab.setImageWidth(getResources()
				    .getDimensionPixelSize(R.dimen.margin_val_42px));
		    tab.setImageHeight(getResources()
				    .getDimensionPixelSize(R.dimen.margin_val_42px));
		    tab.setImageMarginText(getResources()
				    .getDimensionPixelSize(R.dimen.margin_val_10px));
		    tab.setBadgeBackgroundResId(R.drawable.tab_unread_count_bg);
		    tab.setBadgeTextColor(0xffffffff);
		    tab.setBadgeTextSize(DisplayUtils
				    .px2sp(this,getResources().getDimensionPixelSize(R.dimen.text_size_16pt)));
		    switch (i) {
		    case 0:
			    regionFragment = new RegionFragment();
			    tab.bindFragment(regionFragment);
			    break;
		    case 1:
			    deviceFragment = new DeviceFragment();
			    tab.bindFragment(deviceFragment);
			    break;
		    case 2:
			    mineFragment = new MineFragment();
			    tab.bindFragment(mineFragment);
			    break;
		    }
		    tabs[i] = tab;
	    }
	    return tabs;


    }

    @Override
    public void onTabChanged(TGTabView tabView, int from, int to) {
	    super.onTabChanged(tabView, from, to);
	    // Keeps the tab being left, so a login that ends with 1103 can return to it.
	    lastTabIndex = from;
    }

    /**
     * Clears the stored account, then opens login with request code 200, whose results
     * onActivityResult handles.
     */
    public void startLogin() {
        Log.d(TAG,"startLogin........");
        MikaAuthorization.cleanAccount(this);
		startActivityForResult(new Intent(this, LoginActivity.class), 200);
    }

    private void startLoginWhileLogout() {
	    // Uses request code 203, which onActivityResult does not list among its cases.
	    startActivityForResult(new Intent(this, LoginActivity.class), 203);
    }

    private void initFolder(){
        // mkdirs also creates any missing parent directories.
        File file = new File(AppSettings.IMAGE_FOLDER);
        if(!file.exists() || !file.isDirectory()){
                file.mkdirs();
        }
    }

    private AccountManager accountManager;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Lets another screen bring this activity back on a chosen tab by passing pageIndex.
        // Without the extra, the default -1 leaves the tab as it is.
        pageIndex = intent.getIntExtra("pageIndex", -1);
        if (pageIndex > -1) {
            setCurrentTab(pageIndex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 515: returned from the install-unknown-apps settings page; BaseActivity retries the download
        if(resultCode == Activity.RESULT_OK && requestCode == 515 ){
            return;
        }
        switch (requestCode) {
            // Login results for requests 200 and 212. Result 1101 replays the tab change and
            // reselects the current tab. Result 1102 announces the login on the bus. Result 1103,
            // on request 200 only, returns to lastTabIndex and closes every activity.
            case 200:
            case 212:
                switch (resultCode){
                    case 1101:
                        onTabChanged(getTabView(),lastTabIndex,getTabView().getCurrentTab());
                        setCurrentTab(getTabView().getCurrentTab());
                        break;
                    case 1102:
                    	 TGApplicationProxy.getBus().post(new LoginSuccessEvent());
                        break;
                    case 1103:
                        if (requestCode != 212) {
                            setCurrentTab(lastTabIndex);
                            TGApplicationProxy.finishAllActivity();
                        }
                        break;
                    default:
                        break;
                }
                // Returning here skips the 1401 check below for login results.
                return;
            // Result 1100 from request 100 closes all activities and restarts login under request
            // 203.
            case 100:
                if(resultCode == 1100){//退出
                    TGApplicationProxy.finishAllActivity();
                    startLoginWhileLogout();
                }
                break;
            case 201:
                if(resultCode == 1105){
                    break;
                }
                break;
            // Result 1104 here, and 1001 for request 404 below, are passed on to mineFragment if
            // it has been created.
            case 210:
                if (resultCode == 1104) {
                    if (mineFragment != null) {
                        mineFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                }
                break;
            // Request 404 with any other result falls through to default, which does nothing.
            case 404:
                if (resultCode == 1001) {
                    if (mineFragment != null) {
                        mineFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                }
            default:
                break;
        }

        // Any other request that returns 1401 sends the user back to the first tab.
        if (resultCode == 1401) {
            getTabView().setSelection(0);
        }
    }

    /**
     * 判断当前手机的位置权限是否开启
     *
     * @param ctx 上下文环境
     */
    public boolean checkLocationPermission(Context ctx) {

        // A disabled location service is reported first, with dialog type 0. Only then are the two
        // app-op checks consulted, and only MODE_IGNORED from either one makes it show type 1 and
        // return false.
        if (!AppUtil.isLocServiceEnable(ctx)) {
            showLocErrorDialog(ctx, 0);
            return false;
        } else {

            int op1 = AppUtil.checkOp(ctx, 2, "android:fine_location");
            int op2 = AppUtil.checkOp(ctx, 1, "android:fine_location");
            if (AppOpsManager.MODE_IGNORED == op1 || AppOpsManager.MODE_IGNORED == op2) {
                showLocErrorDialog(ctx, 1);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 根据不同情况显示不同对话框
     */
    public void showLocErrorDialog(final Context ctx, int type) {
        // Type 0 points the confirm button at location source settings, type 1 at this app's
        // details page. Any other type only toasts a data error and shows no dialog.
        final ConfirmDialog confirmDialog = new ConfirmDialog(ctx);

        final Intent locSettingIntent = new Intent();

        if (type == 0) {
            confirmDialog.setTitleText(ctx.getResources().getString(R.string.get_location_failed));
            confirmDialog.setDescription(ctx.getResources().getString(R.string.get_location_failed_des));
            locSettingIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else if (type == 1) {
            confirmDialog.setTitleText(ctx.getResources().getString(R.string.no_permission_for_location));
            confirmDialog.setDescription(ctx.getResources().getString(R.string.no_permission_for_location_des));
            locSettingIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + ctx.getPackageName());
            locSettingIntent.setData(uri);
        } else {
            ToastUtils.showToast(ctx, R.string.data_error);
            return;
        }


        confirmDialog.setConfirmText(ctx.getResources().getString(R.string.setting));
        confirmDialog.setCancelText(ctx.getResources().getString(R.string.dialog_cancel));
        confirmDialog.OnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                confirmDialog.dismiss();
                try {
                    ctx.startActivity(locSettingIntent);
                } catch (ActivityNotFoundException ex) {
                    // If no activity handles the specific settings action, the same intent is
                    // retried with the general settings action. Its data, if set, stays on it, and
                    // a second failure is only printed.
                    locSettingIntent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        ctx.startActivity(locSettingIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }


    public Fragment getCurrentFragment() {
        TGTabView tabView = getTabView();
        // Indexes the tab models by the tab view's current position, so the model array order must
        // match the tab order.
        return getTabModels()[tabView.getCurrentTab()].getFragment();
    }

    public void setCurrentTab(int currentTab) {
        getTabView().setSelection(currentTab);
    }


    @Override
    protected DialogFragment initLoadingDialog() {
        return new LoadingAnimationDialog();
    }

    /**
     * True during the two seconds after a first back press.
     */
    private boolean isQuit = false;
    @Override
    public void onBackPressed() {
        // Press back twice to quit. The first press toasts and arms isQuit, and a background
        // thread clears it after 2000 ms. A second press inside that window ends the process with
        // System.exit(0).
        if (!isQuit) {
            ToastUtils.showToast(this, R.string.exit);
            isQuit = true;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        isQuit = false;
                    }
                }
            });
            thread.start();
        } else {
            System.exit(0);
        }
    }

    @Subscribe
    public void onUnReadCountChanged(UnReadCountChangedEvent event) {
        // Shows the count on tab 2, the mine tab: 7 shows "7", 150 shows "99+", and zero or a
        // negative count hides the badge.
        int count = event.getCount();
        if (count > 0) {
            if (count > 99) {
                showBadge(2, "99+");
            } else {
                String countStr = count + "";
                showBadge(2, countStr);
            }
        } else {
            hideBadge(2);
        }
    }


    private void toInstallPermissionSettingIntent() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Request code 515 is the one onActivityResult returns early on when the result is
        // RESULT_OK.
        startActivityForResult(intent, 515);
    }

    public boolean checkInstallPermission(){
        // Before Android O, installing from unknown sources is not a per-app setting, so true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }


    public void showPermissionConfirmDialog(){
        final TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setButtonText("确定");
        tipsDialog.setTips("需要打开允许来自此来源，请去设置中开启此权限");
        tipsDialog.setTitle("安装权限");
        tipsDialog.onDialogClickListener(new TipsDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                tipsDialog.dismiss();
                // The per-app settings page exists from Android O. Below it the dialog only
                // closes, and checkInstallPermission already returns true there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    toInstallPermissionSettingIntent();
                }
            }
        });
        tipsDialog.show();
    }

    /**
     * Parsed update info, set by checkUpdate or loaded later by showDownloadDialog from the cached
     * JSON.
     */
    protected JieTianAppVersionInfo info;
    public void checkUpdate(Context context) {
        // Returns early once the user has postponed the update. The flag lives on the application
        // object rather than on this activity, so a recreated activity sees it too.
        if (TGApplicationProxy.getApplication() instanceof MikaApplication) {
            if (((MikaApplication) TGApplicationProxy.getApplication()).isUpdateLater()) {
                return;
            }
        }
        String versionInfoStr = SharedPreferencesUtils.getCommonValueOrDefault("versionInfo", null);
        // An empty cache means no update was offered, so no dialog is shown.
        if (TextUtils.isEmpty(versionInfoStr)) {
            return;
        }
        JieTianAppVersionInfo versionInfo = new Gson().fromJson(versionInfoStr, JieTianAppVersionInfo.class);
        info = versionInfo;

        showUpdateDialog(context);



    }

    private void showUpdateDialog(final Context ctx) {
        if (info == null) {
            ToastUtils.showToast(this, R.string.data_error);
            return;
        }

        final UpdateAppDialog dialog = new UpdateAppDialog(ctx, info);
        dialog.OnDialogClickListener(new UpdateAppDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();
                    // Install permission is checked first because Android O and later will not
                    // install the downloaded APK without it. The storage permissions are requested
                    // afterwards in tryDownloadApk.
                    if (checkInstallPermission()) {
                        tryDownloadApk(ctx);
                    } else {
                        showPermissionConfirmDialog();
                    }





            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
                // Mode "1" makes the update mandatory: declining sets result 1103, finishes the
                // activity and exits the process. Any other mode only marks the update as
                // postponed for checkUpdate.
                if ("1".equals(info.getMode())) {
                    setResult(1103);
                    finish();
                    System.exit(0);
                } else {
                    ((MikaApplication) TGApplicationProxy.getApplication()).setUpdateLater(true);
                }
            }
        });
        dialog.show();

    }

    private void tryDownloadApk(final Context ctx){
        // Storage write and read permissions gate the download. On denial, the app details
        // settings page opens as a new task and a toast follows.
        AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(permissions -> {
					showDownloadDialog(ctx);
				}).onDenied(permissions -> {
					Uri packageURI = Uri.parse("package:" + getPackageName());
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					Toast.makeText(this, "No Permission", Toast.LENGTH_LONG).show();
				}).start();
    }

    protected void showDownloadDialog(Context context) {
        // a recreated activity reads the version info again from the cache
        if (info == null) {
            info = new Gson().fromJson(SharedPreferencesUtils.<String>getCommonValueOrDefault("versionInfo", null),
                    JieTianAppVersionInfo.class);
        }
        // The bar is built here but shown only when the handler gets MSG_TASK_START. Touch and
        // back cannot cancel it, so only the task's messages close it.
        pBar = new CommonProgressDialog(context);
        pBar.setCanceledOnTouchOutside(false);
        pBar.setIndeterminate(false);
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setMax(100);
        pBar.setCancelable(false);
        // An empty URL builds the bar but starts no task, so nothing is downloaded or shown.
        if (!TextUtils.isEmpty(info.getUrl())) {
            downloadTask = new DownloadTask(context, updateHandler);
            downloadTask.setFilePath(info.getUrl());
            downloadTask.start();
        }
    }

    public void requestDeviceListData() {
        // Asks for a single page of up to 1000 devices, starting at offset 0.
        int offset = 0;
        int rows = 1000;
        Map<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        params.put("rows", rows);
        enqueue(XTRetrofit.getTargetService(DeviceService.class).getUserDeviceList(params),
                new SimpleCallback<Result<RegionDeviceListWrapper>>(this) {
            @Override
            public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response,
                                         Result<RegionDeviceListWrapper> data) {
                // A response without a result leaves the previously stored lists in place.
                if (data.result==null) {
                    return;
                }
                List<RegionDeviceInfo> deviceList = data.result.getList();

               // Cameras are the devices whose product type equals "CAMERA", ignoring case. Both
               // the full list and this subset are stored on the application object.
               List<RegionDeviceInfo> cameraList = deviceList.stream()
                    .filter(a -> a.getPrdType().equalsIgnoreCase("CAMERA")).collect(Collectors.toList());
                ((MikaApplication) MikaApplication.getContext()).setDeviceList(deviceList);
                ((MikaApplication) MikaApplication.getContext()).setCameraList(cameraList);

                addCameraToSdkDevList(cameraList);
            }
            @Override
            public void onRequestError(int code, String msg,
                                       Response<Result<RegionDeviceListWrapper>> response) {
                super.onRequestError(code, msg, response);
            }
        });

    }
    /**
     * Registers each camera whose serial number is not yet in the account manager's device list,
     * converting it with convert(). Membership is tested against the list read once before the
     * loop, and the add callbacks ignore every outcome.
     */
    private void addCameraToSdkDevList(List<RegionDeviceInfo> cameraList) {
        if (cameraList == null || cameraList.size() == 0) {
            return;
        }
        if (accountManager == null) {
            return;
        }
        List<String> devList = accountManager.getDevList();
        for (RegionDeviceInfo info : cameraList) {
            if (devList == null || devList.size() <= 0 || !devList.contains(info.getCameraSn())) {
                accountManager.addDev(info.convert(), new BaseAccountManager.OnAccountManagerListener() {
                    @Override
                    public void onFunSDKResult(Message msg, MsgContent ex) {
                    }

                    @Override
                    public void onFailed(int errCode, int id) {

                    }

                    @Override
                    public void onSuccess(int id) {
                    }
                });
            }
        }
    }

    @Subscribe
    public void onNetworkConnected(NetworkConnectedEvent event) {
    }

}
