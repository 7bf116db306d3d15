package com.mn.tiger.widget.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Stand-in for the base framework's row holder. TGRecyclerViewAdapter creates one per row view
 * (with the no-argument constructor), calls initView once and fillData on every bind.
 */
public abstract class TGRecyclerViewHolder<T> {
    /** The row view made by initView. */
    protected View convertView;

    private Context context;
    private TGRecyclerViewAdapter<T> adapter;

    /**
     * Inflates getLayoutId() and binds the holder's views with ButterKnife.
     */
    public View initView(ViewGroup parent, int viewType) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        ButterKnife.bind(this, convertView);
        return convertView;
    }

    protected abstract int getLayoutId();

    public abstract void fillData(T itemData, int position, int viewType);

    public TGRecyclerViewAdapter<T> getAdapter() {
        return adapter;
    }

    public Context getContext() {
        return context;
    }

    public Drawable getDrawable(int resId) {
        return context.getDrawable(resId);
    }

    void attach(Context context, TGRecyclerViewAdapter<T> adapter) {
        this.context = context;
        this.adapter = adapter;
    }
}
