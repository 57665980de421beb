package com.torvivel.ecard.core;

import androidx.appcompat.app.AppCompatActivity;

import com.wg.framework.model.ClearActivityObjectListner;

/**
 * Base of the app's activities; subclasses release view references in clearView, called after super.onDestroy.
 */
public class BaseActivity extends AppCompatActivity implements ClearActivityObjectListner {
	public void initViews() {
	}

	public void clearView() {
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearView();
	}

}
