/*
 * Provides a per-install identifier string kept in a file in the app's private files directory.
 * getUUID is synchronized and caches the value in a static field. On the first call it writes the
 * file with a random UUID if the file is absent, then reads it back; later calls return the cached
 * string without touching the disk. Changing the file name after that first call does not change
 * the cached value.
 */
package com.wg.framework.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class UUIDManager
{
    public static String uuidFileName = "INSTALLATION";
    public static String cachedUUID = null;
    public static final String LOG_TAG = "UUIDManager";

    synchronized public static String getUUID(Context context) throws IOException
    {
        if (UUIDManager.cachedUUID == null)
        {
            File installation = new File(context.getFilesDir(), uuidFileName);

            if (!installation.exists())
            {
                // First call: create the file holding a new random UUID
                writeInstallationFile(installation);
            }
            UUIDManager.cachedUUID = readInstallationFile(installation);
        }

        return UUIDManager.cachedUUID;
    }

    public static String readInstallationFile(File installation) throws IOException
    {
        RandomAccessFile raf = new RandomAccessFile(installation, "r");
        // The whole file is read into a buffer sized from its length.
        byte[] bytes = new byte[(int) raf.length()];
        raf.readFully(bytes);
        raf.close();

        // Both the read and the write use the platform default charset; a UUID string is plain
        // ASCII, so it reads back unchanged.
        return new String(bytes);
    }

    public static void writeInstallationFile(File installation) throws IOException
    {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    public String getUUIDFileName()
    {
        return uuidFileName;
    }

    public void setUUIDFileName(String uuidFileName)
    {
        // This instance method writes the shared static name, which affects every caller.
        UUIDManager.uuidFileName = uuidFileName;
    }
}
