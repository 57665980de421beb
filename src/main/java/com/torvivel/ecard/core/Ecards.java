package com.torvivel.ecard.core;

import android.app.Application;

import com.google.firebase.firestore.FirebaseFirestore;
import com.torvivel.ecard.R;
import com.torvivel.ecard.utils.CommonUtils;

/**
 * The application: sets up the app constants and the Firestore wrapper shared by all screens.
 */
public class Ecards extends Application {

	public static FirebaseStoreDb firebaseStoreDb;

	@Override
	public void onCreate() {
		super.onCreate();
		CommonUtils.initApplicationConstants(this);
		// The data server this build talks to is set in res/values/settings.xml.
		FirebaseFirestore.getInstance().useEmulator(getString(R.string.server_host),
				Integer.parseInt(getString(R.string.server_port)));
		firebaseStoreDb = new FirebaseStoreDb();
	}
}
