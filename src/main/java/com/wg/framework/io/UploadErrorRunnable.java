/*
 * Runs on the UI thread once FileUpload.customException posts it. It shows the error message as a
 * short toast only when the error code is 2, and it logs the error in every case.
 */
package com.wg.framework.io;

import android.widget.Toast;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;

public class UploadErrorRunnable implements Runnable {

    public final FileUpload upload;
    public final CustomException error;

    public UploadErrorRunnable(FileUpload upload, CustomException error) {
        this.upload = upload;
        this.error = error;
    }

    @Override
    public void run() {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to the toast.
        if (error.getErrorCode() == 2)
            Toast.makeText(FileUpload.getContext(upload), "" + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        CustomLogHandler.printErrorlog(error);
    }
}
