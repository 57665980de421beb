package com.torvivel.ecard.service;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wg.framework.http.HttpConnection;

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
 * Downloads Background Image From Server.
 */
public class ImageDownloadThread implements Runnable
{

    /**
     * String object for Log tag
     */
    public static final String TAG = "LongThread";
    /**
     * Thread number
     */
    public int threadNo;
    /**
     * Holds the image Url of the background image
     */
    public String imageUrl;
    /**
     * Context of the main class
     */
    public Context context;

    /**
     * Handler to handle the background image downloading process
     */
    public Handler handler;
    /**
     * Object identifier of the image, first part of the file name
     */
    public String objectId;

    /**
     * Identifier of the image, second part of the file name
     */
    public String identifier;

    /**
     * Leaves every field null, so the fields must be assigned before run().
     */
    public ImageDownloadThread()
    {
    }

    /**
     * Constructor For Image Download Thread
     * 
     * @param context
     *            Context of the main class
     * @param what
     *            Thread number
     * @param path
     *            URLs of the background Image
     * @param handler
     *            Handler to handle the background image downloading process
     * @param objectId
     *            Object Identifier of the image
     * @param identifier
     *            Identifier of the image, used in its file name
     */
    public ImageDownloadThread(final Context context, final int what,
            final String path, final Handler handler, final String objectId,
            final String identifier)
    {
        threadNo = what;

        this.handler = handler;

        imageUrl = path;

        this.context = context;

        this.objectId = objectId;

        this.identifier = identifier;
    }

    /**
     * Download Image From Server
     */

    private void DownLoadImage()
    {

        // The url from where we want to download the file

        String path = imageUrl;

        int count;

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

                // The folder sits under external storage in Android/data/com.torvivel.ecard/assets/.
                String strSelfLocalPath = Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "Android/data/com.torvivel.ecard/assets/";

                File folder = new File(strSelfLocalPath);

                if (!folder.exists())
                {
                    // mkdir creates only the assets level, so Android/data/com.torvivel.ecard must
                    // already exist. A failure is only logged, and the FileOutputStream below then
                    // throws an IOException that the catch handles.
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

                // The file name joins both ids. For example, objectId "12" and identifier "bg"
                // give "12_bg_image.jpg".
                File file = new File(folder, objectId + "_" + identifier
                        + "_image.jpg");
                // Either id may contain separators or "..", so the combined name is checked before
                // any file is opened.
                if (!isWithinFolder(folder, file))
                {
                    throw new IOException("File path outside of folder: "
                            + file.getPath());
                }
                // Output stream
                OutputStream output = new FileOutputStream(file);

                InputStream input = null;
                boolean complete = false;
                try
                {
                // Input stream
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Reads up to 1024 bytes at a time from the 8192-byte buffered stream.
                byte data[] = new byte[1024];

                int total = 0;

                int progress  = 0;

                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    // Publishing the progress....
                    progress = total * 100 / lenghtOfFile;

                    // Writes only the count bytes read, since the final chunk is usually shorter
                    // than the buffer.
                    output.write(data, 0, count);
                    Log.i("Info", "Progress: " + Integer.toString(progress));
                }

                complete = true;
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
                        // A partial download is removed so no truncated image remains.
                        if (!complete)
                        {
                            file.delete();
                        }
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
        // The trailing separator keeps "/x/assetsX" from passing as a child of "/x/assets".
        String prefix = basePath.endsWith(File.separator) ? basePath
                : basePath + File.separator;
        // Canonical paths resolve ".." and symbolic links. A target equal to the base also passes.
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Updating the UI by sending message to handler
     * 
     * @param what
     *            Message type
     */

    private void sendMessage(int what)
    {
        // The message what is the thread number, and obj is always "Thread Completed".
        Message message = handler.obtainMessage(what, "Thread Completed");
        message.sendToTarget();
    }

    /**
     * The actual thread that would be executed as a background task.
     */

    public void run()
    {
        Log.i(TAG, "Starting Thread : " + threadNo);
        DownLoadImage();

        // Sent whether the image was saved or not.
        sendMessage(threadNo);
        Log.i(TAG, "Thread Completed " + threadNo);
    }
}
