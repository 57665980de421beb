/*
 * Downloads one sticker image from imageUrl into the "sticker" folder under Constant.ROOT_PATH,
 * naming the file after objectId, and then posts a message whose what is threadNo to handler. The
 * six-argument constructor fills the public fields, while the no-argument constructor leaves them
 * unset, so they must be assigned before run is called. If there is no connection, or the URL or
 * file I/O fails, the failure is only printed and run still sends its completion message.
 */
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
 * Downloads Clip Art Stickers From Server.
 */
public class StickerDownloadThread implements Runnable
{

    public static final String TAG = "LongThread"; // Used for logging
    public int threadNo;
    public String imageUrl;
    public Context context;

    public Handler handler;
    public String objectId;

    public StickerDownloadThread()
    {
    }

    /**
     * Constructor For Sticker Download Thread.
     * 
     * @param context
     *            Context of the main class.
     * @param what
     *            Thread Identifier.
     * @param path
     *            Sticker Image Url.
     * @param handler
     *            To Send The Message To Main Thread.
     * @param name
     *            Sticker Item Id.
     */
    public StickerDownloadThread(final Context context, final int what,
            final String path, final Handler handler, final String name)
    {
        threadNo = what;
        this.handler = handler;
        imageUrl = path;
        this.context = context;
        objectId = name;
    }

    /**
     * Download Image From Server
     */

    private void DownLoadImage()
    {
        String path = imageUrl;
        int count;

        // When offline, nothing is written or logged, and run still sends the completion message.
        if (HttpConnection.isNetConnected())
        {
            Log.i("Info: path", path);

            try
            {
                URL url = new URL(path);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // The content length is used only for the progress log; it is -1 when the server
                // sends no length.
                int lenghtOfFile = conexion.getContentLength();

                String strSelfLocalPath = Constant.ROOT_PATH + File.separator
                        + "sticker" + File.separator;

                File folder = new File(strSelfLocalPath);

                if (!folder.exists())
                {
                    // mkdir creates only the last folder level, so ROOT_PATH must already exist; a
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

                File file = new File(folder, objectId);
                // Comparing canonical paths stops an objectId such as "../x" from writing outside
                // the sticker folder; a rejected name ends in the IOException catch before any
                // file is opened.
                if (!isWithinFolder(folder, file))
                {
                    throw new IOException("File path outside of folder: "
                            + objectId);
                }
                // Output stream
                OutputStream output = new FileOutputStream(file);

                // input starts as null so the finally can skip closing it when url.openStream
                // throws; the nested finally still closes output if input.close throws.
                InputStream input = null;
                try
                {
                // Input stream
                input = new BufferedInputStream(url.openStream(),
                        8192);

                byte data[] = new byte[1024];

                int total = 0;

                int progress = 0;

                while ((count = input.read(data)) != -1)
                {
                    // Example: after 512 of 2048 bytes, progress is 512 * 100 / 2048 = 25.
                    total += count;
                    // Publishing the progress....
                    progress = total * 100 / lenghtOfFile;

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
        // A trailing separator is added to the prefix so that a sibling path is not accepted; for
        // example, base /r/sticker and target /r/sticker2/a fails startsWith("/r/sticker/").
        String prefix = basePath.endsWith(File.separator) ? basePath
                : basePath + File.separator;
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
        // obtainMessage sets this handler as the target, so sendToTarget delivers the message on
        // the handler's own thread with the fixed text as obj.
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

        // threadNo is passed as message.what so the receiver can tell which download finished.
        sendMessage(threadNo);
        Log.i(TAG, "Thread Completed " + threadNo);
    }
}
