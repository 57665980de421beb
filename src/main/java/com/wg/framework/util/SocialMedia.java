package com.wg.framework.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.wg.framework.core.AppConstant;
import com.wg.framework.exception.CustomException;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class SocialMedia.
 */
public class SocialMedia {
	
	/**
	 * This is LOG_TAG variable
	 */
	public static final String LOG_TAG;

	static {
		LOG_TAG = "SocialMedia";
	}

	/**
	 * This method should be used to check if Facebook application is installed
	 * on device.
	 * 
	 * @param context
	 *            the context
	 * @return true, if Facebook application is installed on device
	 */
	public static boolean isFacebookAppInstalled(Context context) {
		// Only handlers of a plain-text share are checked, so the app counts as installed only if
		// one of its activities accepts ACTION_SEND text/plain. The match on the activity class
		// name is case-sensitive.
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			PackageManager pm = context.getApplicationContext().getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo info : matches) {
				if (info.activityInfo.name.contains("facebook")) {
					return true;
				}
			}
			return false;
		} catch (Throwable t) {
			CustomLogHandler.printErrorlog(t);
			throw sneakyThrow(new Throwable(t));
		}
	}

	/**
	 * This method should be used to check if Gmail application is installed on
	 * device.
	 * 
	 * @param context
	 *            the context
	 * @return true, if Gmail application is installed on device.
	 */
	public static boolean isGmailAppInstalled(Context context) {
		// This uses the same ACTION_SEND_MULTIPLE text/html query and case-sensitive "Gmail" match
		// as shareViaGmail, so a true result means that method can find its target.
		try {
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("text/html");
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo info : matches) {
				if (info.activityInfo.name.contains("Gmail")) {
					return true;
				}
			}
			return false;
		} catch (Throwable t) {
			CustomLogHandler.printErrorlog(t);
			throw sneakyThrow(new Throwable(t));
		}
	}

	/**
	 * This method should be used to check if Instagram application is installed
	 * on device.
	 * 
	 * @param context
	 *            the context
	 * @return true, if Instagram application is installed on device.
	 */
	public static boolean isInstagramAppInstalled(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
			boolean found = false;
			// The package name and activity name are both lowercased, and the first hit returns
			// true. If nothing matches, the method returns false.
			for (ResolveInfo info : matches) {
				if (info.activityInfo.packageName.toLowerCase().contains("com.instagram.android")
						|| info.activityInfo.name.toLowerCase().contains("com.instagram.android")) {
					return true;
				}
			}
			return found;
		} catch (Throwable t) {
			CustomLogHandler.printErrorlog(t);
			throw sneakyThrow(new Throwable(t));
		}
	}

	/**
	 * This method should be used to check if Twitter application is installed
	 * on device.
	 * 
	 * @param context
	 *            the context
	 * @return true, if Twitter application is installed on device.
	 */
	public static boolean isTwitterAppInstalled(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
			// The activity name must contain the full package prefix, and the match is
			// case-sensitive.
			for (ResolveInfo info : matches) {
				if (info.activityInfo.name.contains("com.twitter.android")) {
					return true;
				}
			}
			return false;
		} catch (Throwable t) {
			CustomLogHandler.printErrorlog(t);
			throw sneakyThrow(new Throwable(t));
		}
	}

	/**
	 * This method should be used to check if WhatsApp application is installed
	 * on device.
	 * 
	 * @param context
	 *            the context
	 * @return true, if WhatsApp application is installed on device.
	 */
	public static boolean isWhatsAppInstalled(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
			boolean found = false;
			// The match is case-insensitive and checks either the package name or the activity
			// name.
			for (ResolveInfo info : matches) {
				if (info.activityInfo.packageName.toLowerCase().contains("whatsapp")
						|| info.activityInfo.name.toLowerCase().contains("whatsapp")) {
					return true;
				}
			}
			return found;
		} catch (Throwable t) {
			CustomLogHandler.printErrorlog(t);
			throw sneakyThrow(new Throwable(t));
		}
	}

	/**
	 * This method should be used to share content/data via Google+.
	 * 
	 * @param context
	 *            the context
	 * @param subject
	 *            the subject
	 * @param message
	 *            the message
	 * @param bitmapImagePath
	 *            the bitmap image path
	 * @return a String
	 */
	public static String shareContentViaGooglePlus(Context context, String subject, String message, String bitmapImagePath) throws Throwable {
		// The context must be an Activity, because it is cast both for the builder and for
		// starting the result. Subject and message are joined with one space, so subject "A" and
		// message "b" give "A b". A message alone gets a leading space, giving " b".
		try {
			StringBuilder stringBuilder = new StringBuilder();
			if (subject != null) {
				stringBuilder.append(subject);
			}
			if (message != null) {
				stringBuilder.append(" " + message);
			}
			ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from((Activity) context);
			Intent intent = builder.setText(stringBuilder.toString()).setType("image/jpeg").getIntent().setPackage("com.google.android.apps.plus");
			String path = null;
			if (bitmapImagePath != null) {
				// This copies the image file into the MediaStore and returns a content URL string.
				// That URL is then queried for the DATA column to get the filesystem path.
				String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmapImagePath, null, null);
				builder.setStream(Uri.parse(url));
				String[] filePath = { MediaStore.Images.Media.DATA };
				Cursor c = MediaStore.Images.Media.query(context.getContentResolver(), Uri.parse(url), filePath, null, null, null);
				// If the query gives no cursor, path stays null.
				if (c != null) {
					int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					c.moveToFirst();
					path = c.getString(columnIndex);
				}
			}
			((Activity) context).startActivityForResult(intent, 1);

			// This returns the MediaStore file path of the inserted image. It returns null when no
			// image path was given or the query returned no cursor.
			return path;
		} catch (ActivityNotFoundException e) {
			throw new Throwable("Google+ application not install in your device");
		} catch (Throwable t) {
			CustomLogHandler.printErrorlog(t);
			throw new Throwable(t);
		}
	}

	/**
	 * This method should be used to share content/data via Twitter.
	 * 
	 * @param context
	 *            the context
	 * @param post
	 *            the post
	 */
	public static void shareContentViaTwitter(Context context, String post) {
		// The network is checked first, so nothing is launched while offline. Only an activity
		// named exactly com.twitter.android.PostActivity is accepted.
		try {
			// CHECK INTERNET
			if(!HttpConnection.isNetConnected()) {
				CustomLogHandler.printDebuglog(LOG_TAG, AppConstant.noInternetConnection);
				// This is a plain Throwable, not a CustomException, so the catch below wraps it
				// once more and callers get it as the cause.
				throw new Throwable(AppConstant.noInternetConnection);
			}
			
			boolean flagTwitter = false;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, post);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo info : matches) {
				if (info.activityInfo.name.equals("com.twitter.android.PostActivity")) {
					ActivityInfo activity = info.activityInfo;
					ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// setFlags replaces all earlier flags with these two.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(componentName);
					((Activity) context).startActivity(intent);
					flagTwitter = true;
					// Only the first matching activity is launched.
					break;
				}
			}
			// This is reached when no handler matched, and it reports the app as not installed.
			if (!flagTwitter) {
				CustomLogHandler.printDebuglog(LOG_TAG, "Application not install in your device");
				throw new Throwable("Twitter application not install in your device");
			}
		} catch (CustomException e) {
			throw sneakyThrow(e);
		} catch (Throwable t) {
			CustomLogHandler.printErrorlog(t);
			throw sneakyThrow(new Throwable(t));
		}
	}

	/**
	 * This method should be used to share content/data via Gmail with only one
	 * attachment.
	 * 
	 * @param context
	 *            the context
	 * @param imagePath
	 *            the image path
	 * @param emailSubject
	 *            the email subject
	 * @param emailMessage
	 *            the email message
	 */
	public static void shareContentWithFileViaGmail(Context context, String imagePath, String emailSubject, String emailMessage) {
		// Another app may not be handed a file:// address from Android 7 on, so the shares pass
		// the file through the app's FileProvider, whose authority is its package plus ".provider".
		Uri emailAttachment = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imagePath));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		// emailMessage is parsed as HTML, so markup becomes styled text in the mail body.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailMessage));
		intent.putExtra(Intent.EXTRA_STREAM, emailAttachment);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : matches) {
			// This matches "android.gm" case-insensitively in the package or activity name, which
			// differs from the check in isGmailAppInstalled. If no handler matches, the method
			// returns without launching or reporting anything.
			if (info.activityInfo.packageName.toLowerCase().contains("android.gm") || info.activityInfo.name.toLowerCase().contains("android.gm")) {
				ActivityInfo activity = info.activityInfo;
				ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.setComponent(componentName);
				context.startActivity(intent);
				break;
			}
		}
	}

	/**
	 * This method should be used to share content/data via Facebook
	 * 
	 * @param context
	 *            the context
	 * @param imagePath
	 *            the image path
	 * @param message
	 *            the message
	 */
	public static void shareContentWithImageViaFacebook(Context context, String imagePath, String message) {
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imagePath));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, message);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("image/jpeg");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : matches) {
			// The first handler whose package or activity name contains "facebook" (in any case)
			// is launched. If there is none, nothing happens.
			if (info.activityInfo.packageName.toLowerCase().contains("facebook") || info.activityInfo.name.toLowerCase().contains("facebook")) {
				ActivityInfo activity = info.activityInfo;
				ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.setComponent(componentName);
				context.startActivity(intent);
				break;
			}
		}
	}

	/**
	 * This method should be used to share content/data via Google+.
	 * 
	 * @param activity
	 *            the activity
	 * @param context
	 *            the context
	 * @param imagePath
	 *            the image path
	 * @param message
	 *            the message
	 */
	@SuppressWarnings("deprecation")
	public static void shareContentWithImageViaGooglePlus(Activity activity, Context context, String imagePath, String message) throws FileNotFoundException {
		Intent intent = new Intent(Intent.ACTION_SEND);

		// The path is resolved to an absolute path before insertImage. insertImage throws
		// FileNotFoundException when the file cannot be opened.
		File media = new File(imagePath);

		String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), media.getAbsolutePath(), null, null);

		// setPackage limits the share to that one app. If it is absent, startActivity throws
		// ActivityNotFoundException to the caller.
		context.startActivity(ShareCompat.IntentBuilder.from(activity).setText(message).setType("image/jpeg").setStream(Uri.parse(url)).getIntent()
				.setPackage("com.google.android.apps.plus"));

	}

	/**
	 * This method should be used to share content/data via Instagram.
	 * 
	 * @param context
	 *            the context
	 * @param imagePath
	 *            the image path
	 * @param message
	 *            the message
	 */
	public static void shareContentWithImageViaInstagram(Context context, String imagePath, String message) {
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imagePath));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("image/jpeg");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : matches) {
			// This uses the same first-match rule as the other image shares, with a
			// case-insensitive "instagram" in the package or activity name.
			if (info.activityInfo.packageName.toLowerCase().contains("instagram") || info.activityInfo.name.toLowerCase().contains("instagram")) {
				ActivityInfo activity = info.activityInfo;
				ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.setComponent(componentName);
				context.startActivity(intent);
				break;
			}
		}
	}

	/**
	 * This method should be used to share content/data via Pinterest.
	 * 
	 * @param context
	 *            the context
	 * @param imagePath
	 *            the image path
	 * @param message
	 *            the message
	 */
	public static void shareContentWithImageViaPinterest(Context context, String imagePath, String message) {
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imagePath));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("image/jpeg");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : matches) {
			// The first handler containing "pinterest" in any case is launched. If there is none,
			// nothing happens.
			if (info.activityInfo.packageName.toLowerCase().contains("pinterest") || info.activityInfo.name.toLowerCase().contains("pinterest")) {
				ActivityInfo activity = info.activityInfo;
				ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.setComponent(componentName);
				context.startActivity(intent);
				break;
			}
		}
	}

	/**
	 * This method should be used to share content/data via Twitter.
	 * 
	 * @param context
	 *            the context
	 * @param imagePath
	 *            the image path
	 * @param message
	 *            the message
	 */
	public static void shareContentWithImageViaTwitter(Context context, String imagePath, String message) {
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imagePath));
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The type is text/plain, so only text-share handlers are candidates even though an image
		// stream is attached.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : matches) {
			if (info.activityInfo.packageName.toLowerCase().contains("twitter") || info.activityInfo.name.toLowerCase().contains("twitter")) {
				ActivityInfo activity = info.activityInfo;
				ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.setComponent(componentName);
				context.startActivity(intent);
				break;
			}
		}
	}

	/**
	 * This method should be used to share content/data via WhatsApp.
	 * 
	 * @param context
	 *            the context
	 * @param imagePath
	 *            the image path
	 * @param message
	 *            the message
	 */
	public static void shareContentWithImageViaWhatsApp(Context context, String imagePath, String message) {
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imagePath));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("image/jpeg");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : matches) {
			// The first handler containing "whatsapp" in any case is launched. If there is none,
			// nothing happens.
			if (info.activityInfo.packageName.toLowerCase().contains("whatsapp") || info.activityInfo.name.toLowerCase().contains("whatsapp")) {
				ActivityInfo activity = info.activityInfo;
				ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.setComponent(componentName);
				context.startActivity(intent);
				break;
			}
		}
	}

	/**
	 * This method should be used to share text data over Facebook
	 * 
	 * @param context
	 *            the context
	 * @param message
	 *            the message
	 * @param productImageView
	 *            the product image view
	 */
	public static void shareTextViaFacebook(Context context, String message, String productImageView) {
		// The shared text is productImageView. Both the offline case and the not-installed case
		// throw CustomException with code 2, and callers receive it unwrapped.
		try {
			// CHECK INTERNET
			if(!HttpConnection.isNetConnected()) {
				CustomLogHandler.printDebuglog(LOG_TAG, AppConstant.noInternetConnection);
				throw new CustomException(AppConstant.noInternetConnection, 2);
			}
			
			boolean flagFB = false;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, productImageView);
			// The package manager comes from the application context, but the launch below still
			// needs an Activity context.
			PackageManager pm = context.getApplicationContext().getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo info : matches) {
				if (info.activityInfo.packageName.toLowerCase().contains("facebook") || info.activityInfo.name.toLowerCase().contains("facebook")) {
					ActivityInfo activity = info.activityInfo;
					ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(name);
					((Activity) context).startActivity(intent);
					flagFB = true;
					break;
				}
			}

			if (!flagFB) {
				CustomLogHandler.printDebuglog(LOG_TAG, "===========Application is not installed on device");
				throw new CustomException("Facebook application is not installed on device", 2);
			}
		} catch (CustomException e) {
			throw sneakyThrow(e);
		} catch (Throwable t) {
			CustomLogHandler.printErrorlog(t);
			throw sneakyThrow(new Throwable(t));
		}
	}

	/**
	 * This method should be used to share content/data vi Gmail.
	 * 
	 * @param context
	 *            the context
	 * @param codePath
	 *            the code path
	 * @param toRecipients
	 *            the to recipients
	 * @param ccRecipients
	 *            the cc recipients
	 * @param bccRecipients
	 *            the bcc recipients
	 * @param emailSubject
	 *            the email subject
	 * @param emailMessage
	 *            the email message
	 */
	public static void shareViaGmail(Context context, ArrayList codePath, String[] toRecipients, String[] ccRecipients, String[] bccRecipients,
			String emailSubject, String emailMessage) {
		// The context must be an Activity. A missing network or a missing Gmail handler each raise
		// CustomException with code 2.
		try {
			// CHECK INTERNET
			if(!HttpConnection.isNetConnected()) {
				CustomLogHandler.printDebuglog(LOG_TAG, AppConstant.noInternetConnection);
				throw new CustomException(AppConstant.noInternetConnection, 2);
			}
			
			boolean flagMail = false;
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("text/html");

			// Every element must be a String path, or the cast fails. Files that do not exist are
			// skipped silently. If none exist, an empty attachment list is still attached.
			if (codePath != null && codePath.size() > 0) {
				ArrayList<Uri> data = new ArrayList<Uri>();
				for (int counter = 0; counter < codePath.size(); counter++) {
					File file = new File((String) codePath.get(counter));
					if (file.exists()) {
						data.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
					}
				}
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, data);
			}

			// The To list is always set, even when it is null. CC and BCC are added only when
			// non-null.
			intent.putExtra(Intent.EXTRA_EMAIL, toRecipients);
			if (ccRecipients != null) {
				intent.putExtra(Intent.EXTRA_CC, ccRecipients);
			}
			if (bccRecipients != null) {
				intent.putExtra(Intent.EXTRA_BCC, bccRecipients);
			}
			intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailMessage));
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo info : matches) {
				// This is a case-sensitive match on the activity name, and it launches the first
				// hit only.
				if (info.activityInfo.name.contains("Gmail")) {
					ActivityInfo activity = info.activityInfo;
					ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					intent.setComponent(componentName);
					((Activity) context).startActivity(intent);
					flagMail = true;
					break;
				}
			}

			if (!flagMail) {
				CustomLogHandler.printDebuglog(LOG_TAG, "Application not install in your device");
				throw new CustomException("Gmail application not install in your device", 2);
			}
		} catch (CustomException e) {
			throw sneakyThrow(e);
		} catch (Throwable t) {
			CustomLogHandler.printErrorlog(t);
			throw sneakyThrow(new Throwable(t));
		}
	}

	/**
	 * Rethrows the given throwable without the caller having to declare it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
