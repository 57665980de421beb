package com.wg.framework.io;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.model.ZipFileListener;
import com.wg.framework.view.ActivityHelper;
import com.wg.rapiddevelopmentlibraries.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;

/**
 * FileIO class is to copy new files from asset folder to repository,check
 * whether files are exist, reading an asset file as byte of array, converting
 * an input stream to a string, Convert an input stream to byte array, getting
 * an inputstream from a given file-path, writing a string to a file,
 * checking whether file is exist,and getting a file input stream
 */
public class FileIO {
	public static final String TAG = "FileIO";

	/**
	 * The target file is created first if missing. Any failure is logged and rethrown wrapped, so
	 * the original error is the cause.
	 */
	public static boolean copyFileFromAsset2(AssetManager assetManager,String source,String targetpath) throws Throwable {
		try {
			File file = new File(targetpath);
			if (!file.exists())
				file.createNewFile();
			InputStream in = assetManager.open(source);
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				copyStream(in, out);
			} finally {
				in.close();
				if (out != null)
					out.close();
			}
			return true;
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new Throwable("Error in copyFileFromAsset() method of FileIO",e);
		}

	}

	/**
	 * Orders by modification time, oldest first; equal times give 0.
	 */
	public static int compare(File file1, File file2) {
		if (file1.lastModified() > file2.lastModified()) {
			return 1;
		} else if (file1.lastModified() < file2.lastModified()) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * This method is used to convert an input stream to byte array
	 * @param p_inputstream
	 * @return
	 * @throws Throwable
	 */
	public static byte[] convertInputStreamToBytes(
			InputStream p_inputstream) throws Throwable{
			// A null stream is rejected before the read loop. The stream is not closed here, so
			// the caller still owns it.
			if (p_inputstream == null)
				throw new Throwable("inputstream is null");
			ByteArrayOutputStream buffer1= new ByteArrayOutputStream();
			byte [] inbyte = new byte [1024];
			int len;
			// Only -1 ends the loop; a read of 0 bytes writes nothing and reads again.
			while((len = p_inputstream.read(inbyte))!= -1){
				buffer1.write(inbyte, 0, len);
			}
			return buffer1.toByteArray();
	}

	/**
	 * This method is used to convert an input stream to a string
	 *
	 * @param p_InputStream
	 * @return
	 * @throws Throwable
	 */
	public static String convertStreamToString(InputStream p_InputStream) throws Throwable {
		// Decodes with the platform default charset. Line breaks are dropped, so "a\nb" comes back
		// as "ab".
		BufferedReader reader = new BufferedReader(new InputStreamReader(p_InputStream));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			p_InputStream.close();
		} catch (Throwable ex) {
			throw new Throwable(ex);
		} finally {
			try {
				reader.close();
			} catch (Throwable ex) {
				throw new Throwable(TAG+ " Error in convertStreamToString(InputStream p_InputStream)  of FileIO",ex);
			}
		}
		return sb.toString();
	}

	/**
	 * This method is used to copy assets folders and files to a target
	 * folder
	 *
	 * @param assetManager
	 * @param sourcefolderPath
	 * @param targetFolderPath
	 * @throws Throwable
	 */
	public static boolean copyAssetsFolders(AssetManager assetManager,
			String sourcefolderPath, String targetFolderPath) throws Throwable {
		boolean result = false;
		try {
			String[] fileNameList = assetManager.list(sourcefolderPath);
			result = true;
			// Copying runs only when the target folder is missing. An existing folder is left
			// untouched, and the call still returns true.
			if (!(new File(targetFolderPath).exists())) {
				CustomLogHandler.printDebuglog("==== new file copy===","==== creating new files ===");
				new File(targetFolderPath).mkdirs();
				for (String filename : fileNameList) {
					// An entry is copied as a file only if its name contains a dot; any other name
					// is walked as a subfolder.
					if (filename.contains(".")) {
						// creating new file
						result &= copyFileFromAsset2(assetManager, sourcefolderPath+ "/" + filename, targetFolderPath + "/"+ filename);
					} else {
						// result stays true only if every nested copy returned true.
						result &= copyAssetsFolders(assetManager, sourcefolderPath + "/"+ filename, targetFolderPath + "/" + filename);
					}
				}
			} else {
				CustomLogHandler.printDebuglog("==== new file copy===","==== files already exists ===");
			}
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new Throwable("Error in copyAssetsFolders() method of FileIO",e);
		}
		return result;
	}

	/**
	 * This method is used to copy file from source location and save the file
	 * to the target location
	 *
	 * @param sourcepath
	 *            is path of source file. Ex: path of internal storage
	 * @param targetpath
	 *            is folder where the source file will be saved. Ex: path of SD
	 *            Card
	 * @throws Throwable
	 */

	public static void copyFile(String sourcepath, String targetpath) throws Throwable {
		File sourcefile;
		File targetfile;
		InputStream inputFile = null;
		OutputStream outputFile = null;
		// A null source or target returns silently without copying anything.
		if ((sourcepath != null && targetpath != null)) {
			try {
				if (isFileExist(sourcepath)) {
					sourcefile = new File(sourcepath);
					// targetpath is treated as a folder, so the copy lands at targetpath/<source
					// name>; e.g. "/a/b.txt" copied into "/c" gives "/c/b.txt".
					targetfile = new File(targetpath + File.separator+ sourcefile.getName());
					inputFile = new FileInputStream(sourcefile);
					outputFile = new FileOutputStream(targetfile);
					copyStream(inputFile, outputFile);
				} else
					throw new Throwable();
			} catch (Throwable e) {
				CustomLogHandler.printDebuglog(TAG, "sourcepath or destinationpath is null");
				throw new Throwable(e);
			} finally {
				// Both streams are closed here whether or not the copy succeeded.
				try {
					if (inputFile != null) {
						inputFile.close();
					}
					if (outputFile != null) {
						outputFile.close();
					}
				} catch (Throwable e) {
					throw new Throwable(e);
				}

			}
		}
	}

	/**
	 * This method is used to copy a file from the assets folder to the target
	 * location
	 *
	 * @param context
	 * @param filename
	 * @param targetpath
	 * @param overwrite
	 * @throws IOException
	 */
	public static void copyFileFromAssets(Context context, String filename,String targetpath, boolean overwrite)
			throws IOException {
		InputStream inputFile = null;
		OutputStream outPutFile = null;
		// A null target falls back to the app cache folder, so the check below can only fail on
		// filename.
		targetpath = targetpath == null ? context.getCacheDir().getAbsolutePath():targetpath;
		if ((filename != null && targetpath != null)) {
			CustomLogHandler.printDebuglog(TAG, "destinationpath--> " +targetpath );
			File pdfFile = new File(targetpath);
			// Missing target folders are created before the file is written.
			if (!pdfFile.exists())
				pdfFile.mkdirs();
			String targetfilepath=targetpath + File.separator + filename;
			// An existing target file is kept unless overwrite is true.
			if (overwrite||!(new File(targetfilepath).exists())) {
				try {
					inputFile = context.getAssets().open(filename,
							AssetManager.ACCESS_STREAMING);
					byte buffer[] = new byte[inputFile.available()];
					outPutFile = new FileOutputStream(targetfilepath);
					int read;
					while ((read = inputFile.read(buffer)) > 0) {
						outPutFile.write(buffer, 0, read);
					}
					outPutFile.flush();
				} finally {
					if (outPutFile != null)
						outPutFile.close();
					if (inputFile != null)
						inputFile.close();
				}
				CustomLogHandler.printDebuglog(TAG,"=====file copied successfully======");
			}

		} else {
			CustomLogHandler.printDebuglog(TAG, "filename or destinationpath is null");
		}
	}

	/**
	 * This method is used to copy inputstream to outputstream of a file
	 *
	 * @param inputStream
	 *            is a object which is used to read data from source file
	 * @param outputStream
	 *            is a object which is used to write data to target file
	 * @throws IOException
	 */
	public static void copyStream(InputStream inputStream,
			OutputStream outputStream) throws IOException {
		// Null streams are only logged. Neither stream is ever closed here; the caller owns both.
		if ((inputStream != null && outputStream != null)) {
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
		} else
			CustomLogHandler.printDebuglog(TAG,"Inputstream or outputstream is null");
	}

	/**
	 * This method is used to copy a file from one location to another location
	 *
	 * @param sourcePath
	 * @param destinationPath
	 * @throws Throwable
	 */
	public static void copyFileNio(String sourcePath,String destinationPath) throws Throwable{
		File in = new File(sourcePath);
		File out = new File(destinationPath);
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			inChannel = new FileInputStream(in).getChannel();
			outChannel = new FileOutputStream(out).getChannel();
			// Copies from position 0 for the source size taken at the time of the call.
			outChannel.transferFrom(inChannel, 0, inChannel.size());
		} catch (Throwable e) {
			throw new Throwable(e);
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}

	}

	/**
	 * This method is used to delete a file or a directory with all its
	 * contents
	 *
	 * @param path
	 *            is the path of the file or directory
	 * @return true if the file or directory was deleted
	 */
	public static boolean deleteDirectory(String path) {
		if (path != null) {
			File file = new File(path);
			// Children are deleted depth first, because File.delete fails on a non-empty folder.
			File[] children = file.isDirectory() ? file.listFiles() : null;
			if (children != null) {
				for (File child : children) {
					deleteDirectory(child.getAbsolutePath());
				}
			}
			CustomLogHandler.printDebuglog(TAG, "Delete =>" + file.getName());
			// Only this path's result is returned; a failure on a child is not reported directly.
			return file.delete();
		}
		return false;
	}

	/**
	 * This method is used to delete a file
	 *
	 * @param filepath
	 *            is the path of the target file.
	 */
	public static boolean deleteFile(String filepath) {
		File file = null;
		boolean isFileDeleted=false;
		if (filepath != null) {
			// A null path and a missing file both return false.
			if (isFileExist(filepath)) {
				file = new File(filepath);
				isFileDeleted=file.delete();
			}
		}
		return isFileDeleted;
	}

	/**
	 * This method is used to check whether file is exist
	 *
	 * @param file_name
	 * @return
	 */
	public static boolean fileExist(File file_name) {
		boolean fileExist = false;
		if ((file_name != null && file_name.exists() && file_name.getPath() != null)) {
			fileExist = true;
		}
		return fileExist;
	}

	/**
	 * This method is used to convert file size into the format of KB,MB,GB, and
	 * TB
	 *
	 * @param size
	 *            is the size of a file in bytes
	 * @return
	 */
	public static String formatFileSize(long size){
		final String[] units = new String[] { "byte", "kb", "mb", "gb", "tb" };
		// Zero and negative sizes both give "0" with no unit.
		if (size <= 0) {
			return "0";
		} else {
			// k is the base-1024 exponent, e.g. 1536 gives 1.06 and so k=1, printed as "1.5 kb".
			// units only covers k from 0 to 4, that is, sizes below 1024^5 bytes.
			final int k = (int) (Math.log10(size) / Math.log10(1024));
			DecimalFormat dff = new DecimalFormat("#,##0.#");
			return dff.format(size / Math.pow(1024, k)) + " "+ units[k];
		}
	}

	public static String getExtentionOfFile( String filePath){
		String extentionOfFile = null;
		if(null!=filePath&&filePath.length()>0){
			// With no dot, lastIndexOf gives -1 and the +1 makes it 0, so the whole path comes
			// back; "a/b.pdf" gives "pdf".
			int sepposition=filePath.lastIndexOf('.')+1;
			if(sepposition!=-1){
				extentionOfFile = filePath.substring(sepposition);
			}
		}
		return extentionOfFile;
	}

	/**
	 * hostname is used as a folder path. Only direct children whose names end with extension are
	 * counted; a missing folder gives 0.
	 */
	public static int getFileCounts(String extension, String hostname) {
		int count = 0;
		File file = new File(hostname);
		File list[] = file.exists() ? file.listFiles() : null;
		if (list != null) {
			for (File f : list) {
				String name = f.getName();
				if (name.endsWith(extension)) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * This method is used to get data from file in string format
	 *
	 * @param filepath
	 *            is path of source file. Ex: path of internal storage
	 * @return
	 * @throws IOException
	 */
	public static String getFileData(String filepath) throws IOException {
		FileInputStream fis = null;
		FileChannel fc = null;
		StringBuffer sb = null;
		ByteBuffer b = null;
		fis = new FileInputStream(filepath);
		fc = fis.getChannel();
		sb = new StringBuffer();
		// The whole file goes into one buffer of its size.
		long l = fc.size();
		b = ByteBuffer.allocate((int)l);
		// Reading the ByteBuffer from
		// the FileInputStream
		fc.read(b);
		// Rewinds ByteBuffer
		b.rewind();

		// Appending the contents to StringBuffer
		for (int i = 0; i < l; i++) {
			// Each byte is cast straight to a char, so only bytes 0..127 come out as their ASCII
			// characters.
			sb.append((char) b.get());
		}
		fc.close();
		fis.close();
		return sb.toString();
	}

	/**
	 * This method is used to return source file input stream
	 *
	 * @param p_filepath
	 *            is path of source file. Ex: path of internal storage or SD
	 *            Card
	 * @return
	 * @throws Throwable
	 */
	public static FileInputStream getFileInputstream(String p_filepath)
			throws Throwable {
		FileInputStream fis = null;
		// A null path throws. The caller must close the returned stream.
		if (p_filepath == null){
			throw new Throwable(TAG+ " Error in getFileInputstream(String p_filepath)  of FileIO. Invalid Path");
		}
		else
			fis = new FileInputStream(p_filepath);
		return fis;
	}

	/**
	 * This method is used to get size of file in long and close input stream
	 *
	 * @param filename
	 *            source file path for length calculation
	 * @return length of a file in long
	 */

	public static long getFileSize(String filename) throws Throwable {
		long length = 0;
		try {
			File f = new File(filename);
			FileInputStream fi = new FileInputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte data[] = new byte[8192];
			int n;
			// The size is the count of bytes actually read, found by copying the whole file into
			// memory.
			while ((n = fi.read(data)) >= 0)
				bos.write(data, 0, n);
			fi.close();
			length = bos.size();
			bos.close();

		} catch (Throwable e) {
			throw new Throwable(TAG+" Error in getFileSize(String fileName) of FileIO",e);
		}
		return length;
	}

	/**
	 * This method is used to return file length in long format while we are
	 * passing path of a folder
	 *
	 * @param dir
	 *            is path of a specific folder
	 * @return
	 */
	public static long getFolderSize(final File dir){
		long length = 0;
		// Recurses into subfolders and sums the file lengths; a plain file returns its own length.
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			if (children != null) {
				for (final File file : children) {
					length += getFolderSize(file);
				}
			}
		} else
			length = dir.length();
		return length;
	}

	/**
	 * This method is used to returns number of available bytes in external
	 * storage.
	 *
	 * @param externalSDCardPath
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("deprecation")
	public static long getFreeSpace(final File externalSDCardPath)throws Throwable {
		try {
			// A missing or null path throws instead of returning 0.
			if (!fileExist(externalSDCardPath))
				throw new Throwable();
			else {
				StatFs stat = new StatFs(externalSDCardPath.getPath());
				// Widening to long before multiplying keeps large volumes from overflowing int;
				// e.g. 4096 * 1,000,000 = 4,096,000,000.
				long bytesAvailable = (long) stat.getBlockSize()* stat.getAvailableBlocks();
				return bytesAvailable;
			}
		} catch (Throwable e) {
			throw new Throwable(e);
		}
	}

	public static String getMimeType(String filepath) {
		String extentionOfTheFile = null;
		// Uses the text after the last dot. MimeTypeMap returns null for an unknown extension.
		extentionOfTheFile = getExtentionOfFile(filepath);
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String mimeType = mime.getMimeTypeFromExtension(extentionOfTheFile);
		CustomLogHandler.printDebuglog(TAG, "====getMimeType===mimeType="+ mimeType);
		return mimeType;
	}

	public static String getPhysicalPathFromURI(Uri uri, Context context) throws Throwable{
		String[] projection={"_data"};
		Cursor cursor= null;
		String path = null;
		try {
			if (uri != null) {
				// context must be an Activity, or the cast throws ClassCastException.
				cursor =((Activity)context).getContentResolver().query(uri, projection, null, null,null);
				if(cursor != null){
					// Throws if the provider does not return a "_data" column.
					int column_index = cursor
							.getColumnIndexOrThrow("_data");
					// Only the first row is read.
					cursor.moveToFirst();
					path = cursor.getString(column_index);
				}
			} else {
				throw new Throwable("URI is null or empty");
			}
		}catch (Throwable e) {
			throw new Throwable(e);
		}finally{
			if (cursor != null)
				cursor.close();
		}
		return path;
	}

	/**
	 * This method is used to check whether file is exist
	 *
	 * @param filepath
	 * @return
	 */
	public static boolean isFileExist(String filepath) {
		boolean fileExist = false;
		if ((filepath != null )) {
			File file = new File(filepath);
			if (file.exists())
				fileExist = true;
		}
		return fileExist;
	}

	/**
	 * This method is used to load file as a byteArray
	 *
	 * @param f
	 * @return
	 * @throws Throwable
	 */
	public static byte[] loadFileAsBytes(File f) throws Throwable {
		InputStream in = null;
		try {
			// A missing file surfaces as a wrapped FileNotFoundException.
			if (!fileExist(f)) {
				throw new FileNotFoundException();
			} else {
				in = new FileInputStream(f);
				return readFully(in);
			}
		} catch (Throwable e) {
			throw new Throwable(e);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public static String loadFileAsString(File f) throws Throwable {
		if (!fileExist(f)) {
			throw new Throwable();
		} else {
			byte[] imageBytes = loadFileAsBytes(f);
			// Returns Base64 text, not the file's characters. Base64.DEFAULT breaks lines every 76
			// characters.
			return Base64.encodeToString(imageBytes, Base64.DEFAULT);
		}
	}

	/**
	 * Creates a directory using the specified path.
	 *
	 * @param targetPath
	 *            specifies the target path e.g. /sdcard/myfolder/
	 * @return true if a directory was create or already exists.
	 */
	public static boolean makeDirectory(String targetPath) {
		boolean makeDirectory = false;
		if (targetPath != null) {
			final File file = new File(targetPath);
			// An existing path counts as success even when it is a file rather than a folder.
			if (!isFileExist(targetPath)) {
				makeDirectory = file.mkdirs();

			} else {
				makeDirectory = true;
			}
		}
		return makeDirectory;
	}

	public static void openFileInViewer(Context p_context,String p_path, String p_title) throws Throwable {
		File pdfFile = new File(p_path);
		try {
			// A missing file shows a dialog instead of throwing.
			if (p_path != null && pdfFile.exists()) {
				Intent intentToOpen = new Intent();
				intentToOpen.setAction(android.content.Intent.ACTION_VIEW);
				MimeTypeMap myMime = MimeTypeMap.getSingleton();
				// The MIME type comes from the path's extension; an unknown extension leaves the
				// type null.
				String mimeTypeFroURL = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl("file://"+ p_path));
				intentToOpen.setDataAndType(Uri.parse("file://" + p_path), mimeTypeFroURL);
				// If no app handles the intent, the error is wrapped and rethrown below.
				p_context.startActivity(intentToOpen);
			} else
				ActivityHelper.showDialog(p_context,p_title,p_context.getString(R.string.lbl_filenotfound),p_context.getString(android.R.string.ok));
		} catch (Throwable e) {
			throw new Throwable("Error in openFileInViewer() method of FileIO",e);
		}

	}

	@SuppressLint("NewApi")
	public static byte[] readFileAsBytes(String filepath) throws Throwable {
		File file = new File(filepath);
		byte[] bytes= new byte[(int) file.length()];
		FileInputStream setupFile = null;
		try {
				setupFile = new FileInputStream(file);
				setupFile.read(bytes);
		} catch (Throwable e) {
			throw new Throwable(e);
		} finally {
			if (setupFile != null)
				setupFile.close();
		}
		return bytes;
	}

	/**
	 * This method is used to read file as a string
	 * @param filepath
	 * @return
	 * @throws Throwable
	 */
	public static String readFileAsString(String filepath) throws Throwable {
		BufferedReader reader = new BufferedReader(new FileReader(filepath));
		try {
			final StringBuilder builder = new StringBuilder();
			String line = reader.readLine();
			while(line != null) {
				builder.append(line);
				// Each line keeps its break, so "a\nb" gives "a\nb\n".
				builder.append("\n");
				line = reader.readLine();
			}
			return builder.toString();
		}catch(Throwable e){
			throw new Throwable(e);
		}
		finally {
			reader.close();
		}
	}

	@SuppressLint("NewApi")
	public static byte[] readFileFromAssetsAsBytes(Context context, String filename)throws Throwable {
		// A null or empty name throws before any asset is opened.
		if (filename != null && !filename.isEmpty()) {
			InputStream ims = context.getAssets().open(filename);
			byte[] bytes = convertInputStreamToBytes(ims);
			ims.close();
			return bytes;
		} else
			throw new Throwable("file name" + filename + " is null or empty");
	}

	/**
	 * This method is used to read file from asset folder and it return
	 * corresponding file as string
	 * @param context
	 * @param filename
	 * @return
	 * @throws Throwable
	 */
	@SuppressLint("NewApi")
	public static String readFileFromAssetsAsString(Context context, String filename) throws Throwable {
		if (filename != null && !filename.isEmpty()) {
			InputStream ims = context.getAssets().open(filename);
			byte[] bytes = new byte[ims.available()];
			ims.read(bytes);
			ims.close();
			// Decoded with the platform default charset, which is UTF-8 on Android.
			return new String(bytes);
		} else
			throw new Throwable("file name" + filename + " is null or empty");
	}

	/**
	 * This method is used to fully read a stream into a byte array
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static byte[] readFully(InputStream in) throws IOException {

	        // Reads to end of stream. The caller keeps ownership of in and must close it.
	        byte[] buffer = new byte[8192];
	        int bytesRead;
	        ByteArrayOutputStream output = new ByteArrayOutputStream();

	        while ((bytesRead = in.read(buffer)) != -1) {
	            output.write(buffer, 0, bytesRead);
	        }

	        return output.toByteArray();
	    }

	public static String readRaw(int id, Context c) throws IOException
	{
	    InputStream in = c.getResources().openRawResource(id);
	    ByteArrayOutputStream bstream = new ByteArrayOutputStream();
	    int i = 0;
	    byte[] b = new byte[1024];
	    while((i = in.read(b)) != -1) {
	        bstream.write(b, 0, i);
	    }
	    bstream.flush();
	    bstream.close();
	    in.close();

	    // toString decodes with the platform default charset.
	    return bstream.toString();
	}

	/**
	 * attempts to read limitInBytes of text-data from specified file.
	 * Negative limitInBytes will retrieve from end of file.
	 */
	public static String readTextFileWithLimit(File file,int limitInBytes, String appendOnTruncate) throws Throwable{
	    // The stream is closed in finally on every return path.
	    final InputStream is = new FileInputStream(file);
	    try {
	        if (limitInBytes > 0) {
	            // One byte beyond the limit is requested, so a full read shows more data follows;
	            // e.g. limit 100 and 101 bytes read returns the first 100 plus appendOnTruncate.
	            final byte[] data = new byte[limitInBytes + 1];
	            int length = is.read(data);
	            // read returns -1 on an empty file.
	            if (length <= 0) { // no data read at all
	                return "";
	            } else if (length <= limitInBytes) { // fewer bytes read than we wanted to
	                return new String(data, 0, length);
	            } else { // full amount of bytes read, must have more data
	                return appendOnTruncate == null
	                        ? new String(data, 0, limitInBytes)
	                        : new String(data, 0, limitInBytes) +
	                        appendOnTruncate;
	            }
	        } else if (limitInBytes < 0) {
	            // Keeps only the last -limitInBytes bytes, using two buffers of that size that
	            // swap roles on each pass; lastReadBytes holds the previous chunk.
	            int bytesRead = 0;
	            byte[] lastReadBytes = null;
	            byte[] readBytes = null;
	            // set once earlier data has been dropped from the start of the file
	            boolean doText = false;
	            do {
	                bytesRead = 0;
	                // swap for memory-usage
	                byte[] swapBytes = readBytes;
	                readBytes = lastReadBytes;
	                lastReadBytes = swapBytes;

	                if (readBytes != null) {
	                    // Reaching a second pass means the first chunk was full, so the returned
	                    // text may be missing leading data and gets the prefix.
	                    doText = true;
	                }
	                // gather bytes
	                if (readBytes == null) {
	                    // Allocated only on the first two passes; after that the swapped buffer is
	                    // reused.
	                    readBytes = new byte[-limitInBytes];
	                }
	                bytesRead = is.read(readBytes);
	                if (bytesRead != readBytes.length) {
	                    if (lastReadBytes == null && bytesRead <= 0) {
	                        return "";
	                    } else if (lastReadBytes == null) {
	                        // A file shorter than the limit is returned whole, without the prefix.
	                        return new String(readBytes, 0, bytesRead);
	                    } else {
	                        final int len = lastReadBytes.length;
	                        if (bytesRead > 0) {
	                            // Shifts the previous chunk left by bytesRead and puts the new
	                            // bytes at its end, leaving the final -limitInBytes bytes; e.g.
	                            // limit -4 with chunks "abcd" then "ef" gives "cdef".
	                            System.arraycopy(lastReadBytes, bytesRead, lastReadBytes,0, len - bytesRead);
	                            System.arraycopy(readBytes, 0, lastReadBytes, len -
	                                    bytesRead, bytesRead);
	                            doText = true;
	                        }
	                        if (appendOnTruncate != null && doText) {
	                            return appendOnTruncate + new String(lastReadBytes);
	                        } else {
	                            return new String(lastReadBytes);
	                        }
	                    }
	                }
	            } while (bytesRead == readBytes.length);

	        } else { // limitInBytes == 0
	            // read it all, possibly a lot of memory (blegh!)
	            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            // A limit of 0 reads the whole file into memory; the loop ends on the first read
	            // shorter than the buffer.
	            int bytesRead;
	            byte[] data = new byte[1024];
	            do {
	                bytesRead = is.read(data);
	                if (bytesRead > 0) {
	                    // write only what was read
	                    baos.write(data, 0, bytesRead);
	                }
	            } while (bytesRead == data.length);
	            return baos.toString();
	        }

	    } catch (Throwable e) {
	    	throw new Throwable(e);
		}finally {
	        is.close();
	    }
	    return "";
	}

	/**
	 *This method is used to unzip files
	 *
	 * @param presentContext
	 *            is current context.this is used to retrieve the place where
	 *            the other task executes
	 * @param sourceZipFilePath
	 *            is path of a zip folder.
	 * @param targetLocation
	 *            is folder where all files inside of zip folder will be saved.
	 * @param titleMessage
	 *            is used a heading of progress bar.
	 */

	public static void unzip(Context presentContext, String sourceZipFilePath,String targetLocation, String titleMessage){
        // A separator is appended, so the task always gets the target as a folder path.
        targetLocation+= File.separator;
		ZipFileListener instance;
		// The context must implement ZipFileListener; otherwise the call returns without unzipping
		// and without raising an error.
		if (presentContext instanceof ZipFileListener) {
			instance = ((ZipFileListener) presentContext);
		} else {
			return;
		}
		UnzipTask task = new UnzipTask(presentContext, titleMessage,sourceZipFilePath, targetLocation, instance);
		task.execute("");
	}


	public static void writeMessage(OutputStream output, byte[] buffer)
			throws IOException {

	        if (buffer != null)
	            output.write(buffer);
	        // The byte 4 is always written after the payload, even when buffer is null.
	        output.write(4);
	    }


	/**
	 * This method is used to write a string to the file
	 * @param content
	 * @param fileName
	 * @throws Throwable
	 */
	public static void writeStringToFile(String content, String fileName) throws Throwable {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			// Encodes with the platform default charset. An existing file is replaced, not
			// appended to.
			fos.write(content.getBytes());
			fos.flush();
		}
		catch (Throwable e) {
			throw new Throwable(TAG+ " Error in writeStringToFile(String content, String fileName) of FileIO",e);
		}
		finally {
			try {
			 	if(fos != null)
			   	 	fos.close();
			} catch (Throwable ex) {
			   	CustomLogHandler.printErrorlog(ex);
			   	throw new Throwable(TAG+ " Error in writeStringToFile(String content, String fileName) of FileIO",ex);
			}
		}
	}

	@SuppressWarnings({ "unused", "resource" })
	public static void writeStringToFileNio(String timeStampAndLocation, String outputFile) throws IOException{
		File file = new File(outputFile);
		// Opened in append mode, so each call adds to the end of the file.
		FileOutputStream fos = new FileOutputStream(file, true);
		try {
			FileChannel fc = fos.getChannel();
			long offset = fc.size();
			// Encoded as ISO-8859-1, so characters outside that set become "?".
			final ByteBuffer givenbytes = ByteBuffer.wrap(timeStampAndLocation.getBytes(Charset.forName("ISO-8859-1")));
			fc.write(givenbytes);
		} finally {
			fos.close();
		}
	 }

	/**
	 * Saves a document in String format to a file.
	 *
	 * @param stringDocument
	 *            the content to write
	 * @param targetFilePath
	 *            specifies the target file path
	 * @return true if the file was saved.
	 * @throws Throwable
	 */
	public static boolean writeToFile(String stringDocument, String targetFilePath) throws Throwable {
		boolean file_saved = false;
		OutputStream out = null;
		try {
			// An existing file at the path is replaced.
			out = new FileOutputStream(new File(targetFilePath));
			byte[] data = stringDocument.getBytes();
			out.write(data, 0, data.length);
			file_saved = true;
		} catch (Throwable e) {
			throw new Throwable(e);
		} finally {
			try {
				if (out != null) {
					out.close();
					out.flush();
				}
			} catch (Throwable e) {
				throw new Throwable(e);
			}
		}
		return file_saved;
	}

	/**
	 * This method is used to zip a file or folder
	 *
	 * @param presentContext
	 *            is current context.this is used to retrieve the place where
	 *            the other task executes
	 * @param sourcePath
	 *            is a string value of source file or source folder without zip
	 *            file.
	 * @param sourceZipFilePath
	 *            is the target path of zip file. where the zip file will
	 *            created by given name and path
	 * @param titleMessage
	 *            is heading of progress bar. Give appropriate heading message.
	 */

	public static void zipFile(Context presentContext, String sourcePath,String sourceZipFilePath,String titleMessage) {
		ZipFileListener instance;
		// The context must implement ZipFileListener; otherwise the call returns without zipping
		// and without raising an error.
		if (presentContext instanceof ZipFileListener) {
			instance = ((ZipFileListener) presentContext);
		} else {
			return;
		}
		ZipTask task = new ZipTask(presentContext, titleMessage, sourcePath,sourceZipFilePath, instance);
		task.execute("");
	}


}// end of the class
