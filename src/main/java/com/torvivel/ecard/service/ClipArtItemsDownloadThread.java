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
 * Downloads Clip Art Items and saves into dedicated location
 * 
 */
public class ClipArtItemsDownloadThread implements Runnable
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
     * hold the image Url of the clip art item
     */
    public String imageUrl;
    /**
     * Context of the main class
     */
    public Context context;

    /**
     * Handler to handle the clip art image downloading process
     */
    public Handler handler;
    /**
     * Clip art item identifier, used as the image file name
     */
    public String objectId;

    /**
     * Name of the folder the clip art item is saved into
     */
    public String identifier;

    /**
     * Leaves every field null, so the fields must be assigned before run().
     */
    public ClipArtItemsDownloadThread()
    {
    }

    /**
     * Downloads a clip art item image and writes it to file.
     * 
     * @param path
     *            Clip Art Item Image Url.
     * @param name
     *            Clip Art Item Id.
     * @param destinationPath
     *            Folder Name In Which This Clip Art Item Will Be Downloaded.
     */

    private void downloadClipArtItems(String path, String name,
            String destinationPath)
    {
        // downloading clip art item image and writing to file

        int count;
        // Items end up at ROOT_PATH/clipart_images/<identifier>/<objectId>.
        String rootFolderPath = Constant.ROOT_PATH +File.separator
                + "clipart_images" + File.separator;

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

                File clipartFolder = new File(rootFolderPath);
                if (!clipartFolder.exists())
                {
                    // This must succeed before the subfolder below can be made, because mkdir
                    // creates only one level. A failure is only logged.
                    if (clipartFolder.mkdir())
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
                // clipart items folder path
                String filePath = rootFolderPath + destinationPath
                        + File.separator;
                File folder = new File(filePath);
                // Guards the folder name taken from identifier. For example, "../x" would resolve
                // outside clipart_images and is rejected before any folder is created.
                if (!isWithinFolder(clipartFolder, folder))
                {
                    throw new IOException("Folder path outside of folder: "
                            + destinationPath);
                }
                if (!folder.exists())
                {
                    // A failure is only logged. The FileOutputStream below then throws an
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
                // A second check, this time against the item folder, so the file name also cannot
                // climb out through separators or "..".
                if (!isWithinFolder(folder, file))
                {
                    throw new IOException("File path outside of folder: "
                            + name);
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

                int progress = 0;

                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    // Publishing the progress....
                    progress = total * 100 / lenghtOfFile;

                    // Writes only the count bytes actually read, since the last read may be
                    // partial.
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
                        // A partial download is removed so no truncated clip art remains.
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
        // The trailing separator keeps "/root/clipart_imagesX" from matching the base
        // "/root/clipart_images".
        String prefix = basePath.endsWith(File.separator) ? basePath
                : basePath + File.separator;
        // Both paths are canonical, so ".." and symbolic links are resolved before the prefix
        // test.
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
        downloadClipArtItems(imageUrl, objectId, identifier);

        // Sent after every attempt, successful or not.
        sendMessage(threadNo);
        Log.i(TAG, "Thread Completed " + threadNo);
    }

    /**
     * Constructor For Clip Art Items Download Thread.
     * 
     * @param context
     *            Context of the main class
     * @param what
     *            Thread number
     * @param path
     *            URL of the Clip Art Item Image
     * @param handler
     *            Handler to handle the clip art image downloading process
     * @param objectId
     *            Name of the clip art image file
     * @param identifier
     *            Name of the clip art image folder
     */

    public ClipArtItemsDownloadThread(final Context context, final int what,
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

}
