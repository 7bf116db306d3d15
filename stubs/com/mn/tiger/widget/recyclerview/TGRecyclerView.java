package com.mn.tiger.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the base framework's list view: a vertical RecyclerView that reports taps on its
 * rows to an OnItemClickListener. A row whose holder set a click listener of its own keeps it.
 */
public class TGRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = getChildAdapterPosition(view);
            if (onItemClickListener != null && position != NO_POSITION) {
                onItemClickListener.onItemClick(TGRecyclerView.this, view, position,
                        getAdapter().getItemId(position));
            }
        }
    };

    public TGRecyclerView(Context context) {
        this(context, null);
    }

    public TGRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (!view.hasOnClickListeners()) {
                    view.setOnClickListener(rowClickListener);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
