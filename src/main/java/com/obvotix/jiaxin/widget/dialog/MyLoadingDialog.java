/*
 * Wraps an Android Dialog as a loading indicator with an optional animation view, a prompt text
 * and a close button, implementing ILoadingDlg. A static cached instance is handed out by
 * getInstance and rebuilt whenever the caller's Context differs from the one the cached dialog was
 * created with, while getNewInstance gives uncached copies. An IAnimController set through
 * embedAnimation supplies the animation view, which show() inserts into the loading layout and
 * starts. dismiss() and destroy() stop that animation, and destroy() also drops the dialog and,
 * for the cached object, the cache.
 */
package com.obvotix.jiaxin.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.sdk.bean.StringUtils;
import com.obvotix.jiaxin.R;
import com.xm.ui.widget.dialog.ILoadingDlg;
import com.xm.ui.widget.listener.IAnimController;

/**
 * @ClassName MyLoadingDialog
 * 自定义加载对话框
 */
public class MyLoadingDialog implements ILoadingDlg {

    //＝＝＝＝＝＝静态＝＝＝＝＝＝＝＝＝＝＝＝
    // 缓存实例
    private static MyLoadingDialog mInstance;

    // dialog消失回调
    public interface OnDialogDismissListener{
        void onDismiss();
    }
    //＝＝＝＝＝＝布局＝＝＝＝＝＝＝＝＝＝＝＝
    // 布局内容
    private View contentView;
    //动画布局
    private FrameLayout mLoadingLayout;

    //提示文字
    private TextView promptTv;

    //关闭按钮
    private ImageView closeIv;
    //dialog
     private Dialog mDialog;
    //接口
    private IAnimController iAnimController;
    /**
     * Filled in init only to read the screen width for the dialog's size.
     */
    private DisplayMetrics dm;
    /**
     * Called from dismiss() before the dialog itself closes, so the dialog is still showing when
     * it runs.
     */
    private OnDialogDismissListener dismissListener;

    public OnDialogDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(OnDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 获得缓存实例
     */
    public static MyLoadingDialog getInstance(Context context){
        // Reuses the cached dialog only while its Context matches the caller's, and otherwise
        // destroys it and builds a new one for the new Context.
        try {
            if (mInstance == null){
                mInstance = new MyLoadingDialog(context);
            }else {
                // The Dialog's context wraps the one passed to init, so it is unwrapped once to
                // compare against the caller's Context.
                Context contextC = ((ContextWrapper) mInstance.getDialog().getContext()).getBaseContext();
                if (!contextC.equals(context)){
                    mInstance.destroy();
                    mInstance = new MyLoadingDialog(context);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure in the check, such as a null dialog from an earlier null Context, falls
            // back to a fresh cached instance.
            mInstance = new MyLoadingDialog(context);
        }
        return mInstance;
    }

    /**
     * 获取一个新的实例，此实例不会被缓存起来
     */
    public static MyLoadingDialog getNewInstance(Context context){
        // Returns null when construction throws, for example when the Context is not an Activity.
        try{
            return new MyLoadingDialog(context);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private MyLoadingDialog(Context context) {
        init(context);
    }

    /**
     * 进行初始化
     */
    private void init(Context context) {
        // With a null Context every view and mDialog stay null, so show(), dismiss() and the
        // setters do nothing.
        if (context != null){
            // 声明布局文件
            mDialog = new Dialog(context, R.style.custom_dialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.my_loading_dialog, null);
            mLoadingLayout = (FrameLayout) contentView.findViewById(R.id.loadingLayout);
            promptTv = (TextView) contentView.findViewById(R.id.promptTV);
            closeIv = (ImageView) contentView.findViewById(R.id.iv_close);

            //指定动画图片大小
            mLoadingLayout.setMinimumHeight(40);
            //主布局
            mDialog.setContentView(contentView);
            // 设置点击其他图层不响应点击消失
            mDialog.setCanceledOnTouchOutside(false);
            // 设置是否为返回键消失
            mDialog.setCancelable(true);

            //设置宽度为屏幕宽度的0.4
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
            // The Context must be an Activity, because the next line casts it to read the display
            // metrics.
            dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 40 percent of the screen width, so a 1080-pixel-wide screen gives a
            // 432-pixel dialog.
            p.width = (int) (dm.widthPixels * 0.4);
            dialogWindow.setAttributes(p);
            //点击了关闭按钮
            closeIv.setOnClickListener(v -> dismiss());
        }
    }


    /**
     * 弹出等待框
     * @param prompt  提示字符串
     */
    @Override
    public void show(String prompt) {
        //嵌入动画
        try {
            if (iAnimController != null) {
                View animView = iAnimController.getLoadingView();
                //有可能会重复添加
                if(animView != null){
                    // Adds the animation view to an empty layout, replaces a different first
                    // child, and leaves the same view alone, so calling show repeatedly never adds
                    // it twice.
                    if(mLoadingLayout.getChildCount() == 0) {
                        mLoadingLayout.addView(animView);
                    }else if(!animView.equals(mLoadingLayout.getChildAt(0))){
                        mLoadingLayout.removeAllViews();
                        mLoadingLayout.addView(animView);
                    }
                }
                //启动动画
                iAnimController.startAnim();
            }
            //设置提示文字
            if (prompt != null && prompt.length() > 0 && !prompt.trim().equals("") && promptTv != null){
                // The prompt is shown only when it has non-blank text; null, empty or all-space
                // prompts hide the text view instead.
                promptTv.setText(prompt);
                promptTv.setVisibility(View.VISIBLE);
            }else {
                promptTv.setVisibility(View.GONE);
            }
            // The dialog opens after the animation and prompt are set up, and any exception along
            // the way is only printed.
            mDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void embedAnimation(IAnimController iAnimController) {
        // A null controller is ignored and the current one kept.
        if(iAnimController != null){
            //如果是相同动画，则不需要添加
            if(this.iAnimController != null){
                //是否相同，相同返回true
                View v1 = iAnimController.getLoadingView();
                View v2 = this.iAnimController.getLoadingView();
                if(v1 != null && v2 != null){
                    // When both controllers' loading views report matching simple class names, the
                    // current controller is kept and the new one is dropped.
                    boolean ret = StringUtils.contrast(v1.getClass().getSimpleName(), v2.getClass().getSimpleName());
                    if(ret){
                        return ;
                    }
                }
            }
            this.iAnimController = iAnimController;
        }
    }

    /**
     * 弹出等待框
     */
    @Override
    public void show() {
        if (mDialog != null){
            try {
                //嵌入动画
                if (iAnimController != null) {
                    View animView = iAnimController.getLoadingView();
                    if (animView != null)
                    {
                        // Unlike show(String), an existing child is kept even if it differs from
                        // the controller's current view.
                        if(mLoadingLayout.getChildCount() == 0) {
                            mLoadingLayout.addView(animView);
                        }
                    }
                    //启动动画
                    iAnimController.startAnim();
                }
                //设置提示为Waiting
                promptTv.setText(R.string.Waiting);
                // The prompt always becomes the Waiting string and is made visible, undoing any
                // earlier hidden state.
                promptTv.setVisibility(View.VISIBLE);

                mDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭dialog
     */
    @Override
    public void dismiss(){
        if (mDialog != null){
            try {
                // The animation is stopped and the listener notified before the dialog closes.
                if (iAnimController != null) {
                    iAnimController.stopAnim();
                }

                if(dismissListener != null){
                    dismissListener.onDismiss();
                }

                mDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得dialog
     */
    @Override
    public Dialog getDialog(){
        return mDialog;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null){
            mDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public void setCancelable(boolean cancel) {
        if (mDialog != null){
            mDialog.setCancelable(cancel);
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy(){
        try {
            // After this, mDialog is null, so show(), dismiss() and isShowing() become no-ops on
            // this object.
            if (mDialog != null){
                if (mDialog.isShowing()){
                    if (iAnimController != null) {
                        iAnimController.stopAnim();
                    }

                    mDialog.dismiss();
                }
                mDialog = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Clears the static cache only when this object is the cached one, so destroying one from
        // getNewInstance leaves the cached dialog in place.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * 是否同一dialog
     * @return  true  同一个dialog
     */
    public static boolean isSameDialog(Context context){
        // Uses the same unwrapped-Context comparison as getInstance, and returns false when
        // nothing is cached.
        if (mInstance != null){
            Context contextC = ((ContextWrapper) mInstance.getDialog().getContext()).getBaseContext();
            return contextC.equals(context);
        }
        return false;
    }

    /**
     * 设置字体颜色
     */
    public void setPromptTextColor(int color) {
        promptTv.setTextColor(color);
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing(){
        // Reports false once the dialog is gone or was never built.
        if(mDialog != null){
            return mDialog.isShowing();
        }
        return false;
    }
}
