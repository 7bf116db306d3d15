package com.mn.tiger.widget.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the base framework's list adapter: holds the items and makes one
 * TGRecyclerViewHolder (of the class given, or from initViewHolder) per row view.
 */
public class TGRecyclerViewAdapter<T> extends RecyclerView.Adapter<TGRecyclerViewAdapter.InternalViewHolder<T>> {
    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final Class<? extends TGRecyclerViewHolder<T>> viewHolderClass;

    /**
     * @param items the first items, copied; null for none
     */
    public TGRecyclerViewAdapter(Context context, List<T> items,
                                 Class<? extends TGRecyclerViewHolder<T>> viewHolderClass) {
        this.context = context;
        this.viewHolderClass = viewHolderClass;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Makes the holder for a new row view; the default one calls the holder class's no-argument
     * constructor.
     */
    protected TGRecyclerViewHolder<T> initViewHolder(int viewType) {
        try {
            return viewHolderClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + viewHolderClass, e);
        }
    }

    @Override
    public InternalViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        TGRecyclerViewHolder<T> holder = initViewHolder(viewType);
        holder.attach(context, this);
        return new InternalViewHolder<>(holder.initView(parent, viewType), holder);
    }

    @Override
    public void onBindViewHolder(InternalViewHolder<T> viewHolder, int position) {
        viewHolder.holder.fillData(items.get(position), position, viewHolder.getItemViewType());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the items; null clears them.
     */
    public void updateData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the items at the end, as a next page does.
     */
    public void appendData(List<T> data) {
        if (data != null && !data.isEmpty()) {
            int start = items.size();
            items.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * The RecyclerView holder of one row view, carrying its TGRecyclerViewHolder.
     */
    public static class InternalViewHolder<T> extends RecyclerView.ViewHolder {
        final TGRecyclerViewHolder<T> holder;

        InternalViewHolder(View itemView, TGRecyclerViewHolder<T> holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
