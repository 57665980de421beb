package com.torvivel.ecard.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvivel.ecard.R;
import com.torvivel.ecard.core.BaseActivity;

/**
 * Asks for the storage permissions; opens the main screen once they are granted.
 */
public class PermissionActivity extends BaseActivity {

	public final int PERMISSION_REQUEST_CODE = 2000;
	public final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	public TextView m_tvMessage;
	public Button m_btnAllow;

	@Override
	public void initViews() {
		m_tvMessage = (TextView) findViewById(R.id.pa_tvMessage);
		m_btnAllow = (Button) findViewById(R.id.pa_btnAllow);
		m_btnAllow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestPermission();
			}
		});
	}

	@Override
	public void clearView() {
		super.clearView();
		m_tvMessage = null;
		m_btnAllow = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permissionactivity_layout);
		initViews();
		if (checkPermission()) {
			openDrawer();
		} else {
			requestPermission();
		}
	}

	/**
	 * Both storage permissions must be granted, as SplashActivity checks.
	 */
	private boolean checkPermission() {
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private void requestPermission() {
		ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
	}

	private void openDrawer() {
		startActivity(new Intent(PermissionActivity.this, DrawerActivity.class));
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_REQUEST_CODE) {
			if (checkPermission()) {
				openDrawer();
			} else {
				// Refused: explain why and offer to ask again.
				m_tvMessage.setVisibility(View.VISIBLE);
				m_btnAllow.setVisibility(View.VISIBLE);
			}
		}
	}
}
