/*
 * Wraps an Android context and, for each download call, builds a FileDownloadTask from this
 * object, a host, a path and a title, then calls execute on it; the static getter hands back the
 * context of a given downloader.
 */
package com.wg.framework.io;

import android.content.Context;

public class FileDownloader {
    public Context context;

    public FileDownloader(Context context) {
        this.context = context;
    }

    public static Context getContext(FileDownloader downloader) {
        return downloader.context;
    }

    /**
     * This method is for downloading file
     *
     * @param hostname
     * @param path
     * @param titleMessage
     */
    public void downloadfile(String hostname, String path, String titleMessage) {
        FileDownloadTask fileDownload = new FileDownloadTask(this, hostname,
                path, titleMessage);
        fileDownload.execute("");
    }
}
