package com.mn.tiger.app;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mn.tiger.utility.DisplayUtils;
import com.mn.tiger.utility.SystemBarConfigs;
import com.mn.tiger.widget.TGNavigationBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for the base framework's activity: a navigation bar above a panel that holds the
 * content set by setContentView, the status bar settings, a loading dialog and the requests that
 * are cancelled when the activity is destroyed.
 */
public class TGActionBarActivity extends Activity {
    private static final String LOADING_DIALOG_TAG = "tiger_loading_dialog";

    private LinearLayout rootLayout;
    private TGNavigationBar navigationBar;
    private FrameLayout panelLayout;
    private boolean panelInstalled = false;
    private SystemBarConfigs systemBarConfigs;
    private DialogFragment loadingDialog;
    private final List<Call<?>> runningCalls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemBarConfigs = new SystemBarConfigs(this);
        initSystemBarConfigs(systemBarConfigs);

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        navigationBar = new TGNavigationBar(this);
        rootLayout.addView(navigationBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 48)));
        panelLayout = new FrameLayout(this);
        rootLayout.addView(panelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        initNavigationResource(navigationBar);
    }

    /**
     * Hook for the status bar settings; they are applied by getSystemBarConfigs().notifyConfigChanged().
     */
    protected void initSystemBarConfigs(SystemBarConfigs systemBarConfigs) {
    }

    /**
     * Hook to style the navigation bar, called once from onCreate.
     */
    protected void initNavigationResource(TGNavigationBar navigationBar) {
    }

    /**
     * Hook called once the panel is in the window, before the first content goes into it.
     */
    protected void initPanelLayout(FrameLayout panelLayout) {
    }

    /**
     * Hook for the dialog that showLoadingDialog() shows; called for each new showing.
     */
    protected DialogFragment initLoadingDialog() {
        return null;
    }

    @Override
    public void setContentView(int layoutResID) {
        installPanel();
        panelLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, panelLayout, true);
    }

    @Override
    public void setContentView(View view) {
        installPanel();
        panelLayout.removeAllViews();
        panelLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void installPanel() {
        if (!panelInstalled) {
            panelInstalled = true;
            super.setContentView(rootLayout);
            initPanelLayout(panelLayout);
        }
    }

    public TGNavigationBar getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBarVisible(boolean visible) {
        navigationBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBarTitleText(String title) {
        navigationBar.setMiddleText(title);
    }

    public void showLeftBarButton(boolean show) {
        navigationBar.setLeftButtonEnabled(show);
    }

    public TGNavigationBar.NavigationButton getRightBarButton() {
        return navigationBar.getRightNaviButton();
    }

    public SystemBarConfigs getSystemBarConfigs() {
        return systemBarConfigs;
    }

    public Context getContext() {
        return this;
    }

    /**
     * The code last given to setResult, RESULT_CANCELED if none. Activity.setResult is final and
     * keeps the code in a field of its own, read here. Under Robolectric, the app's host in this
     * project, setResult is replaced by ShadowActivity, which keeps the code itself; it is asked
     * when present.
     */
    public int getResultCode() {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, this);
            return (Integer) shadow.getClass().getMethod("getResultCode").invoke(shadow);
        } catch (ReflectiveOperationException e) {
            // not under Robolectric
        }
        try {
            Field field = Activity.class.getDeclaredField("mResultCode");
            field.setAccessible(true);
            return field.getInt(this);
        } catch (ReflectiveOperationException e) {
            return RESULT_CANCELED;
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    /**
     * Shows the dialog from initLoadingDialog() unless one is already showing or the activity is
     * going away.
     */
    public void showLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A dialog that the user cancelled has left its fragment manager.
        if (loadingDialog != null && loadingDialog.getFragmentManager() != null && !loadingDialog.isRemoving()) {
            return;
        }
        loadingDialog = initLoadingDialog();
        if (loadingDialog != null) {
            getFragmentManager().beginTransaction().add(loadingDialog, LOADING_DIALOG_TAG).commitAllowingStateLoss();
        }
    }

    public void dismissLoadingDialog() {
        DialogFragment dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null && dialog.getFragmentManager() != null && !isDestroyed()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Enqueues the call; calls still running when the activity is destroyed are cancelled.
     */
    public <T> void enqueue(final Call<T> call, final Callback<T> callback) {
        synchronized (runningCalls) {
            runningCalls.add(call);
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                synchronized (runningCalls) {
                    runningCalls.remove(call);
                }
                callback.onResponse(c, response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                synchronized (runningCalls) {
                    runningCalls.remove(call);
                }
                callback.onFailure(c, t);
            }
        });
    }

    @Override
    protected void onDestroy() {
        List<Call<?>> calls;
        synchronized (runningCalls) {
            calls = new ArrayList<>(runningCalls);
            runningCalls.clear();
        }
        for (Call<?> call : calls) {
            call.cancel();
        }
        super.onDestroy();
    }
}
