/*
 * Checks the local album screen: files placed in the photo and video folders are listed by type,
 * opened and deleted. The test logs in through DevCameraMonitorActivityTest and creates the files
 * in the MikaApplication PATH_PHOTO and PATH_VIDEO folders. It then builds
 * VideoPictureListActivity and idles the main looper after each change so the list catches up.
 */
package com.obvotix.jiaxin.home.activity;

import static com.obvotix.jiaxin.app.MikaApplication.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.device.DevCameraMonitorActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPictureListActivityTest {

    @Test
    public void photosAndVideosOfTheFoldersAreOpenedAndDeleted() throws Exception {
        DevCameraMonitorActivityTest.logIn();
        File clip = new File(PATH_VIDEO, "clip.mp4");
        // notes.txt sits in the photo folder, yet only door.jpeg may be listed, so files are
        // filtered by type.
        for (File file : new File[]{new File(PATH_PHOTO, "door.jpeg"), new File(PATH_PHOTO, "notes.txt"), clip}) {
            file.createNewFile();
        }
        VideoPictureListActivity album = buildActivity(VideoPictureListActivity.class).setup().get();
        // The RecyclerView is child 1 of the list container.
        RecyclerView rows = (RecyclerView) ((ViewGroup) album.findViewById(R.id.video_list)).getChildAt(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        PictureShowActivity picture = buildActivity(PictureShowActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        assertEquals("door.jpeg", picture.getNavigationBar().getMiddleTextView().getText().toString());

        // rlVideo switches the list to the video folder.
        album.findViewById(R.id.rlVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.getChildAt(0);
        assertEquals("clip.mp4", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        Intent video = shadowOf(album).getNextStartedActivity();
        assertEquals("video/*", video.getType());
        assertEquals("content", video.getData().getScheme());
        row.findViewById(R.id.iv_delete).performClick();
        // The delete takes effect only after it is confirmed in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(clip.exists());
        assertEquals(0, rows.getChildCount());
        // Switching to photos and back reloads the videos, and the now empty folder shows the
        // no-data view.
        album.findViewById(R.id.rlPicture).performClick();
        album.findViewById(R.id.rlVideo).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.rl_no_data_container).getVisibility());
    }
}
