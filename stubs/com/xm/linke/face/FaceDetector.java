// Stand-in for the camera SDK (a device SDK that can't be had here): face detection, which finds no faces.
package com.xm.linke.face;

public class FaceDetector {

    /**
     * Converts a planar YUV 4:2:0 (I420) frame to ARGB pixels, one int per pixel.
     */
    public static void decodeYUV420P(int[] argb, byte[] yuv, int width, int height) {
        int frameSize = width * height;
        int chromaWidth = (width + 1) / 2;
        int chromaSize = chromaWidth * ((height + 1) / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (y / 2) * chromaWidth + x / 2;
                int lum = (yuv[y * width + x] & 0xff) - 16;
                int u = (yuv[frameSize + c] & 0xff) - 128;
                int v = (yuv[frameSize + chromaSize + c] & 0xff) - 128;
                int l = 1192 * Math.max(lum, 0);
                int r = clamp((l + 1634 * v) >> 10);
                int g = clamp((l - 833 * v - 400 * u) >> 10);
                int b = clamp((l + 2066 * u) >> 10);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    /**
     * No face model or detector is available here: always null, meaning no face found.
     */
    public static FaceFeature[] faceDetectV2(int[] argb, int width, int height, String modelPath) {
        return null;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
