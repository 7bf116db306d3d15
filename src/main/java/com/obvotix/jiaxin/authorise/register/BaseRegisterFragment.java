package com.obvotix.jiaxin.authorise.register;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mn.tiger.app.TGActionBarActivity;

/**
 * A registration form shown in RegisterActivity's fl_form. The activity's register button is
 * mBtnRegister: the form enables it while all its fields are filled, and the activity calls
 * register() when it is tapped.
 */
public abstract class BaseRegisterFragment extends Fragment {

    View mBtnRegister;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBtnRegister = ((RegisterActivity) getActivity()).getRegisterBtn();
        // a new form starts empty
        mBtnRegister.setEnabled(false);
        return onCreateView(inflater, savedInstanceState);
    }

    protected abstract View onCreateView(LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * Checks the form and sends the registration.
     */
    abstract void register();

    public void setNavigationBarVisible(boolean visible) {
        ((TGActionBarActivity) getActivity()).setNavigationBarVisible(visible);
    }
}
