package com.wg.framework.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.wg.framework.core.AppConstant;
import com.wg.framework.exception.CustomException;
import com.wg.framework.io.FileIO;
import com.wg.framework.log.CustomLogHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static UI helpers. progressDialog is a single shared slot, so only the most recently shown
 * progress dialog is tracked.
 */
public class ActivityHelper
{
    public static final String TAG = "ActivityHelper";
	public static ProgressDialog progressDialog = null;

	/**
	 * Starts the specified intent after a rotation animation. It flips(rotate
	 * in Y-Axis) the given view from the start to the end degree at given
	 * duration and then starts the activity.
	 * 
	 * @param context
	 *            Intent of current Activity/context
	 * @param view
	 *            starting animated view.
	 * @param intent
	 *            intent to start at end of rotation.
	 * @param duration
	 *            Rotation duration.
	 * @param startDegrees
	 *            starting rotation degree.
	 * @param endDegrees
	 *            ending rotation degree.
	 * @throws CustomException
	 */
	public static void applyRotation(final Context context, final View view, final Intent intent,
	        final int duration, final float startDegrees, final float endDegrees) throws CustomException
	{
		// The pivot comes from the view's current size. For example, a 200x100 view flips around
		// (100, 50). A view not yet laid out has size 0, so it pivots at its top-left. Any failure
		// is logged and rethrown as CustomException.
		try
		{
			// Find the center of given view
			final float centerX = view.getWidth() / 2.0f;
			final float centerY = view.getHeight() / 2.0f;

			final Animation rotation = new FlipAnimation(startDegrees, endDegrees, centerX, centerY);
			rotation.setDuration(duration);
			// Keeps the view at the end angle instead of snapping back while the next activity
			// opens.
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new StartActivityOnAnimationEnd(intent, context));

			view.startAnimation(rotation);
		}
		catch (final Throwable throwable)
		{
			CustomLogHandler.printErrorlog(throwable);
			throw new CustomException(
			        TAG
			                +" Error in applyRotation(final Context context,int duration, float start, float end,View view,final Intent intent) function",
			        throwable);
		}

	}

	/**
	 * Removes the currently displayed dialog from the window.
	 */
	public static void dismissProgressDialog()
	{
		// Safe to call when nothing is showing. The slot is always cleared.
		if (progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
		progressDialog = null;
	}

	public static Bitmap getBitmapFromAssets(final Context context, String filePath) throws CustomException
	{
		Resources resources = context.getResources();
		InputStream inputStream = null;
		try
		{
			// Only the open is guarded here. decodeStream returns null for data it cannot decode,
			// and that null is returned to the caller.
			inputStream = resources.getAssets().open(filePath);
		}
		catch (IOException ioException)
		{
			CustomLogHandler.printErrorlog(ioException);
			throw new CustomException("Error in getBitmapFromAssets() method of ActivityHelper class", ioException);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("Error in getBitmapFromAssets() method of ActivityHelper class", e);
		}
		try
		{
			return BitmapFactory.decodeStream(inputStream);
		}
		finally
		{
			try
			{
				inputStream.close();
			}
			catch (IOException ioException)
			{
				CustomLogHandler.printErrorlog(ioException);
			}
		}
	}

	/**
	 * Returns the bitmap for the given resource in the "res/raw" directory
	 * 
	 * @param context
	 * @param resourceId
	 * @return
	 * @throws Throwable
	 */
	public static Bitmap getImageBitmapFromRawFolder(final Context context, final int resourceId) throws Throwable
	{

		InputStream inputStream = null;
		Bitmap bitmap = null;
		try
		{
			inputStream = context.getResources().openRawResource(resourceId);
			// decodeStream returns null rather than throwing when the data is not an image.
			bitmap = BitmapFactory.decodeStream(inputStream);
		}
		catch (Throwable throwable)
		{
			CustomLogHandler.printErrorlog(throwable);
			throw new Throwable(throwable);
		}
		finally
		{

			// An exception thrown from this finally block replaces any exception already thrown by
			// the try block.
			try
			{
				if (inputStream != null)
				{
					inputStream.close();

				}
			}
			catch (Throwable throwable)
			{
				CustomLogHandler.printErrorlog(throwable);
				throw new Throwable(throwable);
			}
		}

		return bitmap;
	}

	
	/**
	 * Returns the input stream for the given resource in the "res/raw" directory
	 * 
	 * @param context
	 * @param resourceId
	 * @return
	 */
	public static InputStream getStreamFromRawFolder(final Context context, final int resourceId) 
	{
		// The caller owns the returned stream and must close it.
		return context.getResources().openRawResource(resourceId);
	}
	
	/**
	 * Returns the text of the given resource in the "res/raw" directory
	 * 
	 * @param context
	 * @param resourceId
	 * @return
	 * @throws Throwable
	 */
	public static String getTextDataFromRawFolder(final Context context, final int resourceId) throws Throwable
	{
		return FileIO.convertStreamToString(context.getResources().openRawResource(resourceId));
	}

	/**
	 * This method is used to open internal application like dial,call,sms
	 * 
	 * @param context
	 * @param action
	 * @param uri
	 */
	public static void openInternalIntent(Context context, String action, Uri uri)
	{
		// A null action or URI does nothing. "sms:" URIs are started only on devices with
		// telephony; otherwise the call is silently ignored.
		if (action != null && uri != null)
		{

			Intent intent = new Intent(action, uri);

			if (uri.toString().contains("sms:"))
			{
				if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
				{
					context.startActivity(intent);
				}
			}
			else
			{
				context.startActivity(intent);
			}
		}

	}

	/**
	 * Opens the setting screen given by the action in "androidActivity". For
	 * the application details settings the screen of this package is opened.
	 * 
	 * @param context
	 * @param androidActivity
	 */
	public static void openSettingScreen(final Context context, final String androidActivity)
	{
		Intent intent = null;

		// The app details screen needs a "package:" URI naming this app. Every other action is
		// started without data.
		if (androidActivity.equalsIgnoreCase(Settings.ACTION_APPLICATION_DETAILS_SETTINGS))
		{
			final String packageName = "package:" + context.getPackageName();
			intent = new Intent(androidActivity, Uri.parse(packageName));
		}
		else
		{
			intent = new Intent(androidActivity);
		}

		context.startActivity(intent);
	}

	/**
	 * Method sets the specified font to the provided text view
	 * 
	 * @param context
	 * @param textView
	 * @param fontPath
	 */
	public static void setFont(final Context context, final TextView textView, final String fontPath)
	{
		// Only the first fontPath ever loaded is used. After that, AppConstant.typeFace is reused
		// whatever path is passed. A null path leaves the view untouched.
		if (null != fontPath)
		{
			if (null == AppConstant.typeFace)
			{
				setTypeFace(context, fontPath);
			}
			textView.setTypeface(AppConstant.typeFace);
		}
	}

	/**
	 * Method sets the specified Fragment/Replaces the exisiting
	 * 
	 * @param p_activity
	 * @param idLayout
	 * @param fragId
	 * @param fragClassName
	 */
	public static void setFragment(final Activity p_activity, final int idLayout, final Fragment fragId, final String fragClassName)
	{
		// The activity must be a FragmentActivity, or the cast throws. replace removes whatever
		// fragments are in the container, and the tag allows later lookup by findFragmentByTag.
		FragmentManager fragmentManager = ((FragmentActivity)p_activity).getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		transaction.replace(idLayout, fragId, fragClassName);

		transaction.commit();
	}

	/**
	 * The method sets the fonts
	 * 
	 * @param context
	 * @param fontPath
	 */
	public static void setTypeFace(final Context context, final String fontPath)
	{
		// This overwrites the shared typeface used by every later setFont call.
		AppConstant.typeFace = Typeface.createFromAsset(context.getAssets(), fontPath);
	}

	/**
	 * Shows Dialog with the specified Text
	 * 
	 * @param p_context
	 * @param p_content
	 * @param p_title
	 * @param p_buttonText
	 */
	public static void showDialog(Context p_context,String p_content, final String p_title,final String p_buttonText)
	{
		// A null context shows nothing. The dialog is not cancelable, so only its button closes
		// it. AlertDialog buttons dismiss by default, even with a no-op listener.
		if (p_context == null)
		{
			return;
		}

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(p_context);
		alertDialogBuilder.setMessage(p_content);
		alertDialogBuilder.setTitle(p_title);
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder.setPositiveButton(p_buttonText, new EmptyDialogClickListener());
		AlertDialog dialogObject = alertDialogBuilder.create();
		dialogObject.show();
	}

	/**
	 * Shows progress dialog with the specified message, only if the activity
	 * is not finishing
	 * 
	 * @param context
	 * @param message
	 * @param isCancelable
	 */
	public static void showProgressDialog(final Context context, final String message, final boolean isCancelable)
	{
		// A dialog that may already be showing is dismissed before the shared reference is
		// replaced.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);

		progressDialog.setMessage(message);
		progressDialog.setCancelable(isCancelable);
		
		// context must be an Activity, or the cast throws. Showing a dialog on a finishing
		// activity is skipped.
		if (!((Activity) context).isFinishing())
		{
			progressDialog.show();
		}
	}

	/**
	 * Recursively detaches background drawable callbacks, then removes children so the view tree
	 * can be released. AdapterView does not support removeAllViews and throws, so it is excluded.
	 * ListView and GridView are AdapterViews too.
	 */
	public static void unbindLayoutViews(View parentView)
	{
		if (parentView.getBackground() != null)
		{
			parentView.getBackground().setCallback(null);
		}

		if (parentView instanceof ViewGroup && !(parentView instanceof ListView) && !(parentView instanceof GridView)
		        && !(parentView instanceof AdapterView))
		{
			for (int i = 0; i < ((ViewGroup) parentView).getChildCount(); i++)
			{
				unbindLayoutViews(((ViewGroup) parentView).getChildAt(i));
			}
			((ViewGroup) parentView).removeAllViews();
		}
	}

}
