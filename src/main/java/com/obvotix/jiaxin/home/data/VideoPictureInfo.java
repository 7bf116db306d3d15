package com.obvotix.jiaxin.home.data;

/**
 * A photo or video file of the album.
 */
public class VideoPictureInfo {
    public String fileName;
    public String filePath;
    /** "1" photo, "2" video */
    public String fileType;
}
