/*
 * Binds album rows from VideoPictureInfo items. For each row the view holder draws a small photo
 * or a video icon and the file name, passes taps and long presses to the adapter's optional
 * Listener, and after a ConfirmDialog deletes the file and removes its item from the adapter's
 * list.
 */
package com.obvotix.jiaxin.home.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mn.tiger.widget.recyclerview.TGRecyclerViewAdapter;
import com.mn.tiger.widget.recyclerview.TGRecyclerViewHolder;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.home.data.VideoPictureInfo;
import com.obvotix.jiaxin.widget.dialog.ConfirmDialog;

import java.io.File;
import java.util.List;

/**
 * Rows of the album: a photo's thumbnail or the video mark, the file name, and a delete button
 * that removes the file after a confirmation.
 */
public class VideoPictureRecyclerViewAdapter extends TGRecyclerViewAdapter<VideoPictureInfo> {

    public interface Listener {
        void onItemClick(VideoPictureInfo picture);

        void onItemLongClick(VideoPictureInfo picture);
    }

    /**
     * May stay null; clicks and long presses are then ignored.
     */
    private Listener listener;

    public VideoPictureRecyclerViewAdapter(Context context, List<VideoPictureInfo> items) {
        super(context, items, VideoPictureViewHolder.class);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    public static class VideoPictureViewHolder extends TGRecyclerViewHolder<VideoPictureInfo> {

        @Override
        protected int getLayoutId() {
            return R.layout.item_video_picture;
        }

        @Override
        public void fillData(final VideoPictureInfo itemData, int position, int viewType) {
            ImageView pictureIV = convertView.findViewById(R.id.iv_picture);
            TextView nameTV = convertView.findViewById(R.id.tv_name);
            // Only type "1" is decoded as a photo; inSampleSize 4 cuts each side to a quarter, so
            // a 4000x3000 photo loads as 1000x750 with a sixteenth of the pixels.
            if ("1".equals(itemData.fileType)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                pictureIV.setImageBitmap(BitmapFactory.decodeFile(itemData.filePath, options));
            } else {
                // Any other type, null included, gets the video icon.
                pictureIV.setImageResource(R.drawable.icon_video_file);
            }
            // The shown name is the last part of filePath, not the fileName field.
            nameTV.setText(new File(itemData.filePath).getName());
            final VideoPictureRecyclerViewAdapter adapter = (VideoPictureRecyclerViewAdapter) getAdapter();
            convertView.setOnClickListener(v -> {
                if (adapter.getListener() != null) {
                    adapter.getListener().onItemClick(itemData);
                }
            });
            convertView.setOnLongClickListener(v -> {
                if (adapter.getListener() != null) {
                    adapter.getListener().onItemLongClick(itemData);
                }
                // Returning true consumes the long press, even when there is no listener.
                return true;
            });
            convertView.findViewById(R.id.iv_delete).setOnClickListener(v -> {
                ConfirmDialog dialog = new ConfirmDialog(getContext(), getContext().getString(R.string.delete_file_tips));
                dialog.OnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick() {
                        dialog.dismiss();
                        // The row goes away only if File.delete reports success; otherwise the
                        // list stays as it is.
                        if (new File(itemData.filePath).delete()) {
                            adapter.getItems().remove(itemData);
                            // Redraws the whole list, so the other rows are bound again.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            });
        }
    }
}
