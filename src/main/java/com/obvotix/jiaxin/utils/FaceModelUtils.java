package com.obvotix.jiaxin.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The face detector of the camera SDK reads its model files from a folder on the storage. Those
 * files are data of the SDK: what the app ships under assets/facemodel is copied there once;
 * with none shipped nothing is copied.
 */
public class FaceModelUtils {

    private static final String ASSET_DIR = "facemodel";

    /**
     * Copies the shipped model files that dir lacks into dir and returns dir, the path the
     * detector is given.
     */
    public static String moveAssertFaceModelToSDCard(Context context, String dir) {
        try {
            String[] names = context.getAssets().list(ASSET_DIR);
            if (names != null) {
                for (String name : names) {
                    File file = new File(dir, name);
                    if (file.exists() || (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs())) {
                        continue;
                    }
                    try (InputStream in = context.getAssets().open(ASSET_DIR + "/" + name);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dir;
    }
}
