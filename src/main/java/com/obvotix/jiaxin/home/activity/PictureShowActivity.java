/*
 * Shows one album photo: the "fileName" extra becomes the bar title, and the file at "filePath" is
 * decoded at full size into the image view; BitmapFactory returns null for a file it cannot
 * decode, and then the view shows nothing.
 */
package com.obvotix.jiaxin.home.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;

/**
 * Shows one photo of the album: extras "fileName" (the title) and "filePath".
 */
public class PictureShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_show);
        getNavigationBar().setMiddleText(getIntent().getStringExtra("fileName"));
        ImageView pictureIV = findViewById(R.id.iv_picture);
        pictureIV.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("filePath")));
    }
}
