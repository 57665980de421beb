/*
 * Static Android helpers grouped in one class: density conversions, hashing to hex, contact email
 * lookup, keyboard and popup control, colour sampling from an image, and storage paths. Several
 * methods share state through AppConstant. setDisplaySize writes the screen size that setIsTablet
 * then reads to compute the diagonal. setUpAppCacheDirectory sets the storage directory that
 * getAppDatabasePath initializes lazily and falls back from. Errors are logged through
 * CustomLogHandler; setIsTablet and initiatePopupWindow rethrow them wrapped in a new Throwable,
 * and setUpAppCacheDirectory rethrows a CustomException without declaring it.
 */
package com.wg.framework.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.wg.framework.core.AppConstant;
import com.wg.framework.exception.CustomException;
import com.wg.framework.io.FileIO;
import com.wg.framework.log.CustomLogHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Random;

@SuppressLint("NewApi") 
public class CommonUtility {
	
	public static final String COMMON_UTILITY_TAG = CommonUtility.class
														 .getSimpleName();

	/**
	 * Writes each byte as two lowercase hex digits; a negative byte is formatted as its unsigned
	 * value, so {0x0F, (byte) 0xAB} gives "0fab".
	 */
	public static String bytesToHex(byte[] bytes) 
	{
		Formatter formatter = new Formatter();
		for (byte b : bytes) 
		{
			formatter.format("%02x", b);
		}
    
		// The text is read before the Formatter is closed, because a closed Formatter throws on
		// toString.
		String bytesToHex = formatter.toString();
		formatter.close();
		return bytesToHex;
	}
	
	/**
	 * Checks that device has front camera or not
	 * @param ctx
	 * @return
	 */
	public static boolean checkFrontCamera( Context ctx ) {
		return ctx.getPackageManager( ).hasSystemFeature( PackageManager.FEATURE_CAMERA_FRONT );
	}

	/**
	 * This method is used to convert dp to pixel
	 * @param context
	 * @param dp
	 * @return
	 */
	public static float convertDpToPx(Context context, float dp) 
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Scales by densityDpi over the 160 dpi baseline, so 10 dp at 480 dpi gives 10 * 3 = 30
		// px.
		return dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
	}
	
	/**
	 * Divides by densityDpi / baseDpi. For example, 100 px at 320 dpi with baseDpi 160 gives 50.
	 */
	public static float convertPixelToDp(Context context, float px, int baseDpi) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return px * baseDpi / dm.densityDpi;
	}
	
	/**
	 * This method is used to create directory
	 * Takes parent folder name and FOLDER NAME
	 * @param parentFolderPath
	 * @param newFolder
	 */
	public static boolean createFolder(Context context,String parentFolderPath, String newFolder){
		// mkdir creates only the last level, so the parent folder must already exist; the method
		// returns false both when the folder already exists and when creation fails.
		File directory = new File(parentFolderPath, newFolder);
		if (!directory.exists()) {
			return directory.mkdir();
		}
		return false;
	}	
	
	/**
	 * This method is to get the APP Cache Directory
	 * @param context
	 */
	public static String getAppCacheDirPath(Context context) {
		String cacheDirPath = context.getCacheDir().getAbsolutePath();		
		return cacheDirPath;
	}
	
	/**
	 * This method is to get the APP Database Directory
	 * @param context
	 */
	public static String getAppDatabasePath(Context context) 
	{
		// Lazily runs the storage setup on first use; if that still leaves the directory null (for
		// example when a level could not be made), the internal cache directory is used instead.
		if (AppConstant.appStorageDirectory == null)
		{
			setUpAppCacheDirectory(context);
		}
		
		File storageDirectory = AppConstant.appStorageDirectory != null ? AppConstant.appStorageDirectory : context.getCacheDir();
		// The returned path ends with a separator, for example "<storage>/databases/", so callers
		// can append a file name directly.
		return storageDirectory.getAbsolutePath() + File.separator + "databases" + File.separator;
	}
	
	/**
	 * Returns a raw list of "name, email" strings, one per distinct email address. Rows without an
	 * email are left out, and an address is kept only the first time it appears, compared
	 * case-insensitively.
	 */
	public static ArrayList getContactsNameEmailDetails(Context p_context) {
		
		ArrayList name_email = new ArrayList();
		HashSet hashSet = new HashSet();
		ContentResolver cr = p_context.getContentResolver();

		String[] projection = { Email._ID, "display_name", Email.PHOTO_ID,
				Email.DATA1, Email.CONTACT_ID };
		// Sorts rows whose display name contains no '@' before those that look like bare
		// addresses, then by name, then by email ignoring case. Because duplicates keep their
		// first row, a real name wins over an address-only entry.
		String order = "CASE WHEN " + "display_name" + " NOT LIKE '%@%' THEN 1 ELSE 2 END, " + "display_name" + ", "
				+ Email.DATA1 + " COLLATE NOCASE";
		String filter = Email.DATA1 + " NOT LIKE ''";
		Cursor cursor = cr.query(Email.CONTENT_URI, projection, filter, null,
				order);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// Indexes 1 and 3 match the positions of display_name and DATA1 in the
					// projection above.
					String name = cursor.getString(1);
					String email = cursor.getString(3);

					if (hashSet.add(email.toLowerCase())) {
						name_email.add(name + ", " + email);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return name_email;
	}
	
	public static String getCurrentOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getExternalSdCardPath() {
	
		// System.getenv returns null when the variable is not set.
		return System.getenv("SECONDARY_STORAGE");

	}
	
	/**
	 * This method is to get the external storage to use
	 */
	public static String getExternalStoragePath() {
		String external_storage_path = Environment
				.getExternalStorageDirectory().getAbsolutePath();
		return external_storage_path;
	}
	
	public static Typeface getFontsFromAssets(Context ctx, String fontName) {
		return Typeface.createFromAsset(ctx.getAssets(), fontName);
	}
	
	/**
	 * This method is used to generate the md5 byte
	 * @param requestURL
	 * @return
	 */
	public static byte[] getMd5Byte(String requestURL) {
		MessageDigest md = null;
		byte[] mdbytes = null;
		try {
			md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest can differ across devices
			// for non-ASCII input. The method returns null when MD5 is unavailable.
			md.update(requestURL.getBytes());
			mdbytes = md.digest();
		} catch (NoSuchAlgorithmException exception) {
			CustomLogHandler.printErrorlog(exception);
		}
		return mdbytes;
	
	}
	
	/**
	 * This function is to get the resource id of a raw resource
	 * @param context
	 * @param resourceName
	 * @return
	 */
	public static int getResourceID(Context context, String resourceName) 
	{
		// Builds a fully qualified name of the form "<package>:raw/<name>"; getIdentifier returns
		// 0 when no such resource exists.
		int rId = context.getResources().getIdentifier(context.getPackageName() + ":raw/" + resourceName, null, null);
		return rId;
	}
	
	public static double getRoundedValue(double value, int places)
	{
		double pow = Math.pow(10,places);
		// Math.round rounds half up, so getRoundedValue(6.849, 1) gives round(68.49) = 68, then
		// 6.8.
		return Math.round(value * pow) / pow;
	}

	public static int getUniqueRandomValue(int p_id, int p_size)
	{
		// Draws from 0 to p_size - 1 and draws again, by recursion, each time the result equals
		// p_id.
		int value = new Random().nextInt(p_size);
		// if its a ref id call recursively to get unique random value
		if(value == p_id)
		{
			value = getUniqueRandomValue(p_id, p_size);
		}
		return value;
	}
	
	/**
	 * Method to hide the keyboard
	 * @param cxt
	 * @param currentView
	 */
	public static void hideKeyboard(Context cxt, View currentView) {
		// A null view is a no-op; any other view is cast to EditText to get its window token.
		if (!(currentView == null)) {
			((InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(((EditText) currentView)
							.getWindowToken(), 0);
		}

	}

	public static PopupWindow initiatePopupWindow(View layout, View attachView, Context context, int height, int width)
			throws Throwable {
		try {
			WeakReference<PopupWindow> weakRef;
			// The popup is sized, made touchable and dismissable by outside touches, then shown
			// directly below attachView with zero offset. Any failure is rethrown wrapped in a new
			// Throwable.
			PopupWindow popupwindow = new PopupWindow(context);

			popupwindow.setContentView(layout);
			popupwindow.setBackgroundDrawable(new BitmapDrawable());

			popupwindow.setHeight(height);
			popupwindow.setWidth(width);
			popupwindow.setHeight(height);

			popupwindow.setOutsideTouchable(true);
			popupwindow.setTouchable(true);
			popupwindow.showAsDropDown(attachView, 0, 0);
			weakRef=new WeakReference<PopupWindow>(popupwindow);
			return weakRef.get();
		} catch (Throwable t) {
			throw new Throwable(t);
		}
	}

	/**
	 * Checks that external SD card is available and mounted or not
	 * @return
	 */
	public static boolean isExternalStorageAvailable()
	{
		String state = Environment.getExternalStorageState();
		// Only a read-write mount counts; a read-only mount returns false.
		if (state.equals( Environment.MEDIA_MOUNTED) )
		{
			return true;
		} 
		else
		{
			return false;
		}
	}

	public static int pickColorFromView(View view, int x, int y) {
		// The view must be an ImageView whose drawable is a BitmapDrawable.
		ImageView imageView = (ImageView) view;
		BitmapDrawable bitDrw = (BitmapDrawable) imageView.getDrawable();
		Bitmap bit = bitDrw.getBitmap();

		// Scale the X co-ordinate from the ImageView to the actual image size
		int actualX = (int) (x * ((double) bit.getWidth() / imageView.getWidth()));
		// Scale the Y co-ordinate from the ImageView to the actual image size
		int actualY = (int) (y * ((double) bit.getHeight() / imageView.getHeight()));

		int color = 0;
		int nuberOfPixels = 0;
		int totalReds = 0;
		int totalBlues = 0;
		int totalGreens = 0;
		// Averages the 3 by 3 block of nine pixels centred on the mapped point. Alpha is ignored,
		// and Color.rgb returns an opaque colour.
		for (int i = actualX - 1; i <= actualX + 1; i++) 
		{
			for (int j = actualY - 1; j <= actualY + 1; j++) 
			{
				int pixel = bit.getPixel(i, j);
				nuberOfPixels++;
				totalReds += Color.red(pixel);
				totalGreens += Color.green(pixel);
				totalBlues += Color.blue(pixel);
			}
		}
		int averageRed = totalReds / nuberOfPixels;
		int averageGreen = totalGreens / nuberOfPixels;
		int averageBlue = totalBlues / nuberOfPixels;
		color = Color.rgb(averageRed, averageGreen, averageBlue);
		return color;
	}
	
	@SuppressWarnings("deprecation")
	public static void setDisplaySize(Context context) 
	{
		Display display;
		// The context must be an Activity. API 13 and later use getSize; older versions use the
		// deprecated getWidth and getHeight. Results go to the AppConstant screen fields.
		display = ((Activity) context).getWindowManager().getDefaultDisplay();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			Point size = new Point();
			display.getSize(size);
			AppConstant.screenWidth = size.x;
			AppConstant.screenHeight = size.y;
		} 
		else
		{
			AppConstant.screenWidth = display.getWidth();
			AppConstant.screenHeight = display.getHeight();
		}
		
	}
	public static void setIsTablet(Context p_context) throws Throwable
	{
		double inches = 0;
		try
			{
				// Runs first because the diagonal below is computed from the screen size it
				// stores.
				setDisplaySize(p_context);
				// On API levels 11 to 13 the device is always treated as a tablet.
				if(Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB||Build.VERSION.SDK_INT  == Build.VERSION_CODES.HONEYCOMB_MR1||Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2)
				{
					AppConstant.isTablet = true;
				}
				else
				{
						Display display = ((Activity) p_context).getWindowManager().getDefaultDisplay();
						DisplayMetrics dm = new DisplayMetrics();
						
						display.getMetrics(dm);
						
						// Screen diagonal in inches
						double x = Math.pow((double) AppConstant.screenWidth / dm.xdpi, 2);
						double  y = Math.pow((double) AppConstant.screenHeight / dm.ydpi, 2);
					    inches = Math.sqrt(x+y);
					    
					    // A tablet needs more than 800 by 480 pixels in either orientation and a
					    // diagonal that rounds to over 6.85 inches. For example, 1200 by 1920
					    // pixels at 224 dpi gives sqrt(5.36² + 8.57²), about 10.1 inches, so it is
					    // a tablet.
					    if (AppConstant.screenHeight > 800 && AppConstant.screenWidth > 480 || AppConstant.screenHeight > 480 && AppConstant.screenWidth > 800)
						{
					    	if (getRoundedValue(inches, 1) > 6.85)
					    	{
					    		AppConstant.isTablet = true;
					    	}
					    	else
					    	{
					    		AppConstant.isTablet = false;
					    	}
						}
					    else
					    {
					    	AppConstant.isTablet = false;
					    }
				}
				 
			}
		catch (Throwable p_throwable)
			{
				// On any failure the flag is forced to false before the error is logged and
				// rethrown.
				AppConstant.isTablet = false;
				CustomLogHandler.printErrorlog(p_throwable);
				throw new Throwable(p_throwable);
			}
	}
	
	/**
	 * This method is to set up the app cache directory for that particular app which will stores 
	 * db etc
	 * <p>
	 * @param p_context
	 */
	public static void setUpAppCacheDirectory(Context p_context) 
	{
		try 
			{
				if (isExternalStorageAvailable())
				{
					StringBuffer sb = new StringBuffer();
					// Builds <external storage>/Android/data/<package name> one level at a time.
					// The directory is recorded only when FileIO.makeDirectory returns true for
					// all three levels; otherwise AppConstant.appStorageDirectory keeps its
					// earlier value.
					sb.append(getExternalStoragePath() + File.separator + "Android");
					
					if (FileIO.makeDirectory(sb.toString())) 
					{
						sb.append(File.separator + "data");
						if (FileIO.makeDirectory(sb.toString()))
						{
							sb.append(File.separator + p_context.getPackageName().toString());
							if (FileIO.makeDirectory(sb.toString())) 
							{
								AppConstant.appStorageDirectory = new File(sb.toString());
							}
						}

					}
				}
				else
				{
					// Without mounted external storage, the internal cache directory is used.
					AppConstant.appStorageDirectory = p_context.getCacheDir();
				}
			}
		catch (Throwable p_throwable) 
			{
				CustomLogHandler.printErrorlog(p_throwable);
				// sneakyThrow lets the CustomException escape even though this method declares no
				// checked exceptions.
				throw CommonUtility.<RuntimeException>sneakyThrow(new CustomException(COMMON_UTILITY_TAG
						+ " Error in setUpAppCacheDirectory(Context p_context) of CommonUtility",
						p_throwable));
			}
	}
	
	/**
	 * Method to show the keyboard
	 * @param cxt
	 */
	public static void showKeyboard(Context cxt, View currentView)
	{
		((InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(currentView, InputMethodManager.SHOW_FORCED);
	}
	
	public static String stringToSHA1(String text)
	{
		MessageDigest md;
		String encryptedString = "";
		try 
		{
			md = MessageDigest.getInstance("SHA-1");
			md.reset();
		      
			byte[] sha1hash;
			// Hashes the UTF-8 bytes and returns 40 hex characters; if hashing fails, the error is
			// logged and an empty string is returned.
			md.update(text.getBytes("UTF-8")); 
			sha1hash = md.digest();
			encryptedString = bytesToHex(sha1hash);
		}
		catch (NoSuchAlgorithmException p_noSuchAlgorithmException) 
		{
			CustomLogHandler.printErrorlog(p_noSuchAlgorithmException);
		}
		catch (UnsupportedEncodingException p_unsupportedEncodingException) 
		{
			CustomLogHandler.printErrorlog(p_unsupportedEncodingException);
		}
		return encryptedString;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site, and the cast is erased, so the
		// original Throwable is thrown unchanged. The RuntimeException return type lets callers
		// write "throw sneakyThrow(...)" to end a branch.
		throw (T) thrown;
	}
}
