/*
 * Uploads one local file to url as a multipart/form-data POST on its own thread, which send()
 * starts. run first checks connectivity, then writes the part header, the file bytes and the
 * closing boundary, and logs each line of the server response. Any Throwable, including the
 * no-connection case, becomes a generic CustomException with code 2. That exception is posted to
 * the UI thread through UploadErrorRunnable, which shows it as a toast, so context must be an
 * Activity.
 */
package com.wg.framework.io;

import android.app.Activity;
import android.content.Context;

import com.wg.framework.core.AppConstant;
import com.wg.framework.exception.CustomException;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUpload extends Thread {

    public static final String TAG = FileUpload.class.getSimpleName();

    public Context context;
    public String url;
    public String filePath;

    public FileUpload(Context context, String url, String filePath) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
    }

    public static Context getContext(FileUpload upload) {
        return upload.context;
    }

    /**
     * Casts context to Activity to reach runOnUiThread; with a plain Context this throws
     * ClassCastException out of run.
     */
    public void customException(CustomException e) {
        ((Activity) context).runOnUiThread(new UploadErrorRunnable(this, e));
    }

    @Override
    public void run() {
        super.run();

        try {
            if (!HttpConnection.isNetConnected()) {
                // Caught by the catch below and replaced by the generic upload error, so this
                // message does not reach the toast.
                throw new CustomException(AppConstant.noInternetConnection, 2);
            }

            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";
            int bytesRead, bytesAvailable, bufferSize;
            byte[] buffer;
            int maxBufferSize = 1000;

            FileInputStream fileInputStream = new FileInputStream(new File(filePath));
            URL url = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            // The form field is named uploadedfile, and the whole filePath, not just its name, is
            // sent as the filename.
            outputStream.writeBytes("Content-Disposition: form-data; name=uploadedfile;filename=" + filePath + "\r\n");
            outputStream.writeBytes(lineEnd);
            CustomLogHandler.printDebuglog(TAG, "Headers are written");

            // The first chunk is sized to whatever available() reports, which can be the whole
            // file; later chunks are capped at maxBufferSize.
            bytesAvailable = fileInputStream.available();

            bufferSize = bytesAvailable;
            buffer = new byte[bufferSize];

            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bufferSize);
                bytesAvailable = fileInputStream.available();
                // Example: for a 2500-byte file where available() reports 2500, one read takes all
                // 2500 bytes, then available() gives 0, a read of length 0 returns 0 and the loop
                // ends.
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            outputStream.writeBytes(lineEnd);
            // The closing boundary carries a trailing "--", which marks the end of the multipart
            // body.
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            fileInputStream.close();
            outputStream.flush();
            outputStream.close();
            CustomLogHandler.printDebuglog(TAG, "File is written");

            String serverResponseMessage;

            // Reading the response waits for the server's reply; its content is only logged and
            // never returned.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((serverResponseMessage = reader.readLine()) != null) {
                CustomLogHandler.printDebuglog(TAG, "Message: " + serverResponseMessage);
            }
            reader.close();

        } catch (Throwable e) {
            // Every failure is reported with the same text and code 2, which UploadErrorRunnable
            // shows as a toast.
            customException(new CustomException("Error in file uploading...", 2));
        }
    }

    /**
     * Runs the upload on a new thread. A Thread can be started only once, so each upload needs a
     * new FileUpload.
     */
    public void send() {
        start();
    }
}
