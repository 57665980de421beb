package com.torvivel.ecard.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wg.framework.http.HttpConnection;
import com.torvivel.ecard.core.Constant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads Clip Art Category Icon from Server to a dedicated location.
 * 
 */
public class ClipArtCategoryDownloadThread implements Runnable
{

    /**
     * String object for Log tag
     */
    public static final String TAG = "LongThread"; // Used for logging
    /**
     * Thread number
     */
    public int threadNo;
    /**
     * Urls of the clip art category Icon
     */
    public String imageUrl;
    /**
     * Context of the main class
     */
    public Context context;

    /**
     * Handles the processing of the downloaded Clip Art Category Icon
     * Information
     */
    public Handler handler; // Used to send messages
    /**
     * Category identifier, used as the icon file name
     */
    public String objectId;
    /**
     * Category identifier string
     */
    public String identifier;

    /**
     * Leaves every field null, so the fields must be assigned before run(). Otherwise sendMessage
     * has no handler.
     */
    public ClipArtCategoryDownloadThread()
    {
    }

    /**
     * This method handles the downloading of the category icon of the clip art
     * data from server
     * 
     * @param path
     *            category icon image url to be downloaded
     * @param name
     *            category icon image file name as corresponding to the category
     *            identifier
     */
    private void downloadClipArtCategoryIcon(String path, String name)
    {
        int count;
        // Icons end up at ROOT_PATH/cliparts/<objectId>.
        String filePath = Constant.ROOT_PATH + File.separator
                + "cliparts" + File.separator;

        // With no network nothing is downloaded, but run() still sends the completion message.
        if (HttpConnection.isNetConnected())
        {
            Log.i("Info: path", path);

            try
            {
                URL url = new URL(path);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();

                File folder = new File(filePath);
                if (!folder.exists())
                {
                    // mkdir creates only the last level, so ROOT_PATH must already exist. A
                    // failure is only logged, and the FileOutputStream below then throws an
                    // IOException that the catch handles.
                    if (folder.mkdir())
                    {
                        Log.i("Info", "Folder succesfully created");
                    }
                    else
                    {
                        Log.i("Info", "Failed to create folder");
                    }
                }
                else
                {
                    Log.i("Info", "Folder already exists");
                }

                File file = new File(folder, name);
                // Checked before the output stream is opened, so a name such as "../x" never
                // creates or truncates a file outside the cliparts folder.
                if (!isWithinFolder(folder, file))
                {
                    throw new IOException("File path outside of folder: "
                            + name);
                }
                // Output stream
                OutputStream output = new FileOutputStream(file);

                InputStream input = null;
                try
                {
                // Input stream
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Reads up to 1024 bytes at a time from the 8192-byte buffered stream.
                byte data[] = new byte[1024];

                int total = 0;

                int progress = 0;

                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    // Publishing the progress....
                    progress = total * 100 / lenghtOfFile;

                    // Writes only the count bytes actually read, since the last read usually fills
                    // part of the buffer.
                    output.write(data, 0, count);
                    Log.i("Info", "Progress: " + Integer.toString(progress));
                }

                }
                finally
                {
                    try
                    {
                        if (input != null)
                        {
                            input.close();
                        }
                    }
                    finally
                    {
                        output.close();
                    }
                }

                Log.i("Info", "file_length: "
                        + Integer.toString(lenghtOfFile));

            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks whether the target path lies within the given base folder.
     */
    private static boolean isWithinFolder(File base, File target)
            throws IOException
    {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Appending the separator stops a sibling such as "/root/clipartsX" from matching the base
        // "/root/cliparts".
        String prefix = basePath.endsWith(File.separator) ? basePath
                : basePath + File.separator;
        // Canonical paths resolve "." and ".." and symbolic links before the comparison. A target
        // equal to the base itself also passes.
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Sends thread progress message to UI
     * 
     * @param what
     *            Corresponds to the corresponding thread message identifier
     */
    private void sendMessage(int what)
    {
        // The message what is the thread number, and obj is always the string "Thread Completed".
        Message message = handler.obtainMessage(what, "Thread Completed");
        message.sendToTarget();
    }

    /**
     * The actual thread that would be executed as a background task.
     */
    public void run()
    {
        Log.i(TAG, "Starting Thread : " + threadNo);
        downloadClipArtCategoryIcon(imageUrl, objectId);

        // Runs whether the download succeeded, failed or was skipped, so the handler cannot tell
        // these cases apart from this message.
        sendMessage(threadNo);
        Log.i(TAG, "Thread Completed " + threadNo);
    }

    /**
     * Constructor For Clip Art Category Icon Download Thread.
     * 
     * @param context
     *            Context of the main class
     * @param what
     *            Corresponds to the corresponding thread message identifier
     * @param path
     *            Urls of the clip art category Icon
     * @param handler
     *            Handles the processing of the downloaded Clip Art Category
     *            Icon Information
     * @param objectId
     *            Category identifier, used as the icon file name
     * @param identifier
     *            Category identifier string
     */
    public ClipArtCategoryDownloadThread(final Context context,
            final int what, final String path,
            final Handler handler,
            final String objectId, final String identifier)
    {
        threadNo = what;
        this.handler = handler;
        imageUrl = path;
        this.context = context;
        this.objectId = objectId;
        this.identifier = identifier;
    }

}
