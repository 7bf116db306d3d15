/*
 * Base screen that the app's activities extend. At creation it applies the saved language,
 * portrait orientation and theme, and it styles the status and navigation bars. It runs the update
 * flow: checkUpdate reads cached version JSON and shows a dialog, then install permission is
 * checked (a settings round trip with request 515 resumes in onActivityResult), storage permission
 * is requested, and a DownloadTask reports through updateHandler, which drives the progress bar
 * and the install. Results that child screens return with code 1000 are merged into a shared
 * builder, and finish passes them on to this screen's caller. It also offers dialog,
 * location-permission, login and navigation helpers.
 */
package com.obvotix.jiaxin.app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.login.LoginActivity;
import com.obvotix.jiaxin.download.DownloadTask;
import com.obvotix.jiaxin.home.MainActivity;
import com.obvotix.jiaxin.home.data.VerifyCodeInfo;
import com.obvotix.jiaxin.home.data.VerifyCodeInfoWrapper;
import com.obvotix.jiaxin.misc.ActivityResultData;
import com.obvotix.jiaxin.splash.data.JieTianAppVersionInfo;
import com.obvotix.jiaxin.utils.AppUtil;
import com.obvotix.jiaxin.utils.LanguageUtil;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.obvotix.jiaxin.utils.SharedPreferencesUtils;
import com.obvotix.jiaxin.widget.dialog.CommonProgressDialog;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;
import com.obvotix.jiaxin.widget.dialog.LoadingAnimationDialog;
import com.obvotix.jiaxin.widget.dialog.LoadingDialog;
import com.obvotix.jiaxin.widget.dialog.MyLoadingDialog;
import com.obvotix.jiaxin.widget.dialog.TipsDialog;
import com.obvotix.jiaxin.widget.dialog.UpdateAppDialog;
import com.mn.tiger.AndroidBug5497Workaround;
import com.mn.tiger.app.TGActionBarActivity;
import com.mn.tiger.app.TGApplicationProxy;
import com.mn.tiger.log.Logger;
import com.mn.tiger.utility.DisplayUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.utility.ToastUtils;
import com.mn.tiger.widget.TGNavigationBar;
import com.xm.ui.widget.listener.IAnimController;
import com.xm.ui.widget.rotateloadingview.LoadingView;
import com.xm.ui.widget.rotateloadingview.animcontroller.RotateAnimController;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Locale;

public class BaseActivity extends TGActionBarActivity {
    private final Logger LOG = Logger.getLogger(BaseActivity.class);
    /**
     * Version info parsed from the cached "versionInfo" JSON; set by checkUpdate, reloaded by
     * showDownloadDialog when null, and read by the update dialog's cancel branch.
     */
    protected JieTianAppVersionInfo info;
    /**
     * Created only by showDownloadDialog when the URL is non-empty; the write-finished message
     * checks it for null before installing.
     */
    private DownloadTask downloadTask;
    /**
     * Built in showDownloadDialog before the task starts, so the task's messages find it set; it
     * is shown only when MSG_TASK_START arrives.
     */
    private CommonProgressDialog pBar;
    /**
     * Created lazily by getResultDataBuilder; finish uses it only if it exists.
     */
    private ActivityResultData.Builder resultDataBuilder;
    /**
     * Receives DownloadTask messages on the looper of the thread that built the activity, so the
     * dialogs are touched from that thread.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadTask.MSG_TASK_START:
                    pBar.show();
                    break;
                case DownloadTask.MSG_TASK_UPDATE:
                    // arg1 is treated as the total and arg2 as the amount done; the float division
                    // keeps fractions, e.g. arg1=2000, arg2=500 gives 0.25*100=25, where integer
                    // division would give 0.
                    int progress = (int) (msg.arg2 / (float) msg.arg1 * 100);
                    pBar.setProgress(progress);
                    break;
                // Once the bytes have arrived, the progress bar gives way to a loading dialog
                // until the file has been written.
                case DownloadTask.MSG_TASK_DOWNLOAD_FINISHED:
                    pBar.dismiss();
                    showLoadingDialog();
                    LOG.d("file download finished............");
                    break;
                // Installing waits for the write-finished message, not the download-finished one,
                // so the APK is complete on disk.
                case DownloadTask.MSG_TASK_WRITE_FILE_FINISHED:
                    dismissLoadingDialog();
                    LOG.d("file write finished............");
                    if (downloadTask != null)
                        downloadTask.installApk();
                    break;
                case DownloadTask.MSG_TASK_CANCELED:
                    pBar.dismiss();
                    break;
                case DownloadTask.MSG_TASK_FAILED:
                    ToastUtils.showToast(BaseActivity.this, "更新失败！");
                    pBar.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored first choice of "1" forces Chinese and saves "CN", keeping the save result in
        // isSetSuccess; any other value, or none, falls back to the saved language, where "EN"
        // gives English and anything else gives Chinese.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.isFirstSelectLanguage())) {
            if (("1").equals(SharedPreferencesUtils.isFirstSelectLanguage())) {  //第一次选择了中文
                LocalUtils.setLanguage(this, Locale.SIMPLIFIED_CHINESE);
                isSetSuccess = LocalUtils.saveLanguage("CN");
            } else {
                if (LocalUtils.getLanguage().equals("EN")) {
                    LocalUtils.setLanguage(this, Locale.ENGLISH);
                } else {
                    LocalUtils.setLanguage(this, Locale.SIMPLIFIED_CHINESE);
                }
            }
        } else {
            if (LocalUtils.getLanguage().equals("EN")) {
                LocalUtils.setLanguage(this, Locale.ENGLISH);
            } else {
                LocalUtils.setLanguage(this, Locale.SIMPLIFIED_CHINESE);
            }
        }

        /**
         * 强制竖屏
         */
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The theme and the navigation bar are set after super.onCreate, next to the forced
        // portrait orientation.
        this.setTheme(R.style.Theme);
        this.setNavigationBarVisible(true);

        LanguageUtil.isLanguageChanged(this, LoginActivity.class);
    }

    @Override
    protected void initSystemBarConfigs(SystemBarConfigs systemBarConfigs) {
        super.initSystemBarConfigs(systemBarConfigs);
        // The status bar is translucent and light gray, and the content is not fitted to the
        // system window.
        systemBarConfigs
                .setTranslucentStatusBar(true)
                .setStatusBarColor(Color.LTGRAY)
                .setSystemBarMode(SystemBarConfigs.Mode.NON_FIT_WINDOW)
                .setStatusBarVisible(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bar settings are reapplied on every start, not only when they are configured.
        getSystemBarConfigs().notifyConfigChanged();
    }

    @Override
    protected void initNavigationResource(TGNavigationBar navigationBar) {
        // The pixel dimension is converted with px2sp before it is passed on as the title text
        // size.
        navigationBar.setBackgroundColor(getResources().getColor(R.color.color_val_1989fa));
        navigationBar.getMiddleTextView()
                .setTextSize(DisplayUtils.px2sp(
                        this, getResources().getDimensionPixelSize(R.dimen.text_size_34pt)));
        navigationBar.getMiddleTextView().setTextColor(getResources().getColor(R.color.white));
        // setTextColor is called twice on the right button; the later white call wins.
        navigationBar.getRightNaviButton().setTextColor(getResources().getColor(R.color.color_val_4a4a4a));
        navigationBar.getRightNaviButton().setTextSize(15);
        navigationBar.getRightNaviButton().setTextColor(getResources().getColor(R.color.white));
        navigationBar.getLeftNaviButton().setImageResource(R.drawable.ic_go_back);
        // Back goes through onBackPressed, so subclasses that override it get their own handling
        // from this button too.
        navigationBar.getLeftNaviButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 安装权限设置返回后继续下载；其他页面返回的结果数据由基类统一收集，继续向上传递
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 515 is the unknown-sources settings screen opened by
        // toInstallPermissionSettingIntent; coming back with RESULT_OK resumes the download. Code
        // 1000 is the result code finish uses to carry ActivityResultData, and the data is
        // appended so that this screen's own finish forwards it further up.
        if (resultCode == RESULT_OK && requestCode == 515) {
            tryDownloadApk(this);
        } else if (resultCode == 1000 && data != null) {
            ActivityResultData resultData = getActivityResultData(data);
            if (resultData != null) {
                getResultDataBuilder().append(resultData);
            }
        }
    }

    /**
     * Returns null for a null intent, or when the "activity_result_data" extra is absent.
     */
    protected static ActivityResultData getActivityResultData(Intent data) {
        return data != null ? (ActivityResultData) data.getSerializableExtra("activity_result_data") : null;
    }

    /**
     * 如果A Activity调用B Activity的时候，在B Activity中有传递参数到A Activity，这里也是向下传递的时候使用的
     */
    @Override
    public void finish() {
        // Data is attached only when a builder exists and what it builds is non-empty. If the
        // result code is still 1000 or RESULT_CANCELED it is replaced by 1000 with the data; any
        // other code, e.g. RESULT_OK, is kept, and the data is dropped with a log.
        if (resultDataBuilder != null) {
            ActivityResultData resultData = resultDataBuilder.build();
            if (!resultData.isEmpty()) {
                int resultCode = getResultCode();
                if (resultCode == 1000 || resultCode == RESULT_CANCELED) {
                    Intent data = new Intent();
                    data.putExtra("activity_result_data", resultData);
                    setResult(1000, data);
                } else {
                    Log.e(getClass().getSimpleName(),
                            "[Method:finish] the ActivityResultData is not null, but the resultCode has been set" +
                                    " with value " + resultCode);
                }
            }
        }
        super.finish();
    }

    @Override
    protected DialogFragment initLoadingDialog() {
        // Supplies the dialog the base class uses as its loading indicator.
        return new LoadingAnimationDialog();
    }

    public ActivityResultData.Builder getResultDataBuilder() {
        if (resultDataBuilder == null) {
            resultDataBuilder = new ActivityResultData.Builder();
        }
        return resultDataBuilder;
    }

    /**
     * Parses a response into the wrapper and returns its inner info; a null or empty response
     * makes Gson return null and so gives null, while malformed JSON throws a JsonSyntaxException.
     */
    public VerifyCodeInfo getVeriyCodeInfo(String response) {
        Gson gson = new Gson();
        VerifyCodeInfoWrapper verifyCodeInfoWrapper = gson.fromJson(response, VerifyCodeInfoWrapper.class);
        if (verifyCodeInfoWrapper != null) {
            VerifyCodeInfo verifyCodeInfo = verifyCodeInfoWrapper.getVerifyCodeInfo();
            return verifyCodeInfo;
        }
        return null;
    }

    /**
     * Written only in onCreate's first-selection branch.
     */
    boolean isSetSuccess = false;
    public boolean wasBackground = false;

    /**
     * 程序是否已切到后台
     */
    private boolean isApplicationBroughtToBackground() {
        // Looks only at the top running task; a null or empty list gives false, and true only when
        // the top activity belongs to another package.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName()
                    .equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * On each layout pass, a hidden height over 100 px is taken to mean the keyboard is up, and
     * main is scrolled so that the bottom of scroll lines up with the visible bottom. E.g. root
     * 1920, rect.bottom 1200 gives hidden 720; scroll at y=1100 with height 200 gives
     * 1300-1200=100 px of scroll.
     */
    private void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        Rect rect = new Rect();

                        // 获取main在窗体的可视区域
                        main.getWindowVisibleDisplayFrame(rect);
                        // 获取main在窗体的不可视区域高度，在键盘没有弹起时，main.getRootView().getHeight()调节度应该和rect.bottom高度一样
                        int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;

                        if (mainInvisibleHeight > 100) {
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scroll.getLocationOnScreen(location);
                            // 计算main需要滚动的高度
                            int scrollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                            // 滚动界面到底部
                            main.scrollTo(0, scrollHeight);
                        } else {
                            // 键盘收缩后，滚动界面到顶部
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }

    @Override
    protected void initPanelLayout(FrameLayout parent) {
        //调用实例
        AndroidBug5497Workaround.assistActivity(this);
    }

    private void toInstallPermissionSettingIntent() {
        // The package URI opens the unknown-sources toggle for this app, and its result comes back
        // to onActivityResult under request 515.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(settingsIntent, 515);
    }

    /**
     * 针对8.0以上的权限适配 安装的时候需要用到
     */
    @TargetApi(Build.VERSION_CODES.O)
    public boolean checkInstallPermission() {
        // Per-app install permission exists only from Android O; older versions always pass.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getPackageManager().canRequestPackageInstalls() : true;
    }

    /**
     * 正在加载中
     */
    protected LoadingDialog mLoadingDialog;

    /**
     * A single LoadingDialog is reused with its text updated, is made non-cancelable, and is shown
     * only when not already showing, so repeated calls don't stack dialogs.
     */
    public void showMikaDialog(int id) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, getString(id));
        } else {
            mLoadingDialog.setTipText(getString(id));
        }
        mLoadingDialog.setCancelable(false);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭正在加载中
     */
    public void dismissMikaDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void checkUpdate(Context context) {
        // Returns early when the application says the user chose to update later.
        if (TGApplicationProxy.getApplication() instanceof MikaApplication) {
            if (((MikaApplication) TGApplicationProxy.getApplication()).isUpdateLater()) {
                return;
            }
        }

        // A missing or empty cache means no dialog. Any cached JSON that parses to a non-null
        // object shows the dialog; no version comparison is made here.
        String info = SharedPreferencesUtils.getCommonValueOrDefault("versionInfo", null);
        if (TextUtils.isEmpty(info)) {
            return;
        }

        Gson gson = new Gson();
        this.info = gson.fromJson(info, JieTianAppVersionInfo.class);

        if (this.info != null) {
            showUpdateDialog(context);
        }
    }

    private void showUpdateDialog(final Context ctx) {
        if (info == null) {
            ToastUtils.showToast(this, R.string.data_error);
            return;
        }

        // Confirm closes the dialog, then downloads if install permission is held, or explains how
        // to grant it otherwise.
        final UpdateAppDialog dialog = new UpdateAppDialog(ctx, info);
        dialog.OnDialogClickListener(new UpdateAppDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();
                if (checkInstallPermission()) {
                    tryDownloadApk(ctx);
                } else {
                    showPermissionConfirmDialog();
                }
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
                // In mode "1", cancelling sets result 1103, finishes and ends the process with
                // System.exit(0); in other modes only the dialog closes.
                if ("1".equals(info.getMode())) {
                    setResult(1103);
                    finish();
                    System.exit(0);
                }
            }
        });
        dialog.show();
    }

    private void tryDownloadApk(Context context) {
        // Storage read and write permissions are needed to save the APK. If granted, the download
        // dialog opens on the given context; if denied, the app-details settings open in a new
        // task and a toast explains why.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    showDownloadDialog(context);
                }).onDenied(permissions -> {
            Uri packageUri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            Toast.makeText(this, "没有权限保存apk，无法更新", Toast.LENGTH_LONG).show();

        }).start();
    }

    /**
     * Confirm opens the unknown-sources settings only on O and later, because that settings action
     * starts at O.
     */
    public void showPermissionConfirmDialog() {
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setButtonText("确定");
        tipsDialog.setTips("需要打开允许来自此来源，请去设置中开启此权限");
        tipsDialog.setTitle("安装权限");
        tipsDialog.onDialogClickListener(new TipsDialog.OnDialogClickListener() {
            @Override
            public void onConfirmClick() {
                tipsDialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    toInstallPermissionSettingIntent();
                }
            }
        });

        tipsDialog.show();
    }

    /**
     * The bar's max of 100 matches the percentage that updateHandler computes. With an empty URL
     * no task is created, so the bar is never shown.
     */
    protected void showDownloadDialog(Context context) {
        // a recreated activity reads the version info again from the cache
        if (info == null) {
            info = new Gson().fromJson(SharedPreferencesUtils.<String>getCommonValueOrDefault("versionInfo", null),
                    JieTianAppVersionInfo.class);
        }
        pBar = new CommonProgressDialog(context);
        pBar.setCanceledOnTouchOutside(false);
        pBar.setIndeterminate(false);
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setMax(100);
        pBar.setCancelable(false);

        if (!TextUtils.isEmpty(info.getUrl())) {
            downloadTask = new DownloadTask(context, updateHandler);
            downloadTask.setFilePath(info.getUrl());
            downloadTask.start();
        }
    }

    /**
     * A disabled location service gives reason 1; a result of 1 from either fine-location op check
     * gives reason 2; in both cases it returns false after showing the dialog.
     */
    public boolean checkLocationPermission(Context ctx) {
        if (!AppUtil.isLocServiceEnable(ctx)) {
            showLocErrorDialog(ctx, 1);
            return false;
        }

        int fineLocOp2 = AppUtil.checkOp(ctx, 2, "android:fine_location");
        int fineLocOp1 = AppUtil.checkOp(ctx, 1, "android:fine_location");
        if ((1 == fineLocOp2 || 1 == fineLocOp1)) {
            showLocErrorDialog(ctx, 2);
            return false;
        }

        return true;
    }

    /**
     * reason: 1 定位服务未开启，2 没有定位权限
     */
    public void showLocErrorDialog(Context ctx, int reason) {
        // The reason picks the title, description and settings intent; any reason other than 1 or
        // 2 only shows a data-error toast.
        final ConfirmDialog confirmDialog = new ConfirmDialog(ctx);

        final Intent intent = new Intent();
        if (reason == 1) {
            confirmDialog.setTitleText(ctx.getResources().getString(R.string.get_location_failed));
            confirmDialog.setDescription(ctx.getResources().getString(R.string.get_location_failed_des));
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else if (reason == 2) {
            confirmDialog.setTitleText(ctx.getResources().getString(R.string.no_permission_for_location));
            confirmDialog.setDescription(ctx.getResources().getString(R.string.no_permission_for_location_des));
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + ctx.getPackageName()));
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
                // If the specific settings screen can't be found, the same intent falls back to
                // the general settings action; a second failure is only printed.
                try {
                    ctx.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        ctx.startActivity(intent);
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

    /**
     * Logged in means a non-empty access token is stored.
     */
    public boolean hasLogin() {
        String token = MikaAuthorization.getAccessToken(BaseActivity.this);
        return !TextUtils.isEmpty(token);
    }


    /**
     * Finishing after the start takes this screen off the back stack.
     */
    public void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public static void open(Context context, Class cls) {
        // "".split("=") gives one part, so no extra is added.
        open(context, cls, "");
    }

    /**
     * Each arg is "key=value" and is split on "=", using only the first two parts: "id=5" adds
     * extra id="5", "url=a=b" adds url="a", and an arg without "=" is skipped. An Application
     * context needs FLAG_ACTIVITY_NEW_TASK because it is not starting from an activity.
     */
    public static void open(Context context, Class cls, String... args) {
        if (context == null)
            return;
        Intent intent = new Intent();
        intent.setClass(context, cls);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (args != null) {
            for (String arg : args) {
                String[] params = arg.split("=");
                if (params.length > 1) {
                    intent.putExtra(params[0], params[1]);
                }
            }
        }
        context.startActivity(intent);
    }

    private MyLoadingDialog waitDialog = null;
    /**
     * Any message hides the wait dialog, so a delayed message acts as a timeout.
     */
    private Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            hideWaitDialog();
        }
    };

    /**
     * The timeout is waitSeconds*1000 ms (5 gives 5000 ms); the dialog then shows the default
     * waiting text and can be cancelled.
     */
    public void showWaitDialog(long waitSeconds) {
        if (cancelHandler != null) {
            cancelHandler.sendEmptyMessageDelayed(0, waitSeconds * 1000);
        }
        showWaitDialog(getString(R.string.waiting));
    }

    public void showWaitDialog(String text) {
        showWaitDialog(text, true);
    }

    public void showWaitDialog(String text, boolean cancelable) {
        // A dialog that is already showing only has its text updated. Otherwise a new one is built
        // with a rotating animation, and its dismiss listener clears any pending timeout;
        // exceptions while building it are printed.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.show(text);
        } else {

            try {
                IAnimController<LoadingView> controller = new RotateAnimController();
                controller.createAnim(new LoadingView(this));
                waitDialog = MyLoadingDialog.getInstance(this);
                waitDialog.setPromptTextColor(getResources().getColor(R.color.color_val_333333));
                waitDialog.embedAnimation(controller);
                waitDialog.setCancelable(cancelable);
                waitDialog.setDismissListener(new MyLoadingDialog.OnDialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (cancelHandler != null) {
                            cancelHandler.removeCallbacksAndMessages(null);
                        }
                    }
                });
                waitDialog.show(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void hideWaitDialog() {
        // Dismissing is skipped once the activity is finishing or destroyed.
        if (waitDialog != null && !isFinishing() && !isDestroyed()) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending timeout can't call hideWaitDialog after destruction.
        if (cancelHandler != null) {
            cancelHandler.removeCallbacksAndMessages(null);
        }
        // The download's request is cancelled with the activity; its pending messages and the bar
        // go with it.
        updateHandler.removeCallbacksAndMessages(null);
        if (pBar != null) {
            pBar.dismiss();
        }
    }
}
