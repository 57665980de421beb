/*
 * Lets the user place images or text on a card background, adjust them, and save the result as a
 * PNG. The card background is decoded from the "path" extra. The integer "CALLER" extra sets the
 * mode. setImageAndText uses it to pick the toolbar title, the icons and the first item, and
 * onClickListener and the opacity seek bar use it to decide what the buttons and the bar do. Each
 * added item is a child view of m_rlCard, listed in m_ivArray or m_tvArray with its view id equal
 * to its list index. The selected image (m_imageViewClip) and the selected text (m_tvText) are
 * what the buttons and the bar act on. Child activities answer through onActivityResult, which
 * builds the new views. The save menu item renders m_rlCard through saveEcard and hands the file
 * path back to the caller. onCreate must run initViews before setImageAndText, because the latter
 * needs the views, m_isTab and the measured heights.
 */
package com.torvivel.ecard.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.multitouchlistener.ClickLongClickListener;
import com.torvivel.ecard.multitouchlistener.MultiTouchListener;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.vo.TextStyleVO;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is passed to every MultiTouchListener it creates and implements
 * ClickLongClickListener. Its onClick(View) turns a tapped item into the selection.
 */
public class CardDesignActivity extends BaseActivity implements View.OnTouchListener, ClickLongClickListener {

	public RelativeLayout m_rlCard;
	public SeekBar m_sbarOpacity;
	public ImageButton m_ibFlip, m_ibDelete, m_ibClipArt, m_ibEdit;
	/**
	 * m_imageViewClip is the selected image. m_ivExtra is the image drawn with the selection
	 * rectangle, kept so that its border can be cleared when another image is chosen.
	 */
	public ImageView m_imageViewClip, m_ivExtra = null;
	/**
	 * m_tvText and m_tvExtra play the same two roles for text views.
	 */
	public TextView m_tvText, m_tvExtra = null;
	public AmbilWarnaDialog m_colorDialog;
	/**
	 * Matched in onRequestPermissionsResult to recognise the answer to requestPermission.
	 */
	public final int PERMISSION_REQUEST_CODE = 2000;
	public Context m_context;

	public Bitmap m_bitmap;
	public Bundle m_extra;
	/**
	 * Every view is appended right after being given the id equal to the list size, so its id is
	 * its index. onClick relies on this to map a tapped view back to its entry.
	 */
	public ArrayList<ImageView> m_ivArray = new ArrayList<>();
	public ArrayList<TextView> m_tvArray = new ArrayList<>();
	/**
	 * One style record per text built by setImageAndText or by a text result. Each record carries
	 * its TextView's id so that getTextFormat can find it.
	 */
	public ArrayList<TextStyleVO> m_alList = new ArrayList<>();

	/**
	 * m_opacity holds the last seek bar progress and is applied to each new image by
	 * initImageViewClip and setImageViewBitmap. It starts at 255, which is fully opaque for
	 * ImageView.setAlpha(int).
	 */
	public int m_cardWidth, m_cardHeight, m_opacity = 255;
	public RelativeLayout.LayoutParams m_params, m_paramsImageViewClip;
	public int m_count = 0;
	public String m_categoryID, m_objectID;
	public TextStyleVO m_FinalStyle = new TextStyleVO();
	/**
	 * Picks which of the two opacity bars is shown and driven. It is set once in initViews.
	 */
	public boolean m_isTab = false;
	public VerticalSeekBar m_verticalSeekbarOpacity;
	public Display m_screen;
	public int m_displayHeight, m_actionBarSize;
	public RelativeLayout.LayoutParams m_param;
	public TypedArray m_styledAttributes;

	public Toolbar m_toolbar;

	/**
	 * Written by saveEcard and read by onOptionsItemSelected to decide whether a result is
	 * returned.
	 */
	private boolean m_isSaved = false;

	/**
	 * Shared by the four buttons and the card background. Each click reads the CALLER extra again,
	 * so the same button does different things in different modes.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cd_ibEdit:
				getTextFormat();
				break;

			case R.id.cd_ibClip:
				// The clip button adds another item of the current kind. Caller 1 opens
				// ClipartActivity (request 1). Text callers 2, 7 and 3 open a text source (request
				// 7). Caller 9 goes through the camera permission. Caller 12 opens StickerActivity
				// (request 12).
				if (m_extra.getInt("CALLER") == 1) {
					Intent intent = new Intent(CardDesignActivity.this, ClipartActivity.class);
					intent.putExtra("CALLER", 4);
					startActivityForResult(intent, 1);
				} else if ((m_extra.getInt("CALLER") == 2) || (m_extra.getInt("CALLER") == 7) || (m_extra.getInt("CALLER") == 3)) {
					// Tablets go to TextInputActivity and phones to
					// DisplayGreetingMessageActivity. Both answer as request 7.
					if (m_isTab) {
						Intent intent = new Intent(CardDesignActivity.this, TextInputActivity.class);
						intent.putExtra("CALLER", 4);
						intent.putExtra("CATEGORY_ID", m_categoryID);
						intent.putExtra("OBJECT_ID", m_objectID);
						startActivityForResult(intent, 7);
					} else {
						Intent it = new Intent(CardDesignActivity.this, DisplayGreetingMessageActivity.class);
						it.putExtra("CALLER", 4);
						it.putExtra("CATEGORY_ID", m_categoryID);
						it.putExtra("CATEGORY_NAME", m_categoryID);
						it.putExtra("OBJECT_ID", m_objectID);
						startActivityForResult(it, 7);
					}
				} else if (m_extra.getInt("CALLER") == 9) {
					// The picker dialog is shown only once CAMERA is granted. Otherwise the
					// request is made, and onRequestPermissionsResult shows the dialog if the user
					// allows it.
					if (checkPermission()) {
						CommonUtils.showDialog(CardDesignActivity.this, getString(R.string.pick_image_from));
					} else {
						requestPermission();
					}
				} else if (m_extra.getInt("CALLER") == 12) {
					Intent it = new Intent(CardDesignActivity.this, StickerActivity.class);
					it.putExtra("CALLER", 4);
					startActivityForResult(it, 12);
				}
				break;
			case R.id.cd_ibSwap:
				if ((m_extra.getInt("CALLER") == 1) || (m_extra.getInt("CALLER") == 9) || (m_extra.getInt("CALLER") == 12) || (m_extra.getInt("CALLER") == 13)) {
					// For image callers the button mirrors the selected image left to right and
					// replaces its bitmap. The cast holds for drawables set through
					// setImageBitmap, which is how every image in this class gets its picture.
					m_imageViewClip.setImageBitmap(flipImage(((BitmapDrawable) m_imageViewClip.getDrawable()).getBitmap(), 2));
				} else if ((m_extra.getInt("CALLER") == 2) || (m_extra.getInt("CALLER") == 3) || (m_extra.getInt("CALLER") == 7)) {
					// For text callers the same button opens TextInputActivity for a new text,
					// answered as request 2. Tablets also pass the category and object ids.
					if (m_isTab) {
						Intent intent = new Intent(CardDesignActivity.this, TextInputActivity.class);
						intent.putExtra("CALLER", 4);
						intent.putExtra("CATEGORY_ID", m_categoryID);
						intent.putExtra("OBJECT_ID", m_objectID);
						startActivityForResult(intent, 2);
					} else {
						Intent intent = new Intent(CardDesignActivity.this, TextInputActivity.class);
						intent.putExtra("CALLER", 4);
						startActivityForResult(intent, 2);
					}
				}
				break;

			case R.id.cd_ibDelete:
				// Caller 5 uses this button to show m_colorDialog instead of deleting.
				if (m_extra.getInt("CALLER") == 5) {
					m_colorDialog.show();
				} else if ((m_extra.getInt("CALLER") == 1) || (m_extra.getInt("CALLER") == 9) || (m_extra.getInt("CALLER") == 12)) {
					// Image callers hand the selected image to CommonUtils.showDeleteDialog with
					// whichever seek bar is visible. The controls are disabled as soon as that
					// call returns.
					if (m_isTab) {
						CommonUtils.showDeleteDialog(CardDesignActivity.this, m_rlCard, m_imageViewClip, 1002, m_verticalSeekbarOpacity);
					} else {
						CommonUtils.showDeleteDialog(CardDesignActivity.this, m_rlCard, m_imageViewClip, 1002, m_sbarOpacity);
					}
					setVisibility(false);
				} else if ((m_extra.getInt("CALLER") == 2) || (m_extra.getInt("CALLER") == 7) || (m_extra.getInt("CALLER") == 3)) {
					if (m_isTab) {
						CommonUtils.showDeleteDialog(CardDesignActivity.this, m_rlCard, m_tvText, 1002, m_verticalSeekbarOpacity);
					} else {
						CommonUtils.showDeleteDialog(CardDesignActivity.this, m_rlCard, m_tvText, 1002, m_sbarOpacity);
					}
					setVisibility(false);
					// In text modes the flip button adds new text rather than acting on the
					// selection, so it is re-enabled after setVisibility(false) turned it off.
					m_ibFlip.setEnabled(true);
				} else if (m_extra.getInt("CALLER") == 11) {
					// Callers 11 and 10 pass 1005 where the other modes pass 1002. Otherwise the
					// calls match the branches above.
					if (m_isTab) {
						CommonUtils.showDeleteDialog(CardDesignActivity.this, m_rlCard, m_tvText, 1005, m_verticalSeekbarOpacity);
					} else {
						CommonUtils.showDeleteDialog(CardDesignActivity.this, m_rlCard, m_tvText, 1005, m_sbarOpacity);
					}
					setVisibility(false);
					m_ibFlip.setEnabled(true);
				} else if (m_extra.getInt("CALLER") == 10) {
					if (m_isTab) {
						CommonUtils.showDeleteDialog(CardDesignActivity.this, m_rlCard, m_imageViewClip, 1005, m_verticalSeekbarOpacity);
					} else {
						CommonUtils.showDeleteDialog(CardDesignActivity.this, m_rlCard, m_imageViewClip, 1005, m_sbarOpacity);
					}
					setVisibility(false);
				}
				break;

			case R.id.cd_ivCard:
				// A tap on the bare card clears the selection: the controls are disabled and the
				// selection rectangle is removed from every added view. In text modes flip stays
				// enabled for the reason given in the delete case.
				if ((m_extra.getInt("CALLER") == 2) || (m_extra.getInt("CALLER") == 7) || (m_extra.getInt("CALLER") == 3)) {
					setVisibility(false);
					m_ibFlip.setEnabled(true);
				} else {
					setVisibility(false);
				}
				if (m_ivArray.size() > 0) {
					for (int i = 0; i < m_ivArray.size(); i++) {
						(m_ivArray.get(i)).setBackgroundResource(0);
					}
				}
				if (m_tvArray.size() > 0) {
					for (int i = 0; i < m_tvArray.size(); i++) {
						(m_tvArray.get(i)).setBackgroundResource(0);
					}
				}
				break;
			}
		}
	};

	/**
	 * Checks only the CAMERA permission, which gates the image picker in caller 9 mode.
	 */
	private boolean checkPermission() {
		int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
		return result == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Opens TextInputActivity to edit the selected text, prefilled with its trimmed text and a
	 * copy of its stored style.
	 */
	private void getTextFormat() {
		int id = m_tvText.getId();
		TextStyleVO vo = new TextStyleVO();
		// Copies every field of the record whose id matches the selected view. A later match
		// overwrites an earlier one, and with no match vo keeps its defaults.
		for (int i = 0; i < m_alList.size(); i++) {
			if (m_alList.get(i).getId() == id) {
				vo.set_color(m_alList.get(i).get_color());
				vo.set_font(m_alList.get(i).get_font());
				vo.set_isBold(m_alList.get(i).get_isBold());
				vo.set_isItalic(m_alList.get(i).get_isItalic());
				vo.set_textAlignment(m_alList.get(i).get_textAlignment());
				vo.setOpacity(m_alList.get(i).getOpacity());
			}
		}
		// Tablets also send TEXT_ID and the ids. In both cases the answer is request 2, and if it
		// carries TEXTEDIT true, onActivityResult removes the old view before adding the rebuilt
		// one.
		if (m_isTab) {
			Intent intent = new Intent(CardDesignActivity.this, TextInputActivity.class);
			intent.putExtra("CALLER", 4);
			intent.putExtra(Constant.TEXT, m_tvText.getText().toString().trim());
			intent.putExtra("TEXT_ID", m_tvText.getId());
			intent.putExtra(Constant.TEXT_STYLE, vo);
			intent.putExtra("CATEGORY_ID", m_categoryID);
			intent.putExtra("OBJECT_ID", m_objectID);
			intent.putExtra(Constant.TEXTEDIT, true);
			startActivityForResult(intent, 2);
		} else {
			Intent intent = new Intent(CardDesignActivity.this, TextInputActivity.class);
			intent.putExtra("CALLER", 4);
			intent.putExtra(Constant.TEXT, m_tvText.getText().toString().trim());
			intent.putExtra(Constant.TEXT_STYLE, vo);
			intent.putExtra(Constant.TEXTEDIT, true);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * Builds a centred text view from stored signature text and style, adds it to the card and
	 * selects it. Unlike the other text paths, it stores no record in m_alList.
	 */
	public void CreateUserSign(String obj, TextStyleVO vo) {
		Typeface typeface = null;
		if (vo.get_font() != null)
			typeface = Typeface.createFromAsset(getResources().getAssets(), vo.get_font());
		m_tvText = new TextView(CardDesignActivity.this);
		// The id is m_count, which is also the index the view gets in m_tvArray only while that
		// list is empty.
		m_tvText.setId(m_count);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_tvText.setLayoutParams(params);
		m_tvText.setLineSpacing(10, 1);
		m_tvText.setPadding(20, 0, 20, 0);
		m_tvText.setText(obj);
		m_tvText.setOnTouchListener(new MultiTouchListener(this));
		m_tvText.setTypeface(typeface);
		// setTextSize(float) uses sp, so this text is 24 sp where the other text paths use 20 sp.
		m_tvText.setTextSize(24);
		// Bold and italic together give BOLD_ITALIC. With only one flag set, that style is used.
		// With a null typeface, setTypeface(null, style) falls back to the default family in that
		// style.
		if (vo.get_isBold() == 1 && vo.get_isItalic() == 1)
			m_tvText.setTypeface(typeface, Typeface.BOLD_ITALIC);
		else {
			if (vo.get_isBold() == 1)
				m_tvText.setTypeface(typeface, Typeface.BOLD);
			if (vo.get_isItalic() == 1)
				m_tvText.setTypeface(typeface, Typeface.ITALIC);
		}
		if (vo.get_color() != null) {
			// Color.parseColor throws IllegalArgumentException on an unparsable string. When
			// called from setImageAndText, that is caught by its Throwable handler.
			m_tvText.setTextColor(Color.parseColor(vo.get_color()));
		}
		// An empty alignment keeps the view's default gravity. Any value other than CENTER or
		// RIGHT gives LEFT.
		if (!vo.get_textAlignment().equals("")) {
			if (vo.get_textAlignment().equals("CENTER")) {
				m_tvText.setGravity(Gravity.CENTER);
			} else if (vo.get_textAlignment().equals("RIGHT")) {
				m_tvText.setGravity(Gravity.RIGHT);
			} else {
				m_tvText.setGravity(Gravity.LEFT);
			}
		}
		m_rlCard.addView(m_tvText);
		m_tvArray.add(m_tvText);
		m_tvExtra = m_tvText;
		m_tvText.setBackgroundResource(R.drawable.rectangle);
		m_tvText.setPadding(15, 15, 15, 15);
		setVisibility(true);
		// A fresh TextView has no tag, so the visible bar is moved to its maximum here. The tag
		// holds an opacity only once the seek bar listener has stored one.
		if (m_tvText.getTag() != null && ((int) m_tvText.getTag()) > -1) {
			if (m_isTab)
				m_verticalSeekbarOpacity.setProgress((int) m_tvText.getTag());
			else
				m_sbarOpacity.setProgress((int) m_tvText.getTag());
		} else {
			if (m_isTab)
				m_verticalSeekbarOpacity.setProgress(m_sbarOpacity.getMax());
			else
				m_sbarOpacity.setProgress(m_sbarOpacity.getMax());
		}
	}

	@Override
	public void clearView() {
		super.clearView();
		m_tvText = null;
		m_bitmap = null;
		m_imageViewClip = null;
		m_colorDialog = null;
		m_ibClipArt = null;
		m_ibFlip = null;
		m_ibDelete = null;
		m_sbarOpacity = null;
		m_tvArray = null;
		m_ivArray = null;
		m_ivExtra = null;
		m_tvExtra = null;
		m_params = null;
		m_paramsImageViewClip = null;
		m_rlCard = null;
		m_sbChangeListener = null;
		m_screen = null;
		m_toolbar = null;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof ImageView) {
			if (m_ivExtra != null) {
				m_ivExtra.setBackgroundResource(0);
			}
			// The view id is used as the list index, which holds because each view's id was set to
			// the list size just before it was appended.
			m_imageViewClip = m_ivArray.get(view.getId());
			m_ivExtra = m_imageViewClip;
			m_ivExtra.setBackgroundResource(R.drawable.rectangle);
			m_imageViewClip.setPadding(15, 15, 15, 15);
			setVisibility(true);
			// A tag above -1 is the opacity last set by the seek bar for this view. Without one
			// the bar goes to full.
			if (m_imageViewClip.getTag() != null && ((int) m_imageViewClip.getTag()) > -1) {
				if (m_isTab)
					m_verticalSeekbarOpacity.setProgress((int) m_imageViewClip.getTag());
				else
					m_sbarOpacity.setProgress((int) m_imageViewClip.getTag());
			} else {
				if (m_isTab)
					m_verticalSeekbarOpacity.setProgress(m_sbarOpacity.getMax());
				else
					m_sbarOpacity.setProgress(m_sbarOpacity.getMax());
			}
		}
		// An ImageView is never a TextView, so at most one of the two blocks runs for a given
		// view.
		if (view instanceof TextView) {
			if (m_tvExtra != null) {
				m_tvExtra.setBackgroundResource(0);
			}
			m_tvText = m_tvArray.get(view.getId());
			m_tvExtra = m_tvText;
			m_tvExtra.setBackgroundResource(R.drawable.rectangle);
			m_tvText.setPadding(15, 15, 15, 15);
			setVisibility(true);
			if (m_tvText.getTag() != null && ((int) m_tvText.getTag()) > -1) {
				if (m_isTab)
					m_verticalSeekbarOpacity.setProgress((int) m_tvText.getTag());
				else
					m_sbarOpacity.setProgress((int) m_tvText.getTag());
			} else {
				if (m_isTab)
					m_verticalSeekbarOpacity.setProgress(m_sbarOpacity.getMax());
				else
					m_sbarOpacity.setProgress(m_sbarOpacity.getMax());
			}
		}
	}

	/**
	 * Long presses are ignored.
	 */
	@Override
	public void onLongClick(View arg0) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here. The views and m_isTab must exist before setImageAndText runs, and
		// the display and action bar heights it compares must be measured first.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.carddesignactivity_layout);
		initViews();
		CommonUtils.app_launched(this, getResources().getString(R.string.rate_app_msg), getResources().getString(R.string.rate_app_later), getResources().getString(R.string.rate_app_now),
				1006, true);

		// The category and object ids are passed on to child activities and returned with the
		// saved card.
		m_extra = getIntent().getExtras();
		if (m_extra != null) {
			m_categoryID = m_extra.getString("CATEGORY_ID");
			m_objectID = m_extra.getString("OBJECT_ID");
		}

		m_screen = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		m_displayHeight = m_screen.getHeight();
		// Resolves the theme's action bar height in pixels. A zero default is used if it is
		// missing. The TypedArray is recycled as soon as the value is read.
		m_styledAttributes = this.getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		m_actionBarSize = (int) m_styledAttributes.getDimension(0, 0);
		m_styledAttributes.recycle();
		setImageAndText();

		// Both bars share one listener, and only the bar visible for m_isTab can be moved by the
		// user.
		m_sbarOpacity.setOnSeekBarChangeListener(m_sbChangeListener);
		m_verticalSeekbarOpacity.setOnSeekBarChangeListener(m_sbChangeListener);

		m_ibFlip.setOnClickListener(onClickListener);
		m_ibDelete.setOnClickListener(onClickListener);
		m_ibClipArt.setOnClickListener(onClickListener);
		m_rlCard.setOnClickListener(onClickListener);
		m_ibEdit.setOnClickListener(onClickListener);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.design_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Save, then return the saved path with the category and object ids to the caller when
		// the save succeeded.
		case R.id.right_view:
			saveEcard();
			if (m_isSaved) {
				Intent intent = new Intent();
				intent.putExtra("path", Constant.TEMPCARD_FULLPATH);
				intent.putExtra("CATEGORY_ID", m_categoryID);
				intent.putExtra("OBJECT_ID", m_objectID);
				setResult(RESULT_OK, intent);
			}
			// finish runs even when saving failed. In that case no result is set, and the caller
			// receives RESULT_CANCELED.
			finish();
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0) {
					if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
						CommonUtils.showDialog(CardDesignActivity.this, (getString(R.string.pick_image_from)));
					} else {
						Toast.makeText(m_context, "Please allow permission for use this feature", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	/**
	 * Renders m_rlCard, with all its children, into ROOT_PATH/savetempcard/Ecard.png and sets
	 * m_isSaved to report success.
	 */
	public void saveEcard() {
		// The selection rectangles are stripped first so that they do not appear in the saved
		// image.
		if (m_imageViewClip != null) {
			m_imageViewClip.setBackgroundResource(0);
		}
		if (m_tvText != null) {
			m_tvText.setBackgroundResource(0);
		}
		try {
			m_isSaved = false;
			// TEMPCARD_FULLPATH is set before writing so the menu handler can return it. The fixed
			// name means each save overwrites the previous file.
			Constant.TEMPCARD_FULLPATH = Constant.ROOT_PATH + "/savetempcard/Ecard.png";
			File file = new File(Constant.ROOT_PATH + "/savetempcard/");
			if (!file.exists()) {
				file.mkdirs();
			}
			file.mkdirs();
			File newFile = new File(file, "Ecard.png");
			newFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(newFile);
			BufferedOutputStream BOS = new BufferedOutputStream(fOut);
			try {
				// The drawing cache is enabled only for the capture and disabled again afterwards.
				m_rlCard.setDrawingCacheEnabled(true);
				Bitmap capturedBitmap;
				// Caller 5 saves the card at its on-screen size. Other callers rescale it to the
				// background's pixel size; for example, a card shown at 720x480 over a 1080x720
				// background is written as 1080x720.
				if (m_extra.getInt("CALLER") == 5) {
					capturedBitmap = Bitmap.createBitmap(m_rlCard.getDrawingCache(true));
				} else {
					capturedBitmap = Bitmap.createScaledBitmap(m_rlCard.getDrawingCache(true), m_bitmap.getWidth(), m_bitmap.getHeight(), true);
				}
				capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, BOS);
				m_rlCard.setDrawingCacheEnabled(false);
				BOS.flush();
				// m_isSaved becomes true only after compress and flush succeed. Any Throwable in
				// this block is logged and leaves it false, and the finally clause still closes
				// the stream.
				m_isSaved = true;
			} catch (OutOfMemoryError e) {
				CustomLogHandler.printErrorlog(e);
			} catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);
			} finally {
				BOS.close();
			}
			// ISEDITED is raised only for successful saves outside caller 5 mode.
			if (m_isSaved && m_extra.getInt("CALLER") != 5)
				Constant.ISEDITED = true;
		} catch (FileNotFoundException e) {
			CustomLogHandler.printErrorlog(e);
		} catch (IOException e) {
			CustomLogHandler.printErrorlog(e);
		} catch (OutOfMemoryError e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage("error in save").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							CardDesignActivity.this.finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			CustomLogHandler.printErrorlog(e);
		}
	}

	private void requestPermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
	}

	/**
	 * Despite the name, this changes the enabled state, not visibility. It toggles delete, flip
	 * and the seek bar that matches m_isTab.
	 */
	public void setVisibility(boolean flag) {
		if (flag == true) {
			m_ibDelete.setEnabled(flag);
			m_ibFlip.setEnabled(flag);
			if (m_isTab) {
				m_verticalSeekbarOpacity.setEnabled(flag);
			} else {
				m_sbarOpacity.setEnabled(flag);
			}
		} else {
			m_ibDelete.setEnabled(flag);
			m_ibFlip.setEnabled(flag);
			if (m_isTab)
				m_verticalSeekbarOpacity.setEnabled(flag);
			else
				m_sbarOpacity.setEnabled(flag);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so other handlers still receive it.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The next free image index, used as the new image's id.
		int id = m_ivArray.size();
		// The data intent is required except for request 101, whose image may come back only
		// through the URI prepared beforehand.
		if (resultCode == RESULT_OK && (data != null || requestCode == 101)) {
			if (requestCode == 1) {// Clipart result
				// A new image is added under index id, filled from the file named by the "index"
				// extra, selected and appended. decodeFile returns null on failure, which leaves
				// the view empty.
				initImageViewClip(id);
				Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("index"));
				m_imageViewClip.setImageBitmap(bitmap);
				if (m_ivExtra != null) {
					m_ivExtra.setBackgroundResource(0);
				}
				m_ivExtra = m_imageViewClip;
				m_ivExtra.setBackgroundResource(R.drawable.rectangle);
				m_imageViewClip.setPadding(15, 15, 15, 15);
				m_ivArray.add(m_imageViewClip);
				if (m_isTab)
					m_verticalSeekbarOpacity.setProgress(m_verticalSeekbarOpacity.getMax());
				else
					m_sbarOpacity.setProgress(m_sbarOpacity.getMax());
			} else if (requestCode == 12) {
				// Same steps as request 1, for the sticker picker's answer.
				initImageViewClip(id);
				Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("index"));
				m_imageViewClip.setImageBitmap(bitmap);
				if (m_ivExtra != null) {
					m_ivExtra.setBackgroundResource(0);
				}
				m_ivExtra = m_imageViewClip;
				m_ivExtra.setBackgroundResource(R.drawable.rectangle);
				m_imageViewClip.setPadding(15, 15, 15, 15);
				m_ivArray.add(m_imageViewClip);
				if (m_isTab) {
					m_verticalSeekbarOpacity.setProgress(m_verticalSeekbarOpacity.getMax());
				} else {
					m_sbarOpacity.setProgress(m_sbarOpacity.getMax());
				}
			} else if (requestCode == 7 || requestCode == 2) {
				// An edit answer first removes the currently selected text view from the card. The
				// rebuilt view then gets the next free text index as its id.
				if (data.getBooleanExtra(Constant.TEXTEDIT, false) == true) {
					m_rlCard.removeView(m_tvText);
				}
				id = m_tvArray.size();
				m_tvText = new TextView(CardDesignActivity.this);
				TextStyleVO vo = (TextStyleVO) data.getSerializableExtra(Constant.TEXT_STYLE);
				Typeface typeface = null;
				if (vo.get_font() != null)
					typeface = Typeface.createFromAsset(getResources().getAssets(), vo.get_font());
				m_tvText.setTypeface(typeface);
				String str = data.getStringExtra(Constant.TEXT);
				m_tvText.setId(id);
				// Storing the id on the style links the record to its view for getTextFormat.
				vo.setId(id);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				m_tvText.setLayoutParams(params);
				m_tvText.setText(str);
				m_tvText.setOnTouchListener(new MultiTouchListener(this));
				m_tvText.setLineSpacing(8, 1);
				m_tvText.setPadding(10, 0, 10, 0);
				m_tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				if (vo.get_isBold() == 1 && vo.get_isItalic() == 1) {
					m_tvText.setTypeface(typeface, Typeface.BOLD_ITALIC);
				} else {
					if (vo.get_isBold() == 1) {
						m_tvText.setTypeface(typeface, Typeface.BOLD);
					}
					if (vo.get_isItalic() == 1) {
						m_tvText.setTypeface(typeface, Typeface.ITALIC);
					}
				}
				if (vo.get_color() != null) {
					m_tvText.setTextColor(Color.parseColor(vo.get_color()));
				}
				if (!vo.get_textAlignment().equals("")) {
					if (vo.get_textAlignment().equals("CENTER")) {
						m_tvText.setGravity(Gravity.CENTER);
					} else if (vo.get_textAlignment().equals("RIGHT")) {
						m_tvText.setGravity(Gravity.RIGHT);
					} else {
						m_tvText.setGravity(Gravity.LEFT);
					}
				}
				m_tvText.setText(str);
				m_rlCard.addView(m_tvText);
				if (m_tvExtra != null) {
					m_tvExtra.setBackgroundResource(0);
				}
				m_tvExtra = m_tvText;
				m_tvExtra.setBackgroundResource(R.drawable.rectangle);
				m_tvText.setPadding(15, 15, 15, 15);
				m_tvArray.add(m_tvText);
				// New text starts fully opaque on the visible bar, and the same maximum is
				// recorded in its style.
				if (m_isTab) {
					m_verticalSeekbarOpacity.setProgress(m_verticalSeekbarOpacity.getMax());
					vo.setOpacity(m_verticalSeekbarOpacity.getMax());
				} else {
					m_sbarOpacity.setProgress(m_sbarOpacity.getMax());
					vo.setOpacity(m_sbarOpacity.getMax());
				}
				m_FinalStyle = vo;
				m_alList.add(m_FinalStyle);
			} else if (requestCode == 101) {
				if (resultCode == RESULT_OK) {
					try {
						// Prefers the URI in the result and falls back to CommonUtils.m_imageUri.
						// The chosen image is sent to ImageCropperActivity, which answers as
						// request 9.
						Uri selectedImageUri = null;
						if (data != null) {
							selectedImageUri = data.getData();
						}
						// Fall back to the image uri prepared by the picker dialog
						if (selectedImageUri == null) {
							selectedImageUri = CommonUtils.m_imageUri;
						}
						if (selectedImageUri != null) {
							Intent intentCrop = new Intent(CardDesignActivity.this, ImageCropperActivity.class);
							intentCrop.putExtra("croppedpath", selectedImageUri.toString());
							intentCrop.putExtra("CALLER", 4);
							startActivityForResult(intentCrop, 9);
						}

					} catch (Exception e) {
						CustomLogHandler.printErrorlog(e);
					}
				}
			} else if (requestCode == 102) {
				// A picked content URI goes straight to the cropper, which also answers as request
				// 9.
				Uri uri = data.getData();
				Intent intentCrop = new Intent(CardDesignActivity.this, ImageCropperActivity.class);
				intentCrop.putExtra("croppedpath", uri.toString());
				intentCrop.putExtra("CALLER", 4);
				startActivityForResult(intentCrop, 9);
			} else if (requestCode == 9) {
				// Clears the old highlight, then adds the cropped image as the new selection at
				// full opacity.
				if (m_ivExtra != null) {
					m_ivExtra.setBackgroundResource(0);
				}
				setImageViewBitmap(id);
				if (m_isTab)
					m_verticalSeekbarOpacity.setProgress(m_verticalSeekbarOpacity.getMax());
				else
					m_sbarOpacity.setProgress(m_sbarOpacity.getMax());
			}
			// Reached only for an OK result with data, or a camera result without it.
			setVisibility(true);
		}
	}

	/**
	 * Sets the card background and size from the "path" bitmap, then adds the first item and the
	 * icons that the CALLER mode asks for.
	 */
	private void setImageAndText() {
		try {
			if (m_extra.getString("path") != null) {
				m_bitmap = BitmapFactory.decodeFile(m_extra.getString("path"));
				// The card's layout size is the bitmap's pixel size, and saveEcard later scales
				// its capture back to this size.
				m_params = new RelativeLayout.LayoutParams(m_bitmap.getWidth(), m_bitmap.getHeight());
				// A rule value of -1 is RelativeLayout.TRUE.
				m_params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				if (m_isTab) {
					int showCard = m_bitmap.getHeight();
					int spaceRequired = m_actionBarSize * 2;
					int remaining = m_displayHeight - spaceRequired;
				} else {
					double showCard = m_bitmap.getHeight();
					// On phones, for example, with a 1920 px display and a 168 px action bar the
					// space is 420, so any background 1500 px or taller gets the ABOVE and BELOW
					// rules.
					double spaceRequired = m_actionBarSize * 2.5;
					// Keep a tall card between the toolbar and the bottom panel
					if (showCard >= (m_displayHeight - (spaceRequired))) {
						m_params.addRule(RelativeLayout.ABOVE, R.id.cd_llBottomPanel);
						m_params.addRule(RelativeLayout.BELOW, R.id.cd_toolbar);
					}
				}

				BitmapDrawable bdrawable = new BitmapDrawable(m_bitmap);
				m_rlCard.setLayoutParams(m_params);
				m_rlCard.setBackgroundDrawable(bdrawable);
			}
			// Caller 1 starts with the image named by the "index" extra, selected with the
			// rectangle.
			if (m_extra.getInt("CALLER") == 1) {
				Bitmap bitmap = BitmapFactory.decodeFile(m_extra.getString("index"));
				getSupportActionBar().setTitle(getResources().getString(R.string.clipart_formatting));
				m_ibFlip.setImageResource(R.drawable.ic_flip);
				m_ibDelete.setImageResource(R.drawable.ic_delete_icon);
				initImageViewClip(m_count);
				m_imageViewClip.setImageBitmap(bitmap);
				m_ivExtra = m_imageViewClip;
				m_ivExtra.setBackgroundResource(R.drawable.rectangle);
				m_imageViewClip.setPadding(15, 15, 15, 15);
				m_ivArray.add(m_imageViewClip);
			} else if (m_extra.getInt("CALLER") == 12) {
				Bitmap bitmap = BitmapFactory.decodeFile(m_extra.getString("index"));
				getSupportActionBar().setTitle(getResources().getString(R.string.sticker_formatting));
				m_ibFlip.setImageResource(R.drawable.ic_flip);
				m_ibDelete.setImageResource(R.drawable.ic_delete_icon);
				initImageViewClip(m_count);
				m_imageViewClip.setImageBitmap(bitmap);
				m_ivExtra = m_imageViewClip;
				m_ivExtra.setBackgroundResource(R.drawable.rectangle);
				m_imageViewClip.setPadding(15, 15, 15, 15);
				m_ibClipArt.setImageResource(R.drawable.ic_sticker);
				m_ivArray.add(m_imageViewClip);
			} else if ((m_extra.getInt("CALLER") == 2) || (m_extra.getInt("CALLER") == 3) || (m_extra.getInt("CALLER") == 7)) {
				// Text callers show the edit button. The flip and clip buttons get text and
				// message icons here.
				getSupportActionBar().setTitle(getResources().getString(R.string.text_formatting));
				m_ibEdit.setVisibility(View.VISIBLE);
				m_ibFlip.setImageResource(R.drawable.ic_text);
				m_ibClipArt.setImageResource(R.drawable.ic_message);
				m_ibDelete.setImageResource(R.drawable.ic_delete_icon);
				// The first text comes from the TEXT and TEXT_STYLE extras. It gets id m_count,
				// which is copied into its style record.
				TextStyleVO vo = (TextStyleVO) m_extra.getSerializable(Constant.TEXT_STYLE);
				Typeface typeface = null;
				if (vo.get_font() != null)
					typeface = Typeface.createFromAsset(getResources().getAssets(), vo.get_font());
				String str = m_extra.getString(Constant.TEXT);
				m_tvText = new TextView(CardDesignActivity.this);
				m_tvText.setId(m_count);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				m_tvText.setLayoutParams(params);
				m_tvText.setLineSpacing(8, 1);
				m_tvText.setPadding(10, 0, 10, 0);
				m_tvText.setText(str);
				m_tvText.setOnTouchListener(new MultiTouchListener(CardDesignActivity.this));
				if (typeface != null)
					m_tvText.setTypeface(typeface);
				m_tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				vo.setId(m_tvText.getId());
				if (vo.get_isBold() == 1 && vo.get_isItalic() == 1)
					m_tvText.setTypeface(typeface, Typeface.BOLD_ITALIC);
				else {
					if (vo.get_isBold() == 1)
						m_tvText.setTypeface(typeface, Typeface.BOLD);
					if (vo.get_isItalic() == 1)
						m_tvText.setTypeface(typeface, Typeface.ITALIC);
				}
				if (vo.get_color() != null) {
					m_tvText.setTextColor(Color.parseColor(vo.get_color()));
				}
				if (!vo.get_textAlignment().equals("")) {
					if (vo.get_textAlignment().equals("CENTER")) {
						m_tvText.setGravity(Gravity.CENTER);
					} else if (vo.get_textAlignment().equals("RIGHT")) {
						m_tvText.setGravity(Gravity.RIGHT);
					} else {
						m_tvText.setGravity(Gravity.LEFT);
					}
				}
				m_rlCard.addView(m_tvText);
				m_tvArray.add(m_tvText);
				m_tvExtra = m_tvText;
				m_tvExtra.setBackgroundResource(R.drawable.rectangle);
				m_tvText.setPadding(15, 15, 15, 15);
				// The record's opacity is set to the visible bar's maximum, though the bar itself
				// is not moved here.
				if (m_isTab) {
					vo.setOpacity(m_verticalSeekbarOpacity.getMax());
				} else {
					vo.setOpacity(m_sbarOpacity.getMax());
				}
				m_FinalStyle = vo;
				m_alList.add(m_FinalStyle);
			} else if ((m_extra.getInt("CALLER") == 9)) {
				// Caller 9 starts with the cropped user image through setImageViewBitmap.
				getSupportActionBar().setTitle(getResources().getString(R.string.image_formatting));
				setImageViewBitmap(m_count);
			} else if ((m_extra.getInt("CALLER") == 11) || (m_extra.getInt("CALLER") == 10)) {
				// Callers 11 and 10 hide flip and clip. Check_sign 0 adds nothing, 2 rebuilds the
				// saved signature text from shared preferences, and any other value adds the image
				// at the stored calligraphy path.
				m_ibFlip.setVisibility(View.GONE);
				m_ibClipArt.setVisibility(View.GONE);
				if (m_extra.getInt("Check_sign") != 0) {
					if (m_extra.getInt("Check_sign") == 2) {
						TextStyleVO vo = TextStyleVO.create(CommonUtils.getStringSharedPref(CardDesignActivity.this, "USER_SGINATURE_TEXT_STYLE", "initial"));
						CreateUserSign(CommonUtils.getStringSharedPref(CardDesignActivity.this, "USER_SGINATURE_TEXT", "initial"), vo);
					} else {
						Bitmap bitmap = BitmapFactory.decodeFile(CommonUtils.getStringSharedPref(CardDesignActivity.this, "calligraphy_path", "initial"));
						m_ibFlip.setImageResource(R.drawable.ic_flip);
						m_ibDelete.setImageResource(R.drawable.ic_delete_icon);
						m_ibClipArt.setVisibility(View.GONE);
						initImageViewClip(m_count);
						m_imageViewClip.setImageBitmap(bitmap);
						m_ivExtra = m_imageViewClip;
						m_ivExtra.setBackgroundResource(R.drawable.rectangle);
						m_imageViewClip.setPadding(15, 15, 15, 15);
						m_ivArray.add(m_imageViewClip);
					}
				}
			}
			// The controls are enabled even when this mode added no item.
			setVisibility(true);
		} catch (OutOfMemoryError e) {
			CustomLogHandler.printErrorlog(e);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// mode 1 flips vertically, 2 horizontally, 0 keeps the image as is
	public Bitmap flipImage(Bitmap image, int mode) {
		// createBitmap with the matrix returns a new bitmap of the same size; a 100x50 image with
		// mode 2 comes back 100x50, mirrored. A mode outside 0 to 2 returns null.
		Matrix matrix = new Matrix();
		if (mode == 1) {
			matrix.preScale(1, -1);
		} else if (mode == 2) {
			matrix.preScale(-1, 1);
		} else if (mode == 0) {
			matrix.preScale(1, 1);
		} else {
			return null;
		}
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
	}

	/**
	 * Adds an empty centred image view with the given id and the current opacity. It does not
	 * append it to m_ivArray; callers do that so that the id still matches the index.
	 */
	private void initImageViewClip(int id) {
		m_imageViewClip = new ImageView(this);
		m_imageViewClip.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageViewClip.setId(id);
		m_imageViewClip.setOnTouchListener(new MultiTouchListener(this));
		m_paramsImageViewClip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		m_paramsImageViewClip.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_rlCard.addView(m_imageViewClip, m_paramsImageViewClip);
		m_imageViewClip.setAlpha(m_opacity);
	}

	/**
	 * Adds the image at the launch bundle's "croppedpath" extra as the new selected view, sized to
	 * the bitmap it finally shows.
	 */
	private void setImageViewBitmap(int id) {
		m_imageViewClip = new ImageView(this);
		m_imageViewClip.setId(id);
		m_imageViewClip.setOnTouchListener(new MultiTouchListener(this));
		m_cardHeight = m_bitmap.getHeight();
		m_cardWidth = m_bitmap.getWidth();
		Bitmap userImage = BitmapFactory.decodeFile(m_extra.getString("croppedpath"));
		// An image larger than the background in either dimension goes through
		// CommonUtils.getScaledBitmap with the card's height and width. For example, a 2000x1000
		// image over a 1080x720 card is scaled, while a 500x400 one is used as is.
		if (userImage.getHeight() > m_cardHeight || userImage.getWidth() > m_cardWidth) {
			Bitmap scaledbitmap = CommonUtils.getScaledBitmap(this, userImage, m_cardHeight, m_cardWidth);
			m_paramsImageViewClip = new RelativeLayout.LayoutParams(scaledbitmap.getWidth(), scaledbitmap.getHeight());
			m_paramsImageViewClip.addRule(RelativeLayout.CENTER_IN_PARENT);
			m_imageViewClip.setImageBitmap(scaledbitmap);
		} else {
			m_paramsImageViewClip = new RelativeLayout.LayoutParams(userImage.getWidth(), userImage.getHeight());
			m_paramsImageViewClip.addRule(RelativeLayout.CENTER_IN_PARENT);
			m_imageViewClip.setImageBitmap(userImage);
		}
		m_rlCard.addView(m_imageViewClip, m_paramsImageViewClip);
		m_imageViewClip.setAlpha(m_opacity);
		m_ibClipArt.setImageResource(R.drawable.ic_gallery_icon);
		m_ivExtra = m_imageViewClip;
		m_ivExtra.setBackgroundResource(R.drawable.rectangle);
		// Image views added here get 20 px padding where the other image paths use 15.
		m_imageViewClip.setPadding(20, 20, 20, 20);
		m_ivArray.add(m_imageViewClip);
	}

	@Override
	public void initViews() {
		m_context = this;
		m_toolbar = (Toolbar) findViewById(R.id.cd_toolbar);
		m_rlCard = (RelativeLayout) findViewById(R.id.cd_ivCard);
		m_sbarOpacity = (SeekBar) findViewById(R.id.cd_sbOpacity);
		m_ibFlip = (ImageButton) findViewById(R.id.cd_ibSwap);
		m_ibDelete = (ImageButton) findViewById(R.id.cd_ibDelete);
		m_ibClipArt = (ImageButton) findViewById(R.id.cd_ibClip);
		m_ibEdit = (ImageButton) findViewById(R.id.cd_ibEdit);
		m_verticalSeekbarOpacity = (VerticalSeekBar) findViewById(R.id.cd_verticalSeek);
		setSupportActionBar(m_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// If the tablet check throws, m_isTab stays false and the phone bar is used.
		try {
			m_isTab = DeviceUtils.checkIsTab(m_context);
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
		if (m_isTab) {
			m_verticalSeekbarOpacity.setVisibility(View.VISIBLE);
			m_sbarOpacity.setVisibility(View.GONE);
		} else {
			m_verticalSeekbarOpacity.setVisibility(View.GONE);
			m_sbarOpacity.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies the bar's progress as opacity to the selected item and records it in the item's tag
	 * so that selecting the item later restores the bar.
	 */
	public SeekBar.OnSeekBarChangeListener m_sbChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			try {
				// m_opacity is updated in every mode, so the next image created by
				// initImageViewClip or setImageViewBitmap uses it.
				m_opacity = seekBar.getProgress();
			// Image callers change the selected image and text callers 2, 7, 3 and 11 change the
			// selected text. All other callers only update m_opacity.
			if (m_extra.getInt("CALLER") == 1 || (m_extra.getInt("CALLER") == 9) || (m_extra.getInt("CALLER") == 12) || (m_extra.getInt("CALLER") == 10)) {
				// setImageAlpha exists from API 16. Older versions use setAlpha(int).
				if (Build.VERSION.SDK_INT > 15) {
					m_imageViewClip.setImageAlpha(m_opacity);
					m_imageViewClip.setTag(m_opacity);
					m_ivArray.set(m_ivArray.indexOf(m_imageViewClip), m_imageViewClip);
				} else {
					m_imageViewClip.setAlpha(m_opacity);
					m_imageViewClip.setTag(m_opacity);
					m_ivArray.set(m_ivArray.indexOf(m_imageViewClip), m_imageViewClip);
				}
			} else if (m_extra.getInt("CALLER") == 2 || m_extra.getInt("CALLER") == 7 || m_extra.getInt("CALLER") == 3 || m_extra.getInt("CALLER") == 11) {
				// Text opacity is set by rewriting the alpha of the text, hint and link color
				// lists. For example, progress 128 on opaque red text gives red at alpha 128.
				m_tvText.setTextColor(m_tvText.getTextColors().withAlpha(m_opacity));
				m_tvText.setHintTextColor(m_tvText.getHintTextColors().withAlpha(m_opacity));
				m_tvText.setLinkTextColor(m_tvText.getLinkTextColors().withAlpha(m_opacity));
				m_tvText.setTag(m_opacity);
				m_tvArray.set(m_tvArray.indexOf(m_tvText), m_tvText);
			}
			} catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
	};
}
