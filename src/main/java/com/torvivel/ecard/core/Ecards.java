package com.torvivel.ecard.core;

import android.app.Application;
import android.os.StrictMode;

import com.google.firebase.firestore.FirebaseFirestore;
import com.torvivel.ecard.R;
import com.torvivel.ecard.utils.CommonUtils;
import com.wg.mmadp.core.WGService;

/**
 * The application: sets up the app constants, the Firestore wrapper shared by all screens and the
 * backend service (com.wg.mmadp) the feedback and other apps screens query.
 */
public class Ecards extends Application {

	public static FirebaseStoreDb firebaseStoreDb;

	@Override
	public void onCreate() {
		super.onCreate();
		// The share helpers attach file:// URIs; an empty VM policy lets them leave the app.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		CommonUtils.initApplicationConstants(this);
		// The data server this build talks to is set in res/values/settings.xml.
		FirebaseFirestore.getInstance().useEmulator(getString(R.string.server_host),
				Integer.parseInt(getString(R.string.server_port)));
		firebaseStoreDb = new FirebaseStoreDb();
		// The backend on the same server; WGQuery reads the service code and database id set here.
		// No client secret: the backend asks none and the client never sends it.
		WGService.initialize(this, "", getString(R.string.backend_app_id),
				"http://" + getString(R.string.server_host), getString(R.string.server_port));
		WGService.configureDatabaseService(getString(R.string.backend_service_code));
		WGService.setDBId(getString(R.string.backend_db_id));
	}
}
