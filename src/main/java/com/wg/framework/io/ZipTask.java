/*
 * Compresses sourcePath, either a single file or a directory tree, into zipFilePath on a
 * background thread, with a progress dialog shown before and dismissed after. Directories are
 * walked recursively by addFolderToZip. A single file is stored under its full sourcePath as the
 * entry name. The listener gets onZipped(true) or onZipped(false) from the background thread, and
 * the streams are closed again in finally on every path.
 */
package com.wg.framework.io;

import android.content.Context;
import android.os.AsyncTask;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.model.ZipFileListener;
import com.wg.framework.view.ActivityHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipTask extends AsyncTask {
    public final Context context;
    public final String title;
    public final String sourcePath;
    public final String zipFilePath;
    public final ZipFileListener listener;

    public ZipTask(Context context, String title, String sourcePath, String zipFilePath, ZipFileListener listener) {
        this.context = context;
        this.title = title;
        this.sourcePath = sourcePath;
        this.zipFilePath = zipFilePath;
        this.listener = listener;
    }

    public String zip(String... strings) {
        File sourceFile = new File(sourcePath);
        FileOutputStream dest = null;
        ZipOutputStream out = null;
        try {

            File zipFile = new File(zipFilePath);
            dest = new FileOutputStream(zipFile);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[2048];

            if (sourceFile.isDirectory()) {
                // entry names are taken relative to the parent of the source folder
                String file_dir = sourceFile.getParent();
                // Example: for sourcePath "/d/photos" the parent "/d" has length 2, so
                // "/d/photos/a.jpg" is stored as "/photos/a.jpg", keeping the folder name and its
                // leading separator.
                int lenght = file_dir.length();
                addFolderToZip(out, sourceFile, lenght);
            } else {
                FileInputStream fi = new FileInputStream(sourcePath);
                int BUFFER = 2048;
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
                // The entry name is the path exactly as given, directories and all, so extracting
                // the archive recreates that path.
                ZipEntry entry = new ZipEntry(sourcePath);
                out.putNextEntry(entry);
                int count;
                // read returns -1 only at end of file, so the loop copies the whole file in
                // 2048-byte chunks.
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            // Closing writes the zip's central directory, so the archive is complete before
            // onZipped(true) is reported.
            out.close();

            listener.onZipped(true);
        } catch (Throwable ex) {
            CustomLogHandler.printErrorlog(ex);
            listener.onZipped(false);
        } finally {
            // On the failure path the streams are still open; they are closed here, and errors
            // from closing are ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (dest != null) {
                try {
                    dest.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return zip();
    }

    @Override
    public void onPostExecute(Object o) {
        onZipDone((String) o);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            ActivityHelper.showProgressDialog(context, title, false);
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
    }

    private void addFolderToZip(ZipOutputStream getZip, File sub, int lenght) throws IOException {
        byte data[] = new byte[2048];
        // listFiles returns null on an I/O error, and the resulting exception reaches zip's catch.
        // Empty directories add no entries.
        for (File anSubFile : sub.listFiles()) {
            if (anSubFile.isDirectory()) {
                addFolderToZip(getZip, anSubFile, lenght);
            } else {
                int BUFFER = 2048;
                String file_path = anSubFile.getPath();
                // Cuts off the parent folder's prefix, leaving a name relative to it.
                String zip_path = file_path.substring(lenght);
                FileInputStream fi = new FileInputStream(file_path);
                BufferedInputStream entryStream = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(zip_path);
                // putNextEntry closes the previous entry, so entries are never closed explicitly.
                getZip.putNextEntry(entry);
                int count;
                while ((count = entryStream.read(data, 0, BUFFER)) != -1) {
                    getZip.write(data, 0, count);
                }
                entryStream.close();
            }
        }
    }

    /**
     * Dismisses the dialog, logging any helper error, and then runs the base onPostExecute.
     */
    public void onZipDone(String o) {
        try {
            ActivityHelper.dismissProgressDialog();
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
        super.onPostExecute(o);
    }
}
