/*
 * Shows an app-update prompt as a non-cancelable, centred dialog whose width depends on screen
 * orientation. When version information is given, it fills the title with the version number,
 * picks the description by language and hides the cancel button for mode "1". Clicks on cancel or
 * confirm reach onClick through the view binder and are passed on to the listener set with
 * OnDialogClickListener.
 */
package com.obvotix.jiaxin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.splash.data.JieTianAppVersionInfo;
import com.obvotix.jiaxin.utils.CommonUtils;
import com.obvotix.jiaxin.utils.DensityUtils;
import com.obvotix.jiaxin.utils.LocalUtils;
import com.mn.tiger.utility.DisplayUtils;

public class UpdateAppDialog extends Dialog {

    TextView mTitle;
    TextView mDescriptionTV;
    TextView mCancelTV;
    View mSpaceLineV;
    TextView mConfirmTV;
    private Context context;
    private OnDialogClickListener listener;
    private JieTianAppVersionInfo appVersionInfo;

    public UpdateAppDialog(Context context) {
        this(context, R.style.MyDialogStyle);
        // The three-argument constructor has already run initView, so this second run rebuilds the
        // content while appVersionInfo is still null.
        initView();
    }

    public UpdateAppDialog(Context context,JieTianAppVersionInfo appVersionInfo) {
        this(context, R.style.MyDialogStyle);
        this.appVersionInfo = appVersionInfo;
        // This run sees appVersionInfo set, so it is the one that fills in the version text.
        initView();
    }

    public UpdateAppDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }


    public void initView() {
        // Inflated from the stored Context, which the three-argument constructor sets before its
        // own initView call.
        View dialog = LayoutInflater.from(context).inflate(R.layout.update_app_dialog_v2, null);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        this.setContentView(dialog);
        ButterKnife.bind(this,dialog);
        // Back-key dismissal is off, so the dialog closes only through the code handling the
        // button clicks.
        this.setCancelable(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        if(CommonUtils.isScreenOriatationPortrait(context)){
            // In portrait the width is the screen width minus a 50dp margin, so a 360dp-wide
            // screen at density 3 gives 1080 minus 150, which is 930 pixels.
            lp.width = DisplayUtils.dip2px(context, DensityUtils.getScreenWidthDp(context)) - DisplayUtils.dip2px(context, 50f);
        }else{
            // In landscape the width is a fixed 200dp.
            lp.width = DisplayUtils.dip2px(context, 200f);
        }

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Without version information the layout keeps its default text and visibility.
        if(appVersionInfo == null)
        {
            return;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0);
            String local_version = pi.versionName;

            // The title reads "v " then the three version parts joined by dots, then the localized
            // update tip.
            mTitle.setText("v "+appVersionInfo.getVer1()+"."+appVersionInfo.getVer2()+"."+appVersionInfo.getVer3()+" "+context.getString(R.string.version_update_tips));
            mTitle.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The English description is used only when the language code is exactly "EN", and any
        // other language gets the default description.
        if(LocalUtils.getLanguage().equals("EN"))
        {
            mDescriptionTV.setText(appVersionInfo.getDescrEn());
        }else{
            mDescriptionTV.setText(appVersionInfo.getDescr());
        }

        // Mode "1" hides cancel and its divider, leaving confirm as the only choice.
        if("1".equals(appVersionInfo.getMode()))
        {
            mCancelTV.setVisibility(View.GONE);
            mSpaceLineV.setVisibility(View.GONE);
        }else{
            mCancelTV.setVisibility(View.VISIBLE);
            mSpaceLineV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the click to the listener according to the clicked view's id.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                listener.onCancelClick();
                break;

            case R.id.tv_confirm:
                listener.onConfirmClick();
                break;

        }

    }

    /**
     * Stores the listener that onClick uses for both buttons.
     */
    public void OnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void setCancelText(String text) {
        mCancelTV.setText(text);
    }

    public void setConfirmText(String text) {
        mConfirmTV.setText(text);
    }

    public void setDescription(String text) {
        mDescriptionTV.setText(text);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public interface OnDialogClickListener {
        void onCancelClick();

        void onConfirmClick();

    }
}
