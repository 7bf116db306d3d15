/*
 * Holds process-wide state for the app. onCreate records the single instance that the static
 * getContext and getDoorTypeList depend on, sets up the helper library and Fresco, and creates the
 * photo, temp and video folders under the app's external files directory. The door type table is
 * parsed lazily from a raw JSON resource and kept in a static field, and getDoorByDevice searches
 * it by a device's door type, control and key number. The device, camera and member lists are
 * plain instance caches that their setters replace whole; updateCameraState edits entries of the
 * camera cache in place.
 */
package com.obvotix.jiaxin.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;
import com.mn.tiger.app.TGApplicationProxy;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.authorise.UserInfo;
import com.obvotix.jiaxin.device.data.DoorInfo;
import com.obvotix.jiaxin.device.data.DoorTypeDataWrapper;
import com.obvotix.jiaxin.device.data.DoorTypeInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.misc.AppSettings;
import com.obvotix.jiaxin.profile.data.MemberInfo;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: app-wide caches of the user's devices, cameras and members, the media folders,
 * and the door types shipped with the app (res/raw/door_type.json).
 */
public class MikaApplication extends Application {

    /**
     * Absolute folder paths ending in a separator, so callers can append a file name directly;
     * they are null until onCreate has run.
     */
    public static String PATH_PHOTO;
    public static String PATH_PHOTO_TEMP;
    public static String PATH_VIDEO;

    /**
     * Set first thing in onCreate; getContext and getDoorTypeList read it, so both need onCreate
     * to have run.
     */
    private static MikaApplication instance;
    /**
     * Null until the first getDoorTypeList call, then kept for the life of the process.
     */
    private static List<DoorTypeInfo> doorTypeList;

    /**
     * Each cache starts as an empty list, so the getters return an empty list rather than null
     * until a setter runs; a setter may still store null.
     */
    private List<RegionDeviceInfo> deviceList = new ArrayList<>();
    private List<RegionDeviceInfo> cameraList = new ArrayList<>();
    private List<MemberInfo> memberList = new ArrayList<>();
    private boolean updateLater;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        TGApplicationProxy.init(this);
        // Fresco is configured to keep image memory in buffer chunks with its native code turned
        // off.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build(), null, false);

        File mediaRoot = new File(getExternalFilesDir(null), "media");
        AppSettings.IMAGE_FOLDER = mediaRoot.getAbsolutePath();
        // Each path gets a trailing separator, e.g. ".../media/photo/", unlike IMAGE_FOLDER, which
        // has none.
        PATH_PHOTO = new File(mediaRoot, "photo").getAbsolutePath() + File.separator;
        PATH_PHOTO_TEMP = new File(mediaRoot, "temp").getAbsolutePath() + File.separator;
        PATH_VIDEO = new File(mediaRoot, "video").getAbsolutePath() + File.separator;
        // mkdirs also creates missing parents, including "media"; its result is ignored, so a
        // folder that already exists is fine.
        for (String path : new String[]{PATH_PHOTO, PATH_PHOTO_TEMP, PATH_VIDEO}) {
            new File(path).mkdirs();
        }
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The logged-in user, null when nobody is logged in.
     */
    public static UserInfo getUserInfo(Context context) {
        return MikaAuthorization.getUserInfo(context);
    }

    /**
     * The door types and their controls, read once from res/raw/door_type.json.
     */
    public static List<DoorTypeInfo> getDoorTypeList() {
        // The first call parses the resource and later calls return the same list object.
        if (doorTypeList == null) {
            InputStreamReader reader = new InputStreamReader(
                    instance.getResources().openRawResource(R.raw.door_type), StandardCharsets.UTF_8);
            // Only the list inside the wrapper object is kept.
            doorTypeList = new Gson().fromJson(reader, DoorTypeDataWrapper.class).getDoorTypeList();
        }
        return doorTypeList;
    }

    /**
     * The door entry that matches the device's door type, control and key number, or null.
     */
    public static DoorInfo getDoorByDevice(RegionDeviceInfo deviceInfo) {
        // A device without a door type never matches, and the loop below can call equals on its
        // value without a null check.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDoorType())) {
            return null;
        }
        for (DoorTypeInfo doorType : getDoorTypeList()) {
            // Door types that differ from the device's, or that have no children, are skipped.
            if (!deviceInfo.getDoorType().equals(doorType.getDoorType()) || doorType.getChildren() == null) {
                continue;
            }
            for (DoorInfo door : doorType.getChildren()) {
                // TextUtils.equals treats two nulls as equal, so a door and a device that both
                // lack a control or key number still match; the first match in file order wins.
                if (TextUtils.equals(door.getDoorCtrl(), deviceInfo.getDoorCtrl())
                        && TextUtils.equals(door.getDoorKeynum(), deviceInfo.getDoorKeynum())) {
                    return door;
                }
            }
        }
        return null;
    }

    public boolean isUpdateLater() {
        return updateLater;
    }

    /**
     * Set when the user puts a non-forced update off; no prompt again until the app restarts.
     */
    public void setUpdateLater(boolean updateLater) {
        this.updateLater = updateLater;
    }

    public List<RegionDeviceInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<RegionDeviceInfo> deviceList) {
        this.deviceList = deviceList;
    }

    public void setCameraList(List<RegionDeviceInfo> cameraList) {
        this.cameraList = cameraList;
    }

    /**
     * Marks the cached camera with the same camera serial online or offline.
     */
    public void updateCameraState(RegionDeviceInfo info, boolean online) {
        // Every cached camera with that serial is updated, not just the first; a null serial on
        // info matches cameras whose serial is also null.
        for (RegionDeviceInfo camera : cameraList) {
            if (TextUtils.equals(camera.getCameraSn(), info.getCameraSn())) {
                camera.setCameraOnline(online);
            }
        }
    }

    public List<MemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberInfo> memberList) {
        this.memberList = memberList;
    }
}
