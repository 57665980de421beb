/*
 * Downloads the file at url into the savePath folder on a background thread, with a progress
 * dialog shown from onPreExecute and dismissed in onPostExecute. The saved name is the URL text
 * after its last '/'. doInBackground copies the stream from HttpConnection.getData into that file
 * in 1 KB chunks. Any failure is only logged, and the task returns null whether or not it
 * succeeded.
 */
package com.wg.framework.io;

import android.os.AsyncTask;

import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.view.ActivityHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloadTask extends AsyncTask {

    public final FileDownloader downloader;
    public String url;
    public String savePath;
    public String title;

    public FileDownloadTask(FileDownloader downloader, String url, String savePath, String title) {
        this.downloader = downloader;
        this.url = url;
        this.savePath = savePath;
        this.title = title;
    }

    @Override
    public Object doInBackground(Object... params) {
        try {
            // Takes the text after the last '/', so "a/b/c.zip" saves as "c.zip"; with no '/',
            // lastIndexOf gives -1 and the whole url becomes the name.
            String file_name = url.substring(url.lastIndexOf('/') + 1);
            File file = new File(savePath + File.separator + file_name);

            InputStream input = HttpConnection.getData(url, null, null, null);
            try {
                FileOutputStream output = new FileOutputStream(file);
                try {
                    byte data[] = new byte[1024];
                    int count;
                    // read returns -1 at end of stream, which ends the loop; only the count
                    // actually read is written.
                    while ((count = input.read(data)) > 0) {
                        output.write(data, 0, count);
                    }
                } finally {
                    // Runs even when reading fails, so the output file handle is not left open;
                    // the input is closed afterwards in the outer finally.
                    output.close();
                }
            } finally {
                if (input != null) {
                    input.close();
                }
            }

        } catch (Throwable e) {
            // Errors go only to the log, so the caller cannot tell a failed download from a good
            // one; onPostExecute still runs and closes the dialog.
            CustomLogHandler.printErrorlog(e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        try {
            ActivityHelper.dismissProgressDialog();
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            // The dialog needs a Context, which is read from the downloader through
            // FileDownloader's static accessor.
            ActivityHelper.showProgressDialog(FileDownloader.getContext(downloader), title, true);
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
    }
}
