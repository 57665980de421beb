package com.torvivel.ecard.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.torvivel.ecard.R;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.fragment.AboutUsFragment;
import com.torvivel.ecard.fragment.FeedbackFragment;
import com.torvivel.ecard.fragment.HelpFragment;
import com.torvivel.ecard.fragment.OtherAppsFragment;

/**
 * Purpose			: Hosts the about us, feedback, other apps or help screen.
 * Class Name 		: {@link CommonActivity}
 *
 */

public class CommonActivity extends BaseActivity {

	public Toolbar m_toolbar;
	public Bundle m_extra;
	public FragmentTransaction m_fragmentTransaction;

	/**
	 * Purpose		: Clear Views
	 */
	@Override
	public void clearView() {
		super.clearView();
		m_toolbar = null;
		m_fragmentTransaction = null;
	}

	/**
	 * Purpose 		: Find Views by IDs
	 */
	@Override
	public void initViews() {
		m_toolbar = findViewById(R.id.cl_toolbar);
		// The toolbar must be set as action bar before getSupportActionBar is used below.
		setSupportActionBar(m_toolbar);
		// ActionBar Display HomeAsUp Enabled
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Purpose		: On Created Method
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set Content View
		setContentView(R.layout.common_activity_layout);
		// get Intents
		m_extra = getIntent().getExtras();
		// Initialize Views
		initViews();
		// Callers must pass the CALLER extra; getExtras is null without extras. 15 shows about us,
		// 16 feedback, 17 other apps and 18 help.
		switch (m_extra.getInt("CALLER")) {
			case 15:
				AboutUsFragment aboutUsFragment = new AboutUsFragment();
				// Set Action Bar Title
				getSupportActionBar().setTitle(getResources().getString(R.string.about_us));
				m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
				m_fragmentTransaction.replace(R.id.cl_frame, aboutUsFragment);
				if (savedInstanceState == null) {
					m_fragmentTransaction.commit();
				}
				break;
			case 16:
				FeedbackFragment feedbackFragment = new FeedbackFragment();
				// Set Action Bar Title
				getSupportActionBar().setTitle(getResources().getString(R.string.feedback));
				m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
				m_fragmentTransaction.replace(R.id.cl_frame, feedbackFragment);
				if (savedInstanceState == null) {
					m_fragmentTransaction.commit();
				}
				break;
			case 17:
				OtherAppsFragment otherAppsFragment = new OtherAppsFragment();
				// Set Action Bar Title
				getSupportActionBar().setTitle(getResources().getString(R.string.other_apps));
				m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
				m_fragmentTransaction.replace(R.id.cl_frame, otherAppsFragment);
				if (savedInstanceState == null) {
					m_fragmentTransaction.commit();
				}
				break;
			case 18:
				HelpFragment helpFragment = new HelpFragment();
				// Set Action Bar Title
				getSupportActionBar().setTitle(getResources().getString(R.string.help));
				m_fragmentTransaction = getSupportFragmentManager().beginTransaction();
				m_fragmentTransaction.replace(R.id.cl_frame, helpFragment);
				if (savedInstanceState == null) {
					m_fragmentTransaction.commit();
				}
				break;
		}
	}

	/**
	 * Purpose		: On Destroy Method
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clear View
		clearView();
	}

	/**
	 * Purpose		: On Configuration Changed Method
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	/**
	 * Purpose		: On Options Item Selected Method
	 */
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home arrow closes this screen instead of navigating up.
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
