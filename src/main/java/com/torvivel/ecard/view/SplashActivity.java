/*
 * Decides on launch whether to refresh cached server data, from a last-update time and a version
 * number kept in private shared preferences. A refresh queries the update documents in the
 * background and stores each known document's JSON array as a string. It then records the time and
 * the version 82. Every path ends in initializeDB, which opens either the permission screen or the
 * drawer screen, depending on the storage permissions, and closes the splash.
 */
package com.torvivel.ecard.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.model.ClearActivityObjectListner;
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.core.Ecards;
import com.torvivel.ecard.interfaces.FIrebaseQueryResult;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Splash screen activity that refreshes cached data when it is stale and then opens the next screen
 */

public class SplashActivity extends BaseActivity implements ClearActivityObjectListner {

	public LinearLayout m_llMainContainer;

	@Override
	public void clearView() {
		try {
			// A failure while unbinding views is logged, so teardown does not crash.
			ActivityHelper.unbindLayoutViews(m_llMainContainer);
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
	}

	/**
	 * This method returns the time seven days after the given time
	 *
	 * @param milliSeconds
	 */

	private long getDate(long milliSeconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		// Adds seven calendar days, so a time at noon on one day gives noon a week later;
		// DAY_OF_YEAR rolls over into the next year when needed.
		calendar.add(Calendar.DAY_OF_YEAR, 7);
		return calendar.getTimeInMillis();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		m_llMainContainer = (LinearLayout) findViewById(R.id.sp_llMainContainer);
		// Stored before splashFunction runs, so it is already set when the next screen opens.
		Constant.m_context = SplashActivity.this.getApplicationContext();
		splashFunction();
	}

	/**
	 * This method is used to update data on specific time
	 */
	private void splashFunction() {
		final SharedPreferences prefs = getSharedPreferences(
				getString(R.string.app_name), Context.MODE_PRIVATE);

		// Three cases: with no stored time, the next screen opens without a fetch; with a stored
		// version of 0 or below 82, data is fetched; otherwise data is fetched only when more than
		// seven days have passed. For example, after an update on day 0, a launch on day 8
		// compares day 7 with now and fetches.
		long last_updated_date = prefs.getLong("PREF_LAST_UPDATED_DATE", 0);
		long last_version = prefs.getInt("PREF_LAST_VERSION", 0);
		Log.d("TAG", "splashFunction: +++++++" + 82);
		if (last_updated_date == 0) {
			initializeDB();

		} else if (last_version == 0 || (last_version < 82)) {
			setUpdateDates(prefs);
		} else {
			long last_date = getDate(last_updated_date);
			long current_date = System.currentTimeMillis();
			if (last_date < current_date) {
				setUpdateDates(prefs);
			} else {
				initializeDB();
			}
		}

	}


	/**
	 * This method fetches the update info and stores it with the update date in shared preferences
	 *
	 * @param prefs
	 */
	private void setUpdateDates(final SharedPreferences prefs) {
		// The callback runs asynchronously; the splash stays open until it calls initializeDB,
		// which happens on both success and failure.
		Ecards.firebaseStoreDb.getUpdatesInfo(new FIrebaseQueryResult() {
			@Override
			public void onResult(Task<QuerySnapshot> task) {
				if (task.isSuccessful()) {
					SharedPreferences.Editor editor = prefs.edit();
					// Document IDs are matched ignoring case, and unmatched IDs are skipped. A
					// parse error in one document is printed and the loop goes on with the next.
					for (QueryDocumentSnapshot document : task.getResult()) {
						try {
							JSONObject jsonObject = new JSONObject(document.getData());
							if (document.getId().equalsIgnoreCase("Cards")) {
								editor.putString("cardData", jsonObject.getJSONArray("Cards").toString());
							} else if (document.getId().equalsIgnoreCase("Category")) {
								editor.putString("catData", jsonObject.getJSONArray("Category").toString());
							} else if (document.getId().equalsIgnoreCase("Clipart")) {
								editor.putString("clipData", jsonObject.getJSONArray("ClipartCategory").toString());
							} else if (document.getId().equalsIgnoreCase("ClipartCategory")) {
								editor.putString("clipcatData", jsonObject.getJSONArray("ClipartCategory").toString());
							} else if (document.getId().equalsIgnoreCase("GreetingMessage")) {
								editor.putString("greetingData", jsonObject.getJSONArray("GreetingMessage").toString());
							} else if (document.getId().equalsIgnoreCase("Sticker")) {
								editor.putString("stickerData", jsonObject.getJSONArray("Sticker").toString());
							}
							// apply writes each document's value to memory at once and to disk in
							// the background.
							editor.apply();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					prefs.edit();
					// The time and version are written only after a successful query, so a failed
					// fetch leaves the old values and is tried again on the next launch.
					editor.putLong("PREF_LAST_UPDATED_DATE", System.currentTimeMillis());
					editor.putInt("PREF_LAST_VERSION", 82);
					editor.apply();
					initializeDB();

				} else {
					initializeDB();
				}
			}
		});
	}

	/**
	 * Method for checking permission
	 */
	private boolean checkPermission() {
		// Both write and read access to external storage must be granted; otherwise the permission
		// screen is shown.
		int result = ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE);
		return result == PackageManager.PERMISSION_GRANTED &&
				result1 == PackageManager.PERMISSION_GRANTED;
	}


	/**
	 * Opens the permission screen or the main screen and closes the splash
	 */
	public void initializeDB() {
		// Skipped once the activity is finishing, so a late call does not open a second screen.
		if (!isFinishing()) {
			if (!checkPermission()) {
				startActivity(new Intent(SplashActivity.this,
						PermissionActivity.class));
				finish();
			} else {
				startActivity(new Intent(SplashActivity.this, DrawerActivity.class));
				finish();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
