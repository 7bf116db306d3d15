/*
 * Lists the local photos or videos in a pull-to-refresh list. initView sets up the navigation bar,
 * the two tab views and the adapter, then loads photos. A tab tap or a pull-down calls
 * requestData, which reads the chosen folder through getFilesAllName and switches between the list
 * and the empty-state view. strDataType is the shared state: "1" reads MikaApplication.PATH_PHOTO
 * and "2" reads PATH_VIDEO, so it must be set before each requestData call.
 */
package com.obvotix.jiaxin.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;
import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.home.adapter.VideoPictureRecyclerViewAdapter;
import com.obvotix.jiaxin.home.data.VideoPictureInfo;
import com.mn.tiger.utility.ClickUtils;
import com.mn.tiger.widget.pulltorefresh.IPullToRefreshView;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频和图片列表界面
 */
public class VideoPictureListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * rl_no_data_container is shown instead of video_list when the selected folder yields no
     * files; rlPicture and rlVideo are the two tabs handled in onClick.
     */
    RelativeLayout rl_no_data_container,rlPicture,rlVideo;
    PullToRefreshRecyclerView video_list;
    private VideoPictureRecyclerViewAdapter adapter;
    private String strDataType = "1"; //1:photo  2：video


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_picture_list);
        initView();
    }

    private void initView(){
        //标题栏
        this.getNavigationBar().setMiddleText(this.getResources().getString(R.string.photo_album));
        this.getNavigationBar().setBackgroundColor(this.getColor(R.color.color_title_bar_bg));
        this.getNavigationBar().setLeftButtonEnabled(true);
        this.getNavigationBar().getLeftNaviButton().setImageResource(R.drawable.ic_back);
        this.getNavigationBar().getLeftNaviButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns RESULT_CANCELED to the caller, because this screen never reports a
                // selection.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        this.getNavigationBar().setRightButtonEnabled(false);

        rlPicture = findViewById(R.id.rlPicture);
        rlVideo = findViewById(R.id.rlVideo);
        rl_no_data_container = findViewById(R.id.rl_no_data_container);
        video_list = findViewById(R.id.video_list);

        rlPicture.setOnClickListener(this);
        rlVideo.setOnClickListener(this);

        // The adapter starts without a list; requestData supplies the first one at the end of
        // initView.
        adapter = new VideoPictureRecyclerViewAdapter(this,null);
        video_list.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        video_list.setLayoutManager(layoutManager);
        video_list.setRefreshProgressStyle(22);
        // Only pull-down refresh is enabled, and the pull-up callback below is left empty.
        video_list.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
        video_list.setOnRefreshListener(new IPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                requestData(true);
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });

        adapter.setListener(new VideoPictureRecyclerViewAdapter.Listener() {
            @Override
            public void onItemClick(VideoPictureInfo picture) {
                // Type "1" entries open in PictureShowActivity. Every other entry is passed by
                // a content URI of the app's file provider to any app that can view video.
                if("1".equals(picture.fileType)){
                    Intent startIntent = new Intent(VideoPictureListActivity.this, PictureShowActivity.class);
                    startIntent.putExtra("fileName", picture.fileName);
                    startIntent.putExtra("filePath", picture.filePath);
                    startActivity(startIntent);
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File file = new File(picture.filePath);
                    intent.setDataAndType(FileProvider.getUriForFile(VideoPictureListActivity.this,
                            getPackageName() + ".fileprovider", file), "video/*");
                    // The read grant lets the receiving video app open the content URI; the
                    // authority is the package name plus ".fileprovider".
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);


                }
            }

            @Override
            public void onItemLongClick(VideoPictureInfo picture) {

            }
        });

        // The first load shows photos, matching the photo tab.
        strDataType = "1";
        requestData(true);
    }

    @Override
    public void onClick(View view) {
        // A tap that ClickUtils.isReClick reports as a repeat on the same id is ignored, so a fast
        // double tap does not reload twice.
        if (ClickUtils.isReClick(view.getId())) {
            return;
        }
        switch (view.getId()){
            case R.id.rlPicture:
                // The selected tab gets the selector background and the other tab the unselector
                // one; then the type is switched and the list is reloaded.
                rlVideo.setBackgroundResource(R.drawable.common_xiangce_unselector);
                rlPicture.setBackgroundResource(R.drawable.common_xiangce_selector);
                strDataType = "1";
                requestData(true);

                break;
            case R.id.rlVideo:
                rlVideo.setBackgroundResource(R.drawable.common_xiangce_selector);
                rlPicture.setBackgroundResource(R.drawable.common_xiangce_unselector);
                strDataType = "2";
                requestData(true);

                break;
        }
    }

    /**
     *  获取本地数据并更新
     */
    private void requestData(boolean polling) {
        // For example, strDataType "2" reads PATH_VIDEO; any value other than "1" falls to the
        // video folder.
        List<VideoPictureInfo> datas = getFilesAllName("1".equals(strDataType)?MikaApplication.PATH_PHOTO:MikaApplication.PATH_VIDEO);

        // getFilesAllName returns an empty list rather than null for an empty or unreadable
        // folder, and that case shows the placeholder.
        if (datas == null || datas.isEmpty()) {
            rl_no_data_container.setVisibility(View.VISIBLE);
            video_list.setVisibility(View.GONE);
        } else {
            rl_no_data_container.setVisibility(View.GONE);
            video_list.setVisibility(View.VISIBLE);
        }

        // The refresh indicator is ended on every call, whether it came from a pull or a tab tap.
        video_list.onRefreshComplete();
        video_list.setMode(IPullToRefreshView.Mode.PULL_FROM_START);
        // polling false would only re-notify the old data; every caller here passes true.
        if (polling) {
            adapter.updateData(datas);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取某个文件夹下的所有文件
     */
    public List<VideoPictureInfo> getFilesAllName(String path) {
        File file = new File(path);
        // listFiles returns null when the path is not a readable directory, so a missing folder
        // yields an empty list.
        File[] files = file.listFiles();
        List<VideoPictureInfo> datas = new ArrayList<>();
        if (files == null || files.length == 0) {
            return datas;
        }
        // The list keeps the order that listFiles returns, which is not sorted.
        for (int i = 0; i < files.length; i++) {
            String absolutePath = files[i].getAbsolutePath();
            // Matching is case-sensitive on the absolute path with no dot required: "clip.mp4" is
            // kept, "a.PNG" and "notes.txt" are skipped.
            if(absolutePath.endsWith("mp4") ||absolutePath.endsWith("jpg") ||absolutePath.endsWith("jpeg") ||absolutePath.endsWith("gif") ||absolutePath.endsWith("bmp") ||absolutePath.endsWith("png")){
                VideoPictureInfo picture = new VideoPictureInfo();
                picture.filePath = files[i].getPath();
                // An mp4 gets type "2" with the full path as fileName; an image gets type "1" with
                // only its name, so "/x/a.jpg" becomes fileName "a.jpg".
                if(absolutePath.endsWith("mp4")){
                    picture.fileName = files[i].getPath();
                    picture.fileType = "2";
                }else{
                    picture.fileName = files[i].getName();
                    picture.fileType = "1";
                }
                datas.add(picture);
            }
        }
        return datas;
    }

}
