/*
 * Downloads an update APK whose address comes from a JSON version record saved in shared
 * preferences, writes it to external storage, and installs it only if its signatures match the
 * running app. start() parses the record, registers a progress callback on ProgressXTRetrofit, and
 * enqueues the download through the hosting activity. Progress and outcome reach the caller only
 * as messages on the supplied Handler, with the MSG_TASK_* codes in Message.what. onResponse
 * stores the written file in saveFile, which installApk reads later, so installApk finds a file
 * only after MSG_TASK_WRITE_FILE_FINISHED has been sent.
 */
package com.obvotix.jiaxin.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.splash.data.JieTianAppVersionInfo;
import com.obvotix.jiaxin.splash.service.SplashService;
import com.obvotix.jiaxin.utils.SharedPreferencesUtils;
import com.mn.tiger.app.TGActionBarActivity;
import com.mn.tiger.utility.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadTask {

    public static final int MSG_TASK_START = 10;  // 任务已经开始
    public static final int MSG_TASK_UPDATE = 11;  //正在下载
    public static final int MSG_TASK_DOWNLOAD_FINISHED = 12; // 下载完成
    public static final int MSG_TASK_WRITE_FILE_FINISHED = 13; // 写文件完成
    public static final int MSG_TASK_CANCELED = 14;  // 用户关闭了下载
    public static final int MSG_TASK_FAILED = 15; // 下载失败

    /**
     * Prefix of the saved file name, which is joined with the installed app's versionName and
     * versionCode, e.g. versionName 1.2.0 and versionCode 12 give prefix_1.2.0_12.apk.
     */
    private String APK_FILE_NAME = "mika_customer";
    private Context context;
    /**
     * Null until onResponse has created it; installApk relies on it to locate the download.
     */
    private File saveFile;
    private Handler updateHandler;
    private String filePath;

    /**
     * start() does nothing unless the context is a TGActionBarActivity, because the request is
     * enqueued through that activity.
     */
    public DownloadTask(Context context, Handler handler) {
        this.context = context;
        this.updateHandler = handler;
    }

    public void start() {
        // With no stored record, start returns before any handler message is sent.
        String versionInfoStr = SharedPreferencesUtils.getCommonValueOrDefault("versionInfo", null);
        if (TextUtils.isEmpty(versionInfoStr)) {
            return;
        }
        Gson gson = new Gson();
        final JieTianAppVersionInfo versionInfo = gson.fromJson(versionInfoStr,
                JieTianAppVersionInfo.class
        );

        //下载请求需要通过Activity的enqueue发起
        if (!(context instanceof TGActionBarActivity)) {
            return;
        }
        TGActionBarActivity tgContext = (TGActionBarActivity) context;

        // Registered through a static setter, so the callback belongs to ProgressXTRetrofit rather
        // than to this instance, and it is set before the request is enqueued below.
        ProgressXTRetrofit.setProgressHandler(new DownloadProgressHandler() {

            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                // For example, 512000 of 2048000 bytes logs 25% done.
                Log.e("onProgress", String.format("%d%% done\n",
                        (100 * bytesRead) / contentLength
                ));
                Log.e("done", "--->" + String.valueOf(done));

                //以KB为单位，只是一个估值
                sendUpdateInfo(contentLength / 1024, (int) bytesRead / 1024);
                // This only marks the end of the network stream; completion of the file write is
                // reported separately from onResponse.
                if (done) {
                    //通知下载已经结束
                    updateHandler.sendEmptyMessage(MSG_TASK_DOWNLOAD_FINISHED);
                }
            }
        });
            // Sent after the progress callback is registered and before the request is enqueued.
            updateHandler.sendEmptyMessage(MSG_TASK_START);

            //开启异步网络请求
        tgContext.enqueue(
                ProgressXTRetrofit.getTargetService(SplashService.class)
                        .downloadApk(versionInfo.getUrl()),
                new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A missing body counts as a bad download address: a toast is shown
                            // and MSG_TASK_FAILED is sent.
                            if (response == null || response.body() == null) {
                                ToastUtils.showToast(context, R.string.download_url_error);
                                updateHandler.sendEmptyMessage(MSG_TASK_FAILED);
                                return;
                            }
                            PackageManager pm = context.getPackageManager();
                            String curVersionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
                            String curVersionCode = "" + pm.getPackageInfo(context.getPackageName(), 0).versionCode;
                            InputStream is = response.body().byteStream();
                            // The file sits at the root of external storage.
                            saveFile = new File(Environment.getExternalStorageDirectory(), APK_FILE_NAME + "_" + curVersionName + "_" + curVersionCode + ".apk");

                            // Removes an earlier download made while the same app version was
                            // installed, since it has the same name.
                            if (saveFile.exists()) {
                                saveFile.delete();
                            }

                            FileOutputStream fos = new FileOutputStream(saveFile);
                            BufferedInputStream bis = new BufferedInputStream(is);

                            // Copies the body to the file in 1024-byte chunks, flushing after each
                            // chunk.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = bis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                fos.flush();
                            }
                            fos.close();
                            bis.close();
                            is.close();

                            //发送消息写文件完毕
                            updateHandler.sendEmptyMessage(MSG_TASK_WRITE_FILE_FINISHED);
                        } catch (IOException err) {
                            // Read or write errors report MSG_TASK_FAILED.
                            err.printStackTrace();
                            updateHandler.sendEmptyMessage(MSG_TASK_FAILED);
                        } catch (Exception e) {
                            // Other exceptions, such as NameNotFoundException from getPackageInfo,
                            // are only printed, and no handler message is sent.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network or call failures report MSG_TASK_FAILED.
                        updateHandler.sendEmptyMessage(MSG_TASK_FAILED);
                    }
                }
        );
    }

    /**
     * arg1 holds the total size in KB and arg2 the bytes read so far in KB; for example, a
     * 3145728-byte body gives arg1 = 3072. Each message is posted with a 1000 ms delay.
     */
    private void sendUpdateInfo(long size, int current) {
        Message msg = new Message();
        msg.what = MSG_TASK_UPDATE;
        msg.arg1 = (int) size;
        msg.arg2 = current;
        updateHandler.sendMessageDelayed(msg, 1000);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * A file whose signatures fail the check is deleted before the toast is shown. Otherwise the
     * file is exposed through the FileProvider authority packageName + ".fileprovider", and the
     * installer is granted read access to that content URI.
     */
    public void installApk() {
        if (saveFile != null && saveFile.exists()) {
            if (!isSignedLikeThisApp(saveFile)) {
                saveFile.delete();
                ToastUtils.showToast(context, R.string.not_found_app_pacakge);
                return;
            }

            Uri uriDownloaded = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", saveFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriDownloaded, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, R.string.not_found_app_pacakge);
        }
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and has a
     * non-empty signature set equal to the installed one; comparing sets ignores order and
     * duplicates.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveSigs))
                    .equals(new HashSet<Signature>(Arrays.asList(installedSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
