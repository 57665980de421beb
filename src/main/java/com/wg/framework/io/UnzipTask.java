/*
 * Extracts the zip at zipFilePath into destPath on a background thread, with a progress dialog
 * shown before and dismissed after. Every entry name goes through entryFile, which throws if the
 * canonical path leaves destPath's directory. Directories are created and files are written in 16
 * KB chunks. The listener gets onUnzipped(true) after the last entry, or onUnzipped(false) on the
 * first IOException; either call is made from the background thread.
 */
package com.wg.framework.io;

import android.content.Context;
import android.os.AsyncTask;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.model.ZipFileListener;
import com.wg.framework.view.ActivityHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipTask extends AsyncTask {
    public final Context context;
    public final String title;
    public final String zipFilePath;
    public final String destPath;
    public final ZipFileListener listener;

    public UnzipTask(Context context, String title, String zipFilePath, String destPath, ZipFileListener listener) {
        this.context = context;
        this.title = title;
        this.zipFilePath = zipFilePath;
        this.destPath = destPath;
        this.listener = listener;
    }

    /**
     * Always returns null. The outcome reaches the caller only through the listener, which is
     * called on the worker thread because this runs inside doInBackground.
     */
    public String unzip(String... strings) {
        int size;
        byte[] buffer = new byte[16384];

        ZipInputStream zis = null;
        try {
            FileInputStream fis = new FileInputStream(zipFilePath);
            zis = new ZipInputStream(fis);

            ZipEntry ze = zis.getNextEntry();
            while (ze != null) {
                if (!ze.isDirectory()) {
                    String filename = ze.getName();
                    final File outputfile = entryFile(filename);
                    final String canonicalPath = outputfile.getCanonicalPath();
                    // Splits the canonical path at its last "/", so "/d/out/a/b.txt" gives the
                    // name "b.txt" and the directory "/d/out/a".
                    final String outputfileName = canonicalPath.substring(canonicalPath.lastIndexOf("/")+1);
                    final String destDir = canonicalPath.substring(0, canonicalPath.lastIndexOf("/"));

                    // create a directory
                    File destDirectory = new File(destDir);
                    // Creates every missing parent, so files extract even when their directory
                    // entries come later in the archive or are absent.
                    destDirectory.mkdirs();

                    final File file = new File(destDir, outputfileName);
                    file.createNewFile();
                    final FileOutputStream fos = new FileOutputStream(file);

                    try {
                        // zis.read returns bytes of the current entry only and -1 at its end, so
                        // each file gets exactly its own data.
                        while ((size = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, size);
                        }
                    } finally {
                        fos.close();
                    }
                } else {
                    // mkdir creates only the last level; it fails quietly if the parent does not
                    // exist yet.
                    entryFile(ze.getName()).mkdir();
                }
                ze = zis.getNextEntry();
            }

            // Only IOException is caught, which includes the escape check in entryFile; one bad
            // entry stops the whole extraction, and files already written stay on disk.
            listener.onUnzipped(true);
        } catch (IOException ex) {
            CustomLogHandler.printErrorlog(ex);
            listener.onUnzipped(false);
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException ex) {
                    CustomLogHandler.printErrorlog(ex);
                }
            }
        }

        return null;
    }

    private File entryFile(String name) throws IOException {
        // destPath is joined to the entry name with no separator, so it should end with one, as in
        // "/d/out/" + "a/b.txt".
        final File target = new File(destPath + name);
        // The parent of destPath + "x" is the folder destPath names: for "/d/out/" this gives
        // "/d/out".
        final String base = new File(destPath + "x").getAbsoluteFile().getParentFile().getCanonicalPath();
        final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        final String path = target.getCanonicalPath();
        // The separator on prefix stops a sibling such as "/d/outside" from matching "/d/out"; an
        // entry like "../x" resolves to "/d/x" and is rejected.
        if (!path.startsWith(prefix) && !path.equals(base)) {
            throw new IOException("Zip entry is outside of the target directory: " + name);
        }
        return target;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return unzip();
    }

    @Override
    public void onPostExecute(Object o) {
        // o is always null here, because unzip returns null.
        onUnzipDone((String) o);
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

    /**
     * Dismisses the dialog first; errors from the helper are logged so the base onPostExecute
     * still runs.
     */
    public void onUnzipDone(String o) {
        try {
            ActivityHelper.dismissProgressDialog();
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
        super.onPostExecute(o);
    }
}
