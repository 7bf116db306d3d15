package com.obvotix.jiaxin.download;

/**
 * Receives the progress of a download body while it is read.
 */
public abstract class DownloadProgressHandler {

    protected abstract void onProgress(long bytesRead, long contentLength, boolean done);
}
