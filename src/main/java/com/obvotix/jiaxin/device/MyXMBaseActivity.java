package com.obvotix.jiaxin.device;

import android.os.Bundle;

import com.obvotix.jiaxin.app.BaseActivity;
import com.xm.activity.base.XMBasePresenter;

/**
 * Base of the camera screens: the presenter the subclass makes in getPresenter() is created once in
 * onCreate, before the subclass sets up its views.
 */
public abstract class MyXMBaseActivity<P extends XMBasePresenter> extends BaseActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = getPresenter();
    }

    public abstract P getPresenter();
}
