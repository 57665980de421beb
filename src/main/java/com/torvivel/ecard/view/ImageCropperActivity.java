/*
 * Shows an image, given by a content URI in the intent, in a crop view with a fixed aspect ratio,
 * scaled to fit the screen. When the confirm item is pressed, it saves the crop and routes on the
 * CALLER extra. Caller 3 opens the card design screen and waits for its result. Caller 4 returns
 * the saved path to whoever started this screen. Any other caller opens the preview with the
 * category values from the intent. onActivityResult forwards the design screen's OK result and
 * then closes this screen.
 */
package com.torvivel.ecard.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.edmodo.cropper.CropImageView;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.media.ImageHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.utils.CommonUtils;

/**
 * This is an Image Cropper Activity class
 */
public class ImageCropperActivity extends BaseActivity {

	/*** Bundles to hold the extra values */
	public Bundle m_extra;
	/*** Crops and draws the image on screen, with user input.*/
	public CropImageView m_cropImageView;
	/*** This is the cropped image.*/
	public Bitmap m_croppedImage;
	/*** Toolbar for this activity*/
	public Toolbar m_toolbar;

	/*** These values are needed while clicking right option button*/
	public String m_categoryName,m_categoryID,m_categoryIconName;
	public String m_ObjectId;

	@Override
	public void clearView() {
		super.clearView();
		m_toolbar = null;
		m_cropImageView = null;
		m_croppedImage = null;
	}

	@Override
	public void initViews() {
		m_cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		m_cropImageView.setFixedAspectRatio(true);
		// Kept in a field because onOptionsItemSelected routes on the same CALLER value.
		m_extra = getIntent().getExtras();
		/** Load the image from the intent*/
		if (m_extra != null) {
			// Callers 3 and 4 give an already cropped image under croppedpath; the category fields
			// are not read for them, so they stay null.
			if((m_extra.getInt("CALLER") == 3) || (m_extra.getInt("CALLER") == 4)){
				setImage(Uri.parse(m_extra.getString("croppedpath")));
			}else{
				setImage(Uri.parse(m_extra.getString("path")));
				m_categoryName = m_extra.getString("CATEGORY_NAME");
				m_categoryID = m_extra.getString("CATEGORY_ID");
				m_categoryIconName = m_extra.getString("CATEGORY_ICON_NAME");
				m_ObjectId = m_extra.getString("OBJECT_ID");
			}
		}
		m_toolbar  = (Toolbar) findViewById(R.id.ica_toolbar);
		setSupportActionBar(m_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.crop_image));
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 belongs to the design screen started for caller 3, and only its OK result
        // is passed back; the screen finishes on any result, including a cancel.
        if (resultCode == RESULT_OK && requestCode == 4) {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
	 * Sets the scaled image on CropImageView
	 *
	 * @param imageUri
	 *            imageUri from gallery
	 */
	private void setImage(Uri imageUri) {
		// Any failure here, from the cursor query through decoding and scaling, is logged and
		// leaves the crop view without an image.
		try {
			// Get the actual path for URI
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Turns the content URI into a file path through the media DATA column, because
			// ImageHelper loads the image by path.
			Cursor cursor = getContentResolver().query(imageUri,
					filePathColumn, null, null, null);
			String picturePath;
			try {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
			} finally {
				cursor.close();
			}
			// Scale the image down to at most 500x500
			Bitmap mScaleBitmap = ImageHelper.scaleImage(this, picturePath,500, 500);
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// Full display size in pixels, used as the limit for fitting the image.
			int height = display.getHeight();
			int width = display.getWidth();
			// Read the action bar height
			final int[] attrs = new int[] { android.R.attr.actionBarSize  };
			TypedArray ta = this.getTheme().obtainStyledAttributes(attrs);
			int actionbarHeight = (int) ta.getDimension(0, 0);
			ta.recycle();
			// Set the image to CropImageView
			if (mScaleBitmap.getHeight() > height || mScaleBitmap.getWidth() > width) {
				Bitmap mCroppedBitmap = CommonUtils.getScaledBitmap(
						this, mScaleBitmap,(height- (actionbarHeight*2)), width);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						mCroppedBitmap.getWidth(), mCroppedBitmap.getHeight(),
						1.0f);
				m_cropImageView.setLayoutParams(layoutParams);
				m_cropImageView.setImageBitmap(mCroppedBitmap);
			} else {
				m_cropImageView.setImageBitmap(mScaleBitmap);
			}
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.design_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		case R.id.right_view:
			try{
				/** Save the cropped image and pass it on depending on the caller*/
				m_croppedImage = m_cropImageView.getCroppedImage();
				if(m_extra.getInt("CALLER") == 3){
					// Caller 3: the saved crop and the original path go to the design screen,
					// started with request code 4 so that onActivityResult can forward its result.
					String mCroppedPath = CommonUtils.saveCroppedImage(m_croppedImage, 3);
					Intent mCardIntent = new Intent(ImageCropperActivity.this, CardDesignActivity.class);
					mCardIntent.putExtra("path", m_extra.getString("path"));
					mCardIntent.putExtra("croppedpath", mCroppedPath);
					mCardIntent.putExtra("CALLER", 9);
					mCardIntent.putExtra("CATEGORY_ID", m_categoryID);
					mCardIntent.putExtra("CATEGORY_NAME", m_categoryName);
					startActivityForResult(mCardIntent, 4);
				} else if(m_extra.getInt("CALLER") == 4){
					// Caller 4: the saved path goes straight back to the caller as the result.
					String mIconPath = CommonUtils.saveCroppedImage(m_croppedImage, 4);
					Intent mDataInt = new Intent();
					mDataInt.putExtra("croppedpath", mIconPath);
					setResult(RESULT_OK, mDataInt);
					finish();
				} else {
					// Any other caller: opens the preview and finishes right away, since no result
					// is awaited.
					String mCroppedPath = CommonUtils.saveCroppedImage(m_croppedImage, 8);
					Intent mPreviewIntent = new Intent(ImageCropperActivity.this,CardPreviewActivity.class);
					mPreviewIntent.putExtra("path", mCroppedPath);
					mPreviewIntent.putExtra("CALLER", 9);
					mPreviewIntent.putExtra("CATEGORY_ID", m_categoryID);
					mPreviewIntent.putExtra("OBJECT_ID", m_ObjectId);
					mPreviewIntent.putExtra(Constant.BLANK_CARD_KEY, 9);
					mPreviewIntent.putExtra("CATEGORY_NAME", m_categoryName);
					mPreviewIntent.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
					startActivity(mPreviewIntent);
					finish();
				}
			} catch (NullPointerException e){
				CustomLogHandler.printErrorlog(e);
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super so that the view and bitmap references are dropped last.
		clearView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagecropperactivity_layout);
		initViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
