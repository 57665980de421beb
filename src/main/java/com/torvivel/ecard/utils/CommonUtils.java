package com.torvivel.ecard.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.wg.framework.core.AppConstant;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.log.LogConstants;
import com.wg.framework.util.AppSetting;
import com.wg.framework.util.CommonUtility;
import com.wg.framework.util.DeviceUtils;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.view.CardDesignActivity;
import com.torvivel.ecard.view.CardPreviewActivity;
import com.torvivel.ecard.view.CreateReminderActivity;
import com.torvivel.ecard.view.DisplaySaveCardsActivity;
import com.torvivel.ecard.view.DrawerActivity;
import com.torvivel.ecard.view.ListCardsActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @brief This class is used to get common information like get scaled bitmap, validate string, geting device height and width.
 */

public class CommonUtils
{
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms. This is computed in int and fits.
     */
    public static long TTL_ALIVE_TIME = (1000 * 60 * 60 * 24); //One Day

    public static final int LAUNCHES_UNTIL_PROMPT = 10;
    public static final int DAYS_UNTIL_PROMPT = 7;
    public static Context m_context;
    public static Uri m_imageUri;
    public static AlertDialog m_alertDialog;

    public static LayoutInflater m_layoutInflater;

    public static AlertDialog.Builder m_customAlertMessage;

    public static String SHARED_PREF_NAME = "SHARED_PREFS_ECARD";
    /**
     * Starts at 0, which is Context.MODE_PRIVATE, unless setSharedPreference is called with
     * another mode first.
     */
    public static int m_shPrefMode;

    public static boolean m_isTab;

    /**
     * @brief This method is used to initialize some constants in application object
     * @param p_context is passed as parameter
     */
    public static void initApplicationConstants(Context p_context)
    {
        // All setup shares one try. If any lookup throws, the assignments after it stay unset and
        // the error is only logged.
        try
        {
            LogConstants.debug = false;
            AppConstant.appContext = p_context;
            AppConstant.noInternetConnection = p_context.getString(R.string.no_internet_connection);
            AppConstant.unableToConnectServer = p_context.getString(R.string.unable_to_connect_server);
            AppConstant.unableToConnectServer = p_context.getString(R.string.unable_to_connect_server);
            AppConstant.appName = p_context.getString(R.string.app_name);
            AppSetting.setAppSharedPrefName(AppConstant.appName);
            CommonUtility.setUpAppCacheDirectory(p_context);
        } catch (Throwable p_th)
        {
            CustomLogHandler.printErrorlog(p_th);
        }
    }

    /**
     * @brief This method is used to retrieve the editor
     * @param p_context is passed as parameter
     */
    public static void setEditor(Context p_context)
    {
        setSharedPreference(p_context, m_shPrefMode, SHARED_PREF_NAME);
        // One Editor is cached and shared by every setter. A put from any caller is written by
        // whichever commit runs next.
        if (null == Constant.m_sharedPrefEditor)
        {
            Constant.m_sharedPrefEditor = Constant.m_sharedPreference.edit();
        }
    }

    /**
     * @brief This method is used to store integer value in sharedpreference.
     * @param p_context is passed as parameter
     * @param p_key     is passed as parameter
     * @param p_value   is passed as parameter
     */
    public static void setIntSharedPref(Context p_context, String p_key, Integer p_value)
    {
        setEditor(p_context);
        Constant.m_sharedPrefEditor.putInt(p_key, p_value);
        // commit writes synchronously and blocks the calling thread until the file is saved.
        Constant.m_sharedPrefEditor.commit();
    }

    /**
     * @brief This method is used to get integer value from sharedpreference.
     * @param p_context  is passed as parameter
     * @param p_key      is passed as parameter
     * @param p_defValue is passed as parameter
     * @return int
     */
    public static int getIntSharedPref(Context p_context, String p_key, int p_defValue)
    {
        setSharedPreference(p_context, m_shPrefMode, SHARED_PREF_NAME);
        return Constant.m_sharedPreference.getInt(p_key, p_defValue);
    }

    /**
     * @brief This method is used to store String value in sharedpreference.
     * @param p_context is passed as parameter
     * @param p_key     is passed as parameter
     * @param p_value   is passed as parameter
     */
    public static void setStringSharedPref(Context p_context, String p_key, String p_value)
    {
        setEditor(p_context);
        Constant.m_sharedPrefEditor.putString(p_key, p_value);
        Constant.m_sharedPrefEditor.commit();
    }

    /**
     * @brief This method is used to get String value from sharedpreference.
     * @param p_context  is passed as parameter
     * @param p_key      is passed as parameter
     * @param p_defValue is passed as parameter
     * @return String
     */
    public static String getStringSharedPref(Context p_context, String p_key, String p_defValue)
    {
        setSharedPreference(p_context, m_shPrefMode, SHARED_PREF_NAME);
        return Constant.m_sharedPreference.getString(p_key, p_defValue);
    }

    /**
     * @brief This method is used to store boolean value in sharedpreference.
     * @param p_context is passed as parameter
     * @param p_key     is passed as parameter
     * @param p_value   is passed as parameter
     */
    public static void setBooleanSharedPref(Context p_context, String p_key, boolean p_value)
    {
        setEditor(p_context);
        Constant.m_sharedPrefEditor.putBoolean(p_key, p_value);
        Constant.m_sharedPrefEditor.commit();
    }

    /**
     * @brief This method is used to get boolean value from sharedpreference.
     * @param p_context  is passed as parameter
     * @param p_key      is passed as parameter
     * @param p_defValue is passed as parameter
     * @return boolean
     */
    public static boolean getBooleanSharedPref(Context p_context, String p_key, boolean p_defValue)
    {
        setSharedPreference(p_context, m_shPrefMode, SHARED_PREF_NAME);
        return Constant.m_sharedPreference.getBoolean(p_key, p_defValue);
    }

    /**
     * @brief This method is used to get long value from sharedpreference.
     * @param p_context  is passed as parameter
     * @param p_key      is passed as parameter
     * @param p_defValue is passed as parameter
     * @return long
     */
    public static long getLongSharedPref(Context p_context, String p_key, long p_defValue)
    {
        setSharedPreference(p_context, m_shPrefMode, SHARED_PREF_NAME);
        return Constant.m_sharedPreference.getLong(p_key, p_defValue);
    }

    /**
     * @brief This method is used to store long value in sharedpreference.
     * @param p_context is passed as parameter
     * @param p_key     is passed as parameter
     * @param p_value   is passed as parameter
     */
    public static void setLongSharedPref(Context p_context, String p_key, long p_value)
    {
        setEditor(p_context);
        Constant.m_sharedPrefEditor.putLong(p_key, p_value);
        Constant.m_sharedPrefEditor.commit();
    }

    /**
     * @brief This method is used to get shared preference.
     * @param p_context           is passed as parameter
     * @param p_sharedPrefPerm    is passed as parameter
     * @param p_sharedPrefName    is passed as parameter
     */
    public static void setSharedPreference(Context p_context, int p_sharedPrefPerm, String p_sharedPrefName)
    {
        m_shPrefMode = p_sharedPrefPerm;
        SHARED_PREF_NAME = p_sharedPrefName;
        // Only the first call creates the SharedPreferences instance. Later calls overwrite
        // SHARED_PREF_NAME and m_shPrefMode but keep reading and writing the file opened first.
        if (null == Constant.m_sharedPreference)
        {
            Constant.m_sharedPreference = p_context.getSharedPreferences(SHARED_PREF_NAME, m_shPrefMode);
        }

    }

    /**
     * @brief This method is used to validate the string
     * @param p_value is passed as parameter
     * @return boolean
     */
    public static boolean validateString(Object p_value)
    {
        // A non-String argument throws ClassCastException. A whitespace-only string counts as
        // valid; only null and "" are rejected.
        String l_val = (String) p_value;
        boolean l_isValid = false;

        if ((l_val != null) && (!l_val.toString().equalsIgnoreCase("")) && (l_val.length() > 0))
        {
            l_isValid = true;
        }
        return l_isValid;
    }

    /**
     * @brief This method is used to get the available memory
     * @return double
     */
    public static double availableMemoryMB()
    {
        // Max heap in bytes, divided by 1024 twice, gives MB. Example: 268,435,456 bytes becomes
        // 262,144 KB, then 256.0 MB. The first division is integer, so remainders below 1 KB are
        // dropped.
        long maxMemory = Runtime.getRuntime().maxMemory() / 1024;

        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return ((double) (maxMemory) / (1024));
    }

    /**
     * @brief This method is used to check whether the stored forced update date has been reached.
     * @param p_context is passed as parameter
     * @return boolean
     */
    public static boolean checkForceUpdate(Context p_context)
    {
        SharedPreferences pref = p_context.getSharedPreferences("PREF_TTL", 0);
        String updateDate = pref.getString("PREF_APP_UPDATE_ALIVE_TIME", null);
        // Defaults to true, so a stored date alone enables the check unless the flag was
        // explicitly saved as false.
        boolean isForceUpdate = pref.getBoolean("PREF_IS_FORCE_UPDATE", true);
        if (updateDate != null && isForceUpdate)
        {
            // "MMM" month names follow the default locale. The stored string must use the same
            // locale's names, or parsing fails and the method returns false.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            Date now = Calendar.getInstance().getTime();
            try
            {
                Date date = dateFormat.parse(updateDate);
                // Formatting now and parsing it back drops the time of day. The stored date
                // therefore counts as reached from midnight of that day.
                Date today = dateFormat.parse(dateFormat.format(now));
                return date.equals(today) || date.before(today);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @brief This method is used to decode the file from the passed path.
     * @param p_filePath        is passed as parameter
     * @param p_imageSizeNormal is passed as parameter
     * @param p_actionFree      is passed as parameter
     * @param p_width           is passed as parameter
     * @param p_height          is passed as parameter
     * @param p_imageRecycle    is passed as parameter
     * @return Bitmap
     */
    public static Bitmap decodeFile(Context p_context, String p_filePath, int p_imageSizeNormal, int p_actionFree, int p_width, int p_height, boolean p_imageRecycle)
    {
        Bitmap scaledBitmap = null;
        try
        {
            if (p_imageRecycle)
            {
                // Only the width is compared. A tall, narrow image whose height exceeds
                // p_actionFree is decoded at full size.
                if (p_width > p_actionFree)
                {
                    // Fits the image inside a p_actionFree square while keeping its aspect.
                    // Example: 2000 x 1500 with p_actionFree 1000 gives ratio min(0.5, 0.667) =
                    // 0.5, so the result is 1000 x 750.
                    float ratio = Math.min(
                            (float) p_actionFree / p_width,
                            (float) p_actionFree / p_height);
                    int width = Math.round(ratio * p_width);
                    int height = Math.round(ratio * p_height);

                    // The target size comes from p_width and p_height, not from the decoded file.
                    // They must match the file's real size to keep its aspect.
                    Bitmap unscaledBitmap = BitmapFactory.decodeFile(p_filePath);
                    scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap, width, height, true);
                } else
                {
                    scaledBitmap = BitmapFactory.decodeFile(p_filePath);
                }
            } else
            {
                // This branch always scales to fit a p_imageSizeNormal square, so smaller images
                // are enlarged.
                float ratio = Math.min(
                        (float) p_imageSizeNormal / p_width,
                        (float) p_imageSizeNormal / p_height);
                int width = Math.round(ratio * p_width);
                int height = Math.round(ratio * p_height);
                Bitmap unscaledBitmap = BitmapFactory.decodeFile(p_filePath);
                scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap, width, height, true);
            }
        } catch (Throwable p_th)
        {
            // Any failure, including out-of-memory, is logged and null is returned.
            CustomLogHandler.printErrorlog(p_th);
        }
        return scaledBitmap;
    }

    /**
     * @brief This method is used to get the device height.
     * @param p_context is passed as parameter
     * @return int
     */
    public static int getDeviceHeight(Context p_context)
    {
        Display display = ((WindowManager) p_context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * @brief This method is used to get the device width.
     * @param p_context is passed as parameter
     * @return int
     */
    public static int getDeviceWidth(Context p_context)
    {
        Display display = ((WindowManager) p_context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * @brief This method is used to get the device density
     * @param p_context is passed as parameter
     * @return int
     */
    public static int getDeviceDensity(Context p_context)
    {
        float density = p_context.getResources().getDisplayMetrics().density;
        // Density times the 160 dpi baseline gives dpi. Example: 2.0 gives 320.
        return (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * @brief This method is used to get the device density multiplier
     * @param p_context is passed as parameter
     * @return int
     */
    public static int getDeviceDensityMultiplier(Context p_context)
    {
        // Truncates the density. 1.5 gives 1 and 2.625 gives 2.
        return (int) p_context.getResources().getDisplayMetrics().density;
    }

    /**
     * @brief This method is used to convert the string to date object.
     * @param p_dateStr      is passed as parameter
     * @param p_dateFormatId is passed as parameter
     * @return Date
     */
    public static Date stringToDate(String p_dateStr, String p_dateFormatId)
    {
        if (p_dateStr == null)
        {
            return null;
        }
        SimpleDateFormat dateFormat = null;
        ParsePosition pp = new ParsePosition(0);
        Date dt = null;
        dateFormat = new SimpleDateFormat(p_dateFormatId);
        // With a ParsePosition, failure returns null instead of throwing. Text after a valid date
        // is ignored.
        dt = dateFormat.parse(p_dateStr, pp);
        return dt;
    }

    /**
     * @brief This method is used to copy the card
     * @param src   is passed as parameter
     * @param dst   is passed as parameter
     */
    public static void copyCard(File src, File dst)
    {
        // A 2 MB buffer; out-of-memory while copying is caught and only logged.
        byte[] buffer = new byte[2048 * 1024];
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, len);
            }
        } catch (OutOfMemoryError ome)
        {
            CustomLogHandler.printErrorlog(ome);
        } catch (Exception e)
        {
            CustomLogHandler.printErrorlog(e);
        } finally
        {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * @brief This method is used to save the card
     * @param filename          is passed as parameter
     * @param p_path            is passed as parameter
     * @param p_llRootViewLayut is passed as parameter
     */
    public static void saveCard(String filename, String p_path, String p_llRootViewLayut)
    {
        File folder = new File(p_path);
        File src = new File(filename);

        // Missing parent folders are created first so opening the output file does not fail.
        if (!folder.exists())
        {
            folder.mkdirs();
        }
        File dst = new File(folder, p_llRootViewLayut);
        byte[] buffer = new byte[1024];
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            int len;
            while ((len = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, len);
            }
        } catch (OutOfMemoryError ome)
        {
            CustomLogHandler.printErrorlog(ome);
        } catch (Exception e)
        {
            CustomLogHandler.printErrorlog(e);
        } finally
        {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable p_closeable)
    {
        if (p_closeable != null)
        {
            try
            {
                p_closeable.close();
            } catch (IOException e)
            {
                CustomLogHandler.printErrorlog(e);
            }
        }
    }

    /**
     * @brief This method is used to request the focus
     * @param p_view    is passed as parameter
     * @param p_context is passed as parameter
     */
    public static void requestFocus(View p_view, Context p_context)
    {
        // The context must be an Activity. The keyboard is forced visible only if the view
        // actually took focus.
        if (p_view.requestFocus())
        {
            ((Activity) p_context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * @brief This method is used to validate the title date and time.
     * @param p_editText            is passed as parameter
     * @param p_activity            is passed as parameter
     * @param p_inputTextLayout     is passed as parameter
     * @param p_errMsg              is passed as parameter
     * @return boolean
     */
    public static boolean validateTitleDateTime(EditText p_editText, Context p_activity, TextInputLayout p_inputTextLayout, String p_errMsg)
    {

        // Trimmed first, so whitespace-only input is treated as empty.
        String checkTitleField = p_editText.getText().toString().trim();
        if (checkTitleField.isEmpty())
        {
            p_editText.setError(p_errMsg);
            CommonUtils.requestFocus(p_editText, p_activity);
            return false;
        } else
        {
            p_editText.setError(null);
        }
        return true;
    }

    /**
     * @brief This method is used to save the cropped image.
     * @param p_bitmap          is passed as parameter
     * @param imagepath         is passed as parameter
     * @return String
     */
    public static String saveCroppedImage(Bitmap p_bitmap, int imagepath)
    {
        if (imagepath == 8)
        {
            try
            {
                File folder = new File(Constant.ROOT_PATH + "/savetempcard/");
                if (!folder.exists())
                {
                    folder.mkdirs();
                }
                File file = new File(folder, "Ecard.png");
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                File RecyclerFolder = new File(Constant.ROOT_PATH + File.separator + "recycler");
                if (!RecyclerFolder.exists())
                {
                    RecyclerFolder.mkdirs();
                }
                // This sets the shared static path that later code reads for the initial crop
                // copy.
                Constant.INIT_CROPPED_IMAGE = Constant.ROOT_PATH + File.separator + "recycler" + File.separator + "initCroppedImage" + ".png";
                File reCropped = new File(Constant.INIT_CROPPED_IMAGE);
                p_bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                copyCard(file, reCropped);
                fos.flush();
                fos.close();
            } catch (NullPointerException npe)
            {
                CustomLogHandler.printErrorlog(npe);
            } catch (OutOfMemoryError ome)
            {
                CustomLogHandler.printErrorlog(ome);
            } catch (IOException e)
            {
                CustomLogHandler.printErrorlog(e);
            } catch (Exception e)
            {
                CustomLogHandler.printErrorlog(e);
            }
            // The path is returned even if writing failed.
            return Constant.ROOT_PATH + "/savetempcard/Ecard.png";

        } else
        {
            try
            {

                File folder = new File(Constant.ROOT_PATH + "/CroppedImage/");
                if (!folder.exists())
                {
                    folder.mkdirs();
                }
                File file = new File(folder, "Ecard.png");
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                // Only values 3 and 4 write the bitmap here, while the same path is returned for
                // every value other than 8.
                if (imagepath == 3 || imagepath == 4)
                {
                    p_bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
                }
                fos.close();
            } catch (NullPointerException npe)
            {
                CustomLogHandler.printErrorlog(npe);
            } catch (OutOfMemoryError ome)
            {
                CustomLogHandler.printErrorlog(ome);
            } catch (IOException e)
            {
                CustomLogHandler.printErrorlog(e);
            } catch (Exception e)
            {
                CustomLogHandler.printErrorlog(e);
            }
            return Constant.ROOT_PATH + "/CroppedImage/Ecard.png";
        }
    }

    /**
     * @brief This method is used to get the scaled bitmap.
     * @param p_bitmap                  is passed as parameter
     * @param p_width                    is passed as parameter
     * @param p_height                   is passed as parameter
     * @return Bitmap
     */
    public static Bitmap getScaledBitmap(Context context, Bitmap p_bitmap, int p_width, int p_height)
    {
        float actionFree = 0;
        int height = 0;
        int width = 0;

        // The square side is chosen by comparing the bitmap's height to p_width. Example: 800 x
        // 1200 with p_width 600 takes side 600, ratio min(0.75, 0.5) = 0.5, giving 400 x 600.
        if (p_bitmap.getHeight() > p_width)
        {
            actionFree = p_width;
            float ratio = Math.min(
                    actionFree / p_bitmap.getWidth(),
                    actionFree / p_bitmap.getHeight());
            width = Math.round(ratio * p_bitmap.getWidth());
            height = Math.round(ratio * p_bitmap.getHeight());
        } else
        {
            actionFree = p_height;
            float ratio = Math.min(
                    actionFree / p_bitmap.getWidth(),
                    actionFree / p_bitmap.getHeight());
            width = Math.round(ratio * p_bitmap.getWidth());
            height = Math.round(ratio * p_bitmap.getHeight());
        }
        // Bitmaps smaller than the chosen side are scaled up.
        Bitmap newScaledBitmap = Bitmap.createScaledBitmap(p_bitmap, width, height, true);
        return newScaledBitmap;
    }

    /**
     * @brief This method is used to check TTL is expired or not.
     * @param p_context     is passed as parameter
     * @param strKey        is passed as parameter
     * @return boolean
     */
    public static boolean isTTLExpired(Context p_context,String strKey) {
        final String PREF_TTL = "PREF_TTL";

        // This "PREF_TTL" file is also used by checkForceUpdate and by dialog action 1013, so keys
        // passed here must not collide with theirs.
        SharedPreferences pref = p_context.getSharedPreferences(PREF_TTL, 0);
        SharedPreferences.Editor editor = pref.edit();

        Long launch_date = (pref.getLong(strKey, 0));
        //If it is a first launch, set the date, which will be compared next time
        if (launch_date == 0)
        {
            // On the first call for a key, the deadline is set one day ahead and the method
            // returns false. The first true comes at least 86,400,000 ms later.
            launch_date = System.currentTimeMillis() + TTL_ALIVE_TIME;
            editor.putLong(strKey, launch_date);
            editor.commit();
        }

        if (System.currentTimeMillis() >= launch_date)
        {
            // After expiry, the next deadline is measured from now, not from the old deadline. So
            // this returns true at most once per day per key.
            editor.putLong(strKey, System.currentTimeMillis() + TTL_ALIVE_TIME);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * @brief This method is used to check TTL is expired or not for app update.
     * @param p_context     is passed as parameter
     * @param strKey        is passed as parameter
     * @return boolean
     */
    public static boolean isTTLExpiredForAppUpdate(Context p_context,String strKey) {
        final String PREF_TTL = "PREF_TTL";

        SharedPreferences pref = p_context.getSharedPreferences(PREF_TTL, 0);
        SharedPreferences.Editor editor = pref.edit();

        Long launch_date = (pref.getLong(strKey, 0));
        //If it is a first launch, set the date, which will be compared next time
        if (launch_date == 0)
        {
            launch_date = System.currentTimeMillis() + TTL_ALIVE_TIME;
            editor.putLong(strKey, launch_date);
            editor.commit();
        }

        if (System.currentTimeMillis() >= launch_date)
        {
            editor.putLong(strKey, System.currentTimeMillis() + TTL_ALIVE_TIME);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     *
     * @brief This method is used to show the commen dialog
     * @param p_context     is passed as parameter
     * @param p_Message     is passed as parameter
     * @param p_okMsg       is passed as parameter
     * @param p_cancelMsg   is passed as parameter
     * @param p_action      is passed as parameter
     * @param p_isCancel    is passed as parameter
     */
    public static void showCommanDialog(final Context p_context, String p_Message, String p_okMsg, String p_cancelMsg, final int p_action, final boolean p_isCancel)
    {
        // A null context shows nothing and returns silently.
        if (null == p_context)
        {
            return;
        }
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(p_context);
            builder.setMessage(p_Message);
            builder.setTitle(p_context.getString(R.string.app_name));
            builder.setPositiveButton(p_okMsg, new AlertDialog.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Each action code below casts p_context to a specific activity type. The
                    // click runs outside the surrounding try, so a context of another type throws
                    // ClassCastException there.
                    if (p_action == 1000)
                    {
                        dialog.cancel();
                    } else if (p_action == 1001)
                    {
                        if (p_context instanceof Activity)
                        {
                            Constant.ISEDITED = false;
                            ((Activity) p_context).finish();
                        }
                    } else if (p_action == 1009)
                    {
                        ((CreateReminderActivity) p_context).finish();
                    } else if (p_action == 1006)
                    {
                        dialog.cancel();
                    } else if (p_action == 10)
                    {
                        ((DrawerActivity) p_context).callSignScreen(10);
                    } else if (p_action == 11)
                    {
                        ((DrawerActivity) p_context).callSignScreen(11);
                    } else if (p_action == 1004)
                    {
                        ((CreateReminderActivity) p_context).delete();
                        ((CreateReminderActivity) p_context).setResult(Activity.RESULT_OK);
                        ((CreateReminderActivity) p_context).finish();
                    } else if (p_action == 1012)
                    {
                        ((CreateReminderActivity) p_context).delete();
                    } else if (p_action == 1007)
                    {
                        ((DisplaySaveCardsActivity) p_context).DeleteCard();
                    } else if (p_action == 1008)
                    {
                        ((DisplaySaveCardsActivity) p_context).snoozeTime();
                    } else if (p_action == 1011)
                    {
                        ((CardPreviewActivity) p_context).resetCard();
                    } else if (p_action == 1010)
                    {
                        try
                        {
                            // If the tablet check throws, m_isTab keeps whatever value it had from
                            // an earlier call.
                            m_isTab = DeviceUtils.checkIsTab(p_context);
                        } catch (Throwable p_th)
                        {
                            CustomLogHandler.printErrorlog(p_th);
                        }
                        if (m_isTab)
                        {
                            ((DrawerActivity) p_context).deleteCard();
                        } else
                        {
                            ((ListCardsActivity) p_context).DeleteCard();
                        }
                    } else if (p_action == 1013)
                    {
                        try
                        {
                            final String PREF_TTL = "PREF_TTL";
                            SharedPreferences pref = p_context.getSharedPreferences(PREF_TTL, 0); // 0 - for private mode
                            SharedPreferences.Editor editor = pref.edit();

                            int versionCode = p_context.getPackageManager().getPackageInfo(p_context.getPackageName(), 0).versionCode;
                            int lastVersionCode = pref.getInt("PREF_APP_VERSION", 0);
                            // Stores the installed version code only when it is higher than the
                            // saved one, so the saved value never decreases.
                            if (lastVersionCode < versionCode)
                            {
                                editor.putInt("PREF_APP_VERSION", versionCode);
                                editor.commit();
                            }
                        } catch (Exception e)
                        {
                            CustomLogHandler.printErrorlog(e);
                        }
                    }

                }
            });
            // Without p_isCancel there is no negative button, and p_cancelMsg is not used.
            if (p_isCancel)
            {
                builder.setNegativeButton(p_cancelMsg, new AlertDialog.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // For 1013 and 1006, the negative button opens the store listing. If no
                        // store app is installed, a one-button notice (action 1000) is shown
                        // instead.
                        if (p_action == 1013 || p_action == 1006)
                        {
                            if (checkPlaystore(p_context))
                            {
                                p_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.torvivel.ecard")));
                            } else
                            {
                                showCommanDialog(p_context, p_context.getResources().getString(R.string.no_playstore), p_context.getResources().getString(R.string.ok), p_context.getResources().getString(R.string.cancel), 1000, false);
                            }
                        } else if (p_action == 1011)
                        {
                        	Constant.ISEDITED = true;
                        }
                        dialog.cancel();
                    }
                });
            }
            builder.create().show();
        } catch (Throwable p_th)
        {
            CustomLogHandler.printErrorlog(p_th);
        }
    }

    /**
     *
     * @brief This method is used to show the delete dialog
     * @param p_context  is passed as parameter
     * @param p_rlCard     is passed as parameter
     * @param p_view        is passed as parameter
     * @param p_action       is passed as parameter
     * @param p_seekbar      is passed as parameter
     */
    public static void showDeleteDialog(final Context p_context, final RelativeLayout p_rlCard, final View p_view, final int p_action, final SeekBar p_seekbar) {
        LayoutInflater layoutInflater = (LayoutInflater) p_context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View deleteView = layoutInflater.inflate(R.layout.deletedialog_layout, null);

        if (Build.VERSION.SDK_INT < 11) {
            TextView dd_tvMessage = (TextView) deleteView.findViewById(R.id.dd_tvMessage);
            dd_tvMessage.setTextColor(Color.WHITE);
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(p_context);
        alertDialog.setTitle(p_context.getString(R.string.delete));
        alertDialog.setView(deleteView);
        alertDialog.setPositiveButton(p_context.getString(R.string.delete), new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (p_action == 1002) {
                    p_rlCard.removeView(p_view);
                    // Resetting the seek bar to its maximum after the view is removed.
                    p_seekbar.setProgress(p_seekbar.getMax());
                    dialog.dismiss();

                } else if (p_action == 1001)
                {
                    if (p_context instanceof Activity)
                    {
                        ((Activity) p_context).finish();
                    }
                }

                // This is a separate if, not part of the chain above. Action 1005 both removes the
                // view and finishes the activity.
                if(p_action == 1005 && p_context instanceof Activity)
                {
                    p_rlCard.removeView(p_view);
                    p_seekbar.setProgress(p_seekbar.getMax());
                    dialog.dismiss();
                    ((Activity)p_context).finish();
                }
            }
        });
        alertDialog.setNegativeButton(p_context.getString(R.string.cancel), new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((CardDesignActivity) p_context).setVisibility(true);
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     *
     * @brief This method is used to show the dialog
     * @param p_context     is passed as parameter
     * @param p_title       is passed as parameter
     */
    public static void showDialog(Context p_context, String p_title) {
        // The context and dialog are kept in static fields so the click listeners and closeDialog
        // can reach them. Only the most recent picker dialog is tracked.
        m_context = p_context;
        m_layoutInflater = (LayoutInflater) m_context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View customAlertLayout = m_layoutInflater.inflate(R.layout.imagepickerdialog_layout, null);
        if (Build.VERSION.SDK_INT < 11) {
            TextView textView = (TextView) customAlertLayout.findViewById(R.id.ipl_tvCamera);
            textView.setTextColor(Color.WHITE);

            TextView textView1 = (TextView) customAlertLayout.findViewById(R.id.ipl_tvGallery);
            textView1.setTextColor(Color.WHITE);
        }
        m_customAlertMessage = new AlertDialog.Builder(m_context);
        m_customAlertMessage.setView(customAlertLayout);
        m_customAlertMessage.setTitle(p_title);
        m_alertDialog = m_customAlertMessage.show();

        LinearLayout camera_layout = (LinearLayout) customAlertLayout.findViewById(R.id.ipl_llCamera);
        LinearLayout galley_layout = (LinearLayout) customAlertLayout.findViewById(R.id.ipl_llGallery);

        camera_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromCamera(m_context);
                closeDialog();
            }
        });

        galley_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery(m_context);
                closeDialog();
            }
        });
    }

    /**
     *
     * @brief This method is used to close dialog
     */
    public static void closeDialog() {
        if (m_alertDialog != null) {
            m_alertDialog.dismiss();
        }
    }

    /**
     *
     * @brief This method is used to pick up the image from camera
     * @param p_context    is passed as parameter
     */
    public static void pickFromCamera(Context p_context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Ecard_capture.png");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
        // The MediaStore entry is created before capture so the camera writes into it. m_imageUri
        // must be read when request code 101 returns.
        m_imageUri = p_context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, m_imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        ((Activity) p_context).startActivityForResult(intent, 101);
    }

    /**
     *
     * @brief This method is used to pick up the image from gallery
     * @param p_context    is passed as parameter
     */
    public static void pickFromGallery(Context p_context) {
        Intent gallery_intent = new Intent(Intent.ACTION_PICK);
        gallery_intent.setType("image/*");
        ((Activity) p_context).startActivityForResult(gallery_intent, 102);
    }

    /**
     *
     * @brief This method is used to check whether the device is a 10 inch tablet
     * @param p_context    is passed as parameter
     */
    public static boolean isTab10Inch(Context p_context) {
        Display display = ((WindowManager) p_context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float mDensity = displayMetrics.density;
        // Pixels divided by density give dp. Example: 1600 x 2560 px at density 2.0 is 800 x 1280
        // dp; the smaller side, 800, exceeds 720, so the result is true.
        float screenWidth = width / mDensity;
        float screenHeight = height / mDensity;
        float lowest = Math.min(screenWidth, screenHeight);
        // The comparison is strict, so exactly 720 dp counts as not a 10-inch tablet.
        return lowest > 720;
    }

    public static boolean checkPlaystore(Context context)
    {
        boolean checkPlaystore = false;
        // The context must be an Activity, or this cast throws.
        Application application = ((Activity) context).getApplication();
        PackageManager packageManger = application.getPackageManager();
        List<PackageInfo> pkgAppsList = packageManger.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo pkgAppsinfo : pkgAppsList)
        {
            // Either package name counts as a store. The loop does not stop early, so the full
            // list is always scanned.
            if (pkgAppsinfo.packageName.equals("com.google.market") || pkgAppsinfo.packageName.equals("com.android.vending"))
            {
                checkPlaystore = true;
            }
        }
        return checkPlaystore;
    }
    
    public static void app_launched(Context p_context,String p_message,String p_postivite_ok,String p_rate_now,final int p_action, final boolean p_isCancel) {
    	final String PREF_RATE_APP = "PREF_RATE_APP";
    	final String PREF_RATE_LAUNCH_COUNT = "PREF_RATE_LAUNCH_COUNT";
    	final String PREF_RATE_LAUNCH_DATE = "PREF_RATE_LAUNCH_DATE";
    	
    	SharedPreferences pref = p_context.getSharedPreferences(PREF_RATE_APP, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	
    	//Increment launch counter
    	long launch_count = pref.getLong(PREF_RATE_LAUNCH_COUNT, 0) + 1;
    	editor.putLong(PREF_RATE_LAUNCH_COUNT, launch_count);
    	
    	//Get date of first launch
    	Long date_launch = pref.getLong(PREF_RATE_LAUNCH_DATE, 0);
    	if (date_launch == 0) {
    		date_launch = System.currentTimeMillis();
    		editor.putLong(PREF_RATE_LAUNCH_DATE, date_launch);
    	}

    	//Wait at least n days before opening

    	if (launch_count >= LAUNCHES_UNTIL_PROMPT)
    	{
    	    // The product is int arithmetic: 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, under the
    	    // int limit of 2,147,483,647. It stays in range only while DAYS_UNTIL_PROMPT is 24 or
    	    // less; 25 days would give 2,160,000,000 and wrap negative before being added to the
    	    // long.
    	    if (System.currentTimeMillis() >= date_launch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
    	    {
    	    	showCommanDialog(p_context,p_message,p_postivite_ok,p_rate_now,p_action,p_isCancel);
    	        // Only the date is reset, not the launch count. Once ten launches have passed, a
    	        // prompt can appear on any launch at least seven days after the previous one.
    	        editor.putLong(PREF_RATE_LAUNCH_DATE, System.currentTimeMillis());
    	    }        
    	}

    	// Count, first-launch date and reset date all go out in this single commit. That includes
    	// the calls where no dialog is shown.
    	editor.commit();
    }
}
