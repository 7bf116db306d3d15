package com.obvotix.jiaxin.home.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mn.tiger.app.TGActionBarActivity;
import com.mn.tiger.app.TGApplicationProxy;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 主页Tab的Fragment基类。The view comes from onCreateView(inflater, savedInstanceState); loadData()
 * runs once the view is made and again whenever the tab is chosen. The navigation bar, the loading
 * dialog and the requests are the host activity's (a TGActionBarActivity). The fragment is on the
 * bus from onCreate; subclasses unregister in onDestroy.
 */
public abstract class MainBaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TGApplicationProxy.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, savedInstanceState);
    }

    protected abstract View onCreateView(LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    public abstract void loadData();

    private TGActionBarActivity host() {
        return (TGActionBarActivity) getActivity();
    }

    public void setBarTitleText(String title) {
        host().setBarTitleText(title);
    }

    public void showLeftBarButton(boolean show) {
        host().showLeftBarButton(show);
    }

    public void setNavigationBarVisible(boolean visible) {
        host().setNavigationBarVisible(visible);
    }

    public void showLoadingDialog() {
        host().showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        host().dismissLoadingDialog();
    }

    public <T> void enqueue(Call<T> call, Callback<T> callback) {
        host().enqueue(call, callback);
    }
}
