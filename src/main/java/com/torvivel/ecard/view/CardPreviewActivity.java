/*
 * Shows one greeting card as the background of a RelativeLayout and lets the user edit, undo,
 * reset, save and share it. onCreate reads the intent extras and picks a source by the "CALLER"
 * extra: 8 looks the card up through CardDao and either shows a local PNG or fetches it with
 * DownLoadImage, which rescales the file and then calls setCard; 5 starts a blank card whose color
 * comes from AmbilWarnaDialog; any other value shows the file named by "path". setCard makes
 * m_sourceLocation the working file and copies it to recycler/Ecard.png, which m_targetLocation
 * holds as the undo snapshot. The editing buttons copy the working file onto that snapshot before
 * opening an editor, and Undo copies it back. State shared with other screens lives in Constant
 * fields such as ISEDITED, TEMPCARD_FULLPATH, INIT_BLANK_CARD and INIT_CARD_PATH.
 */
package com.torvivel.ecard.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cocosw.bottomsheet.BottomSheet;
import com.wg.framework.exception.CustomException;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.media.ImageHelper;
import com.wg.framework.util.DeviceUtils;
import com.wg.framework.util.SocialMedia;
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.CardDao;
import com.torvivel.ecard.rippleeffect.RippleView;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.utils.Utils;
import com.torvivel.ecard.vo.CardVo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * This class previews the card.
 */

public class CardPreviewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Toolbar buttons. initViews attaches listeners only to the color and close buttons; the rest
	 * respond only after commonClickListener runs, from setCard or the CALLER 5 branch of
	 * onCreate.
	 */
	public ImageButton m_ibClipart, m_ibClose, m_ibSticker, m_ibSignature, m_ibMessage, m_ibPick, m_ibReminder, m_ibReset, m_ibShare, m_ibText, m_ibUndo, m_ibColor;
	/**
	 * Last decoded card image. The close button treats null as "no card is showing" and finishes
	 * without asking about saving.
	 */
	public Bitmap m_bitmap;
	/**
	 * Container whose background drawable is the card; saveEcard renders this view through its
	 * drawing cache to produce the saved PNG.
	 */
	public RelativeLayout m_ivCard;
	/**
	 * Intent extras. The "CALLER" value chosen here steers onCreate, onClick and saveEcard: 8 is a
	 * stored card, 5 a blank colored card, anything else a card file passed as "path".
	 */
	public Bundle m_extra;
	public Display m_screen;
	/**
	 * Set from DeviceUtils.checkIsTab; on tablets the two tool panels sit left and right of the
	 * card, on phones above and below it.
	 */
	public boolean m_isTab = false;
	/**
	 * Screen size in pixels, read once in onCreate; DownLoadImage.onPostExecute subtracts the
	 * panel sizes before it decodes the card to fit.
	 */
	public int m_displayHeight, m_displayWidth;
	/**
	 * Height of the theme's action bar, read from android.R.attr.actionBarSize; used to size the
	 * card area and in setCard's phone height test.
	 */
	public int m_actionBarSize;
	public LinearLayout m_linBottom, m_linUp;
	public TypedArray m_styledAttributes;
	public RippleView m_rvMessage,m_rvSignature,m_rvColor;
	/**
	 * Layout for the blank-card container; built in the CALLER 5 branch and replaced in the color
	 * dialog's onOk on tablets.
	 */
	public RelativeLayout.LayoutParams m_param;
	public TextView m_tvMessage;
	/**
	 * Created only in the CALLER 5 branch of onCreate; the color button shows it.
	 */
	public AmbilWarnaDialog m_colorDialog;
	public CoordinatorLayout m_Coordinator;
	/**
	 * Folder for downloaded cards, ROOT_PATH/<card_images_folder>/<CATEGORY_ID>; set only when the
	 * intent has extras.
	 */
	public String categoryCardPath;


	/**
	 * Category details passed on to the editor and reminder screens; m_imagePath is the file those
	 * screens get as "path".
	 */
	public String m_categoryID, m_objectID, m_imagePath, m_categoryIconName;
	public String m_categoryName;

	/**
	 * Working card file that editors, sharing, saving and reset read or overwrite.
	 */
	public File m_sourceLocation;
	/**
	 * Undo snapshot, normally recycler/Ecard.png; refreshed before each editor opens and copied
	 * back by Undo.
	 */
	public File m_targetLocation;
	/**
	 * Becomes true on the first non-color click of a blank card, so the blank card is rendered and
	 * stored only once.
	 */
	public boolean isFirst;

	/**
	 * m_completePath is where storeImageInCategory last saved the card; mCardObjectID comes from
	 * the "CARD_ID" extra.
	 */
	public String m_completePath, mCardObjectID;
	public CardVo m_cardVo;
	public CardDao m_cardDao;

    public Context m_context;
	/**
	 * Set true by storeImageInCategory and false when an edited image comes back; Back and Close
	 * ask for confirmation while it is false.
	 */
	public boolean m_isCardSaved = false;



	/*
	 * loading card from server
	 */
	public class DownLoadImage extends AsyncTask<String, Void, Void> {

		/**
		 * path is the URL to fetch; locaton is the file the bytes are written to and later shown.
		 */
		public String path;
		public String locaton;
		/**
		 * Content length from the connection header; used only to log download progress.
		 */
		public int file_length;
		/**
		 * Set by either catch in doInBackground; onPostExecute then deletes the partial file and
		 * skips showing it.
		 */
		private boolean failed = false;

		/**
		 * Private, so only this activity builds it, through loadCard.
		 */
		private DownLoadImage(String path, String locaton) {
			this.path = path;
			this.locaton = locaton;
		}

		/**
		 * Runs off the UI thread. The connection is opened once to read the length, then the URL
		 * is streamed again through an 8 KiB buffered reader in 1 KiB chunks into locaton. The
		 * E-Card folder check on external storage is only logged, and any MalformedURLException or
		 * IOException becomes failed = true.
		 */
		@Override
		public Void doInBackground(String... arg0) {
			try {

				URL url = new URL(path);
				URLConnection connection = url.openConnection();
				connection.connect();
				file_length = connection.getContentLength();
				File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "E-Card");
				if (!folder.exists()) {
					if (folder.mkdir())
						Log.i("Info", "Folder succesfully created");
					else
						Log.i("Info", "Failed to create folder");
				} else
					Log.i("Info", "Folder already exists");
				// The output file is opened before the input stream; the finally block closes the
				// input if it opened and always closes the output.
				File file = new File(locaton);
				OutputStream output = new FileOutputStream(file);
				InputStream input = null;
				try {
					input = new BufferedInputStream(url.openStream(), 8192);
					byte data[] = new byte[1024];
					int total = 0;
					int count = 0;
					while ((count = input.read(data)) != -1) {
						total += count;
						output.write(data, 0, count);
						// Percent logged after each chunk: with 512000 of 1024000 bytes read it
						// logs 50.
						Log.i("Info", "Progress: " + Integer.toString(total * 100 / file_length));
					}
				} finally {
					if (input != null)
						input.close();
					output.close();
				}
				Log.i("Info", "file_length: " + Integer.toString(file_length));
			} catch (MalformedURLException e) {
				failed = true;
				e.printStackTrace();
			} catch (IOException e) {
				failed = true;
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread after the download. Object id and file path are stored on m_cardVo
		 * before the failure check, so they are set even when the download failed.
		 */
		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			m_cardVo.setObjectId(m_extra.getString("REFERENCE_ID"));
			m_cardVo.setCardPort(locaton);
			try {
				// Failure path: removes the partial file, closes the progress dialog from loadCard
				// and returns without calling setCard.
				if (failed) {
					new File(locaton).delete();
					ActivityHelper.dismissProgressDialog();
					Toast.makeText(m_context, "Card could not be downloaded.", Toast.LENGTH_LONG).show();
					return;
				}
				String filePath = locaton;
				Bitmap thumb = null;
				// Decoding with inJustDecodeBounds fills only outWidth and outHeight, so the real
				// image size is known without loading its pixels.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				int imageHeight = options.outHeight;
				int imageWidth = options.outWidth;
				// Shrinks the usable area by the panels' current sizes: on tablets by both panel
				// widths and the action bar height, on phones by both panel heights.
				if (m_isTab) {
					m_displayWidth = m_displayWidth - (m_linUp.getWidth() + m_linBottom.getWidth());
					m_displayHeight = m_displayHeight - m_actionBarSize;
				} else {
					m_displayHeight = m_displayHeight - (m_linUp.getHeight() + m_linBottom.getHeight());
				}
				try {
					// File size in bytes divided by 8 MiB with integer division; a 4 MiB file
					// gives 0 and a 20 MiB file gives 2, which is compared with
					// CommonUtils.availableMemoryMB() to choose between the fitted decode and a
					// fixed 500 by 500 scale.
					if (((new File(filePath).length())) / (1024 * 1024 * 8) <= CommonUtils.availableMemoryMB()) {
						thumb = CommonUtils.decodeFile(CardPreviewActivity.this, filePath, m_displayHeight, m_displayWidth, imageWidth, imageHeight, m_isTab);
					} else {
						thumb = ImageHelper.scaleImage(filePath, 500, 500);
					}
					// The scaled bitmap is encoded as PNG and written over the downloaded file, so
					// later opens of this card read the smaller image.
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					thumb.compress(Bitmap.CompressFormat.PNG, 80, bytes);
					File f = new File(filePath);
					f.createNewFile();
					//write the bytes in file
					FileOutputStream fo = new FileOutputStream(f);
					try {
						fo.write(bytes.toByteArray());
					} finally {
						// close the file output
						fo.close();
					}
				} catch (Throwable e) {
					// A failure while scaling or rewriting is only printed; setCard below still
					// shows whatever file is at locaton.
					e.printStackTrace();
				}

				// setting category card to CardPreviewActivty
				setCard(locaton);
				// Dismissed after setCard so the progress dialog covers the decode and the copies
				// setCard makes.
				ActivityHelper.dismissProgressDialog();
			} catch (Exception e) {
				CustomLogHandler.printErrorlog(e);
			}
		}
	}


	@Override
	public void clearView() {
		// Runs from onDestroy after the superclass call; drops the view, bitmap and display
		// references held by this activity.
		super.clearView();

		//Free up all held resources
		m_ivCard = null;
		m_ibClipart = null;
		m_ibClose = null;
		m_ibSticker = null;
		m_ibSignature = null;
		m_ibMessage = null;
		m_ibPick = null;
		m_ibReminder = null;
		m_ibReset = null;
		m_ibShare = null;
		m_ibText = null;
		m_ibUndo = null;
		m_tvMessage = null;
		m_Coordinator = null;
		m_bitmap = null;
		m_linBottom = null;
		m_linUp = null;
		m_screen = null;
		m_styledAttributes = null;


	}

	@Override
	public void initViews() {
		// Set first because later code in this class passes m_context to dialogs, toasts and
		// intents.
		m_context=this;
		m_ivCard = (RelativeLayout) findViewById(R.id.cp_ivCard);
		m_ibClipart = (ImageButton) findViewById(R.id.cp_ibClipart);
		m_ibClose = (ImageButton) findViewById(R.id.cp_ibClose);
		m_ibShare = (ImageButton) findViewById(R.id.cp_ibShare);
		m_ibText = (ImageButton) findViewById(R.id.cp_ibText1);
		m_ibUndo = (ImageButton) findViewById(R.id.cp_ibUndo);
		m_ibReset = (ImageButton) findViewById(R.id.cp_ibReset);
		m_ibMessage = (ImageButton) findViewById(R.id.cp_ibGreeting);
		m_ibReminder = (ImageButton) findViewById(R.id.cp_ibReminder);
		m_ibPick = (ImageButton) findViewById(R.id.cp_ibPick);
		m_ibSignature = (ImageButton) findViewById(R.id.cp_ibSignature);
		m_ibSticker = (ImageButton) findViewById(R.id.cp_ibSticker);
		m_Coordinator = (CoordinatorLayout) findViewById(R.id.cp_coordinatorLayout);
		m_linUp = (LinearLayout) findViewById(R.id.cp_llUpperPanel);
		m_linBottom = (LinearLayout) findViewById(R.id.cp_llBottomPanel);
		m_tvMessage = (TextView) findViewById(R.id.cp_tvMessage);
		m_rvMessage = (RippleView) findViewById(R.id.cpa_rv8);
		m_rvSignature = (RippleView) findViewById(R.id.cpa_rv10);
		m_rvColor = (RippleView) findViewById(R.id.cpa_rv11);
		m_ibColor = (ImageButton) findViewById(R.id.cp_ibColor);
		// Only these two buttons work before a card is loaded; the others wait for
		// commonClickListener.
		m_ibColor.setOnClickListener(this);
        m_ibClose.setOnClickListener(this);


        try {

            // If detection throws, the error is logged and m_isTab stays false, so phone layout
            // rules apply.
            m_isTab = DeviceUtils.checkIsTab(m_context);

        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }

		// A "Check_sign" preference of 0 means no signature has been set up, so the signature
		// button is hidden. On tablets the message button is hidden in both branches.
		if (CommonUtils.getIntSharedPref(this, "Check_sign", 0) == 0) {
			if (m_isTab) {
				m_rvMessage.setVisibility(View.GONE);
				m_rvSignature.setVisibility(View.GONE);
			}else
				m_rvSignature.setVisibility(View.GONE);
		}else
            if (m_isTab) {
                m_rvMessage.setVisibility(View.GONE);
            }


	}

	//downloads the card image from the server
	public void loadCard(String cardName) {
		try {
			// Non-cancelable dialog; DownLoadImage.onPostExecute dismisses it on success or
			// failure.
			ActivityHelper.showProgressDialog(m_context, getString(R.string.progress_dialog_wait_card), false);
			/*making directory for specific card category*/
			File f = new File(categoryCardPath);
			// mkdirs also creates missing parent folders of the category path.
			if (!f.exists()) {
				f.mkdirs();
			}
			// The URL comes from the "card_image" extra, not from cardName; cardName only names
			// the file under categoryCardPath.
			String url = getIntent().getStringExtra("card_image");
			new DownLoadImage(url, categoryCardPath + File.separator + cardName).execute();
		}  catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled editor leaves the current card as it is.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Request 102 carries the picked image as the result URI; it goes to
			// ImageCropperActivity with CALLER 3, and the crop comes back as request 9.
			if (requestCode == 102) {
				Uri uri = data.getData();
				Intent intentObj = new Intent(m_context, ImageCropperActivity.class);
				intentObj.putExtra("path", m_imagePath);
				intentObj.putExtra("croppedpath", uri.toString());
				intentObj.putExtra("CALLER", 3);
				startActivityForResult(intentObj, 9);
			}else if (requestCode==101){
				if (resultCode == Activity.RESULT_OK) {
					Uri picUri = null;
					try {
						if (data != null) {
							picUri = data.getData();
						}
						if (picUri == null) {
							picUri = CommonUtils.m_imageUri;
						}
						if (picUri != null) {
							//Load image for Cropping section
							Intent shareEditImage = new Intent(CardPreviewActivity.this, ImageCropperActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("path", m_imagePath);
							bundle.putString("croppedpath", picUri + "");
							bundle.putInt("CALLER", 3);
							shareEditImage.putExtras(bundle);
							startActivityForResult(shareEditImage, 9);
						}
					} catch (Exception e) {
						CustomLogHandler.printErrorlog(e);
					}
				}
			}else {
				// Every other request code started here (1 clipart, 2 text, 7 message, 9 crop, 12
				// sticker, 13 signature) returns an edited image in the "path" extra, so the card
				// now differs from any saved copy.
				m_isCardSaved = false;
				File cropedImagePath = new File(data.getStringExtra("path"));
				// The view and working file change only if the returned file exists, but
				// m_imagePath takes the returned path either way.
				if (cropedImagePath.exists()) {
					m_bitmap = BitmapFactory.decodeFile(cropedImagePath.getAbsolutePath());
					BitmapDrawable dr = new BitmapDrawable(m_bitmap);
					m_ivCard.setBackgroundDrawable(dr);
					m_sourceLocation = new File(cropedImagePath.getAbsolutePath());
				}
				/*getting croped image path*/
				m_imagePath = data.getStringExtra("path");
				// After an edit, Reset and Undo are made clickable again if an earlier press had
				// disabled them.
				if (Constant.ISEDITED) {
					m_ibReset.setClickable(true);
					m_ibUndo.setClickable(true);
				}
			}
		}


	}

	@Override
	public void onBackPressed() {
		//check if card is saved or not
		if (m_isCardSaved == false) {
			// Unsaved card: shows the confirm dialog with request id 1001; this branch does not
			// call finish().
			CommonUtils.showCommanDialog(m_context, getResources().getString(R.string.card_not_saved), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 1001, true);
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}


	// onCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initViews, which looks up every view by id.
		setContentView(R.layout.cardpreviewactivity_layout);
		// Passes the rating prompt texts and request id 1006 to CommonUtils.app_launched.
		CommonUtils.app_launched(this, getResources().getString(R.string.rate_app_msg), getResources().getString(R.string.rate_app_later), getResources().getString(R.string.rate_app_now), 1006, true);
		// initViews runs before the CALLER branches because they use the views and m_isTab.
		initViews();
		m_cardVo = new CardVo();
		m_cardDao = new CardDao(this);
		/*getting variables from previous screen*/
		m_extra = getIntent().getExtras();
		// Reads the theme's action bar height, then recycles the TypedArray as the framework
		// requires once its values are read.
		m_styledAttributes = getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		m_actionBarSize = (int) m_styledAttributes.getDimension(0, 0);
		m_styledAttributes.recycle();
		m_screen = ((android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		m_displayHeight = m_screen.getHeight();
		m_displayWidth = m_screen.getWidth();
		// With no extras, no card is shown and only the close and color listeners exist.
		if (m_extra != null) {
			/*reading category details from the intent*/
			m_categoryName = m_extra.getString("CATEGORY_NAME");
			m_categoryIconName = m_extra.getString("CATEGORY_ICON_NAME");
			m_categoryID = m_extra.getString("CATEGORY_ID");
			m_objectID = m_extra.getString("OBJECT_ID");
			mCardObjectID = m_extra.getString("CARD_ID");
			categoryCardPath = Constant.ROOT_PATH + File.separator + getString(R.string.card_images_folder) + File.separator + m_categoryID;
			// CALLER 8 opens a stored card: column 0 of the row found by REFERENCE_ID is the file
			// base name. A local PNG is shown at once; otherwise it is downloaded only when the id
			// is neither "0" nor "-1" and the network is up.
			if (m_extra.getInt("CALLER") == 8) {
				try {
					String ref_id = m_extra.getString("REFERENCE_ID");
					Cursor cursor = m_cardDao.getOneCard(ref_id);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						if (new File(categoryCardPath + File.separator + cursor.getString(0) + ".png").exists()) {
							setCard(categoryCardPath + File.separator + cursor.getString(0) + ".png");
							cursor.close();
						} else if (!ref_id.equalsIgnoreCase("0") && !ref_id.equalsIgnoreCase("-1")) {
							if (!HttpConnection.isNetConnected()) {
								ActivityHelper.showDialog(m_context, "Please Check Internet Connection", getString(R.string.app_name), "ok");
							} else {
								loadCard(cursor.getString(0) + ".png");
							}
						}
					}
					// Closes the cursor on every path that did not already close it, including
					// when the download branch ran.
					if (cursor != null && !cursor.isClosed())
						cursor.close();
				} catch (CustomException e) {
					CustomLogHandler.printErrorlog(e);
				}
			} else if (m_extra.getInt("CALLER") == 5) {
				// Blank card: the editing buttons work at once, the color picker is shown, and the
				// container is stretched between the two panels instead of being sized to an
				// image.
				commonClickListener();
				m_rvColor.setVisibility(View.VISIBLE);
				m_categoryName = m_extra.getString("CATEGORY_NAME");
				m_categoryIconName = m_extra.getString("CATEGORY_ICON_NAME");
				m_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				m_tvMessage.setTextColor(getResources().getColor(R.color.material_blue_grey_800));
				if (m_isTab) {
					m_param.addRule(RelativeLayout.RIGHT_OF, R.id.cp_llUpperPanel);
					m_param.addRule(RelativeLayout.LEFT_OF, R.id.cp_llBottomPanel);
				} else {
					m_param.addRule(RelativeLayout.BELOW, R.id.cp_llUpperPanel);
					m_param.addRule(RelativeLayout.ABOVE, R.id.cp_llBottomPanel);
				}
				m_ivCard.setLayoutParams(m_param);
				// The picker opens on blue. onOk on tablets gives the card an explicit size: a
				// 1280 by 800 screen with an 80 px bottom panel and a 64 px action bar yields 1120
				// by 736, centered and placed below cd_toolbar.
				m_colorDialog = new AmbilWarnaDialog(CardPreviewActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					// Executes, when user click Ok button
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						if (m_isTab) {
							m_param = new RelativeLayout.LayoutParams((m_displayWidth - (m_linBottom.getWidth() * 2)), (m_displayHeight - m_actionBarSize));
							m_param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
							m_param.addRule(RelativeLayout.BELOW, R.id.cd_toolbar);
						}
						m_ivCard.setLayoutParams(m_param);
						m_ivCard.setBackgroundColor(color);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});
			}else {
				// Any other caller shows the file from the "path" extra; with no path nothing is
				// shown and the editing buttons stay inactive.
				m_imagePath=m_extra.getString("path");
				if (m_imagePath!=null)
					setCard(m_imagePath);
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the held views after the superclass has torn the activity down.
		clearView();
	}


	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onRestart() {
		super.onRestart();
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	public void onClick(View clickedBtn) {
		// First click on a blank card other than the color button: hides the color button, renders
		// the card with saveEcard to TEMPCARD_FULLPATH, then copies that file to
		// recycler/initblankCard.png, which becomes both the working file and the source resetCard
		// restores for a blank card. The click then goes on to the switch below.
		if (m_extra.getInt("CALLER") == 5) {
			if (clickedBtn.getId() != R.id.cp_ibColor) {
				if (isFirst == false) {
					isFirst = true;
					m_rvColor.setVisibility(View.GONE);
					saveEcard();
					InputStream is = null;
					OutputStream os = null;
					// 2 MiB copy buffer; OutOfMemoryError while copying is caught and logged with
					// the other errors.
					byte[] buffer = new byte[2048 * 1024];
					int length;
					try {
						Constant.INIT_BLANK_CARD = Constant.ROOT_PATH + File.separator + "recycler" + File.separator + "initblankCard.png";
						m_imagePath = Constant.INIT_BLANK_CARD;
						m_sourceLocation = new File(m_imagePath);
						File fileWorking = new File(Constant.TEMPCARD_FULLPATH);
						File fileFinal = new File(Constant.INIT_BLANK_CARD);
						is = new FileInputStream(fileWorking);
						os = new FileOutputStream(fileFinal);
						// Copies until read returns -1 or 0.
						while ((length = is.read(buffer)) > 0) {
							os.write(buffer, 0, length);
						}
					} catch (Exception e) {
						CustomLogHandler.printErrorlog(e);
					}  catch (OutOfMemoryError e) {
						CustomLogHandler.printErrorlog(e);
					} finally {
						// Each stream is closed in its own try, so a failure closing one still
						// lets the other close.
						try {
							if (os != null)
								os.close();
						} catch (IOException e) {
							CustomLogHandler.printErrorlog(e);
						}
						try {
							if (is != null)
								is.close();
						} catch (IOException e) {
							CustomLogHandler.printErrorlog(e);
						}
					}
				}
			}
		}
		switch (clickedBtn.getId()) {
			//---------------------------------------------------------CLIPART BUTTON-----------------------------------------------------------------------------------------
			case R.id.cp_ibClipart:
				// Each editing button first copies the working file to the undo snapshot, so Undo
				// returns to the state before this editor opened.
				CommonUtils.copyCard(m_sourceLocation, m_targetLocation);
				Intent intentObj = new Intent(m_context, ClipartActivity.class);
				intentObj.putExtra("path", m_imagePath);
				startActivityForResult(intentObj, 1);
				break;
			//---------------------------------------------------------CORD RESET BUTTON-----------------------------------------------------------------------------------------
			case R.id.cp_ibReset:
				// When an edit exists, asks for confirmation with request id 1011; otherwise the
				// button is disabled. ISEDITED is set true after either branch.
				if (Constant.ISEDITED) {
					CommonUtils.showCommanDialog(m_context, getResources().getString(R.string.reset_message), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 1011, true);
				} else {
					m_ibReset.setClickable(false);
				}
				Constant.ISEDITED = true;
				break;
			//---------------------------------------------------------PICK BUTTON-----------------------------------------------------------------------------------------
			case R.id.cp_ibPick:
				// Picking an image needs the CAMERA permission; without it a request is made and
				// onRequestPermissionsResult runs the same snapshot and chooser when it is
				// granted.
				if(checkPermission()) {
					CommonUtils.copyCard(m_sourceLocation, m_targetLocation);
					CommonUtils.showDialog(this, getString(R.string.pick_image_from));
				}else {
					requestPermission();
				}
				break;
			//---------------------------------------------------------COLOR BUTTON-----------------------------------------------------------------------------------------
			case R.id.cp_ibColor:
				m_colorDialog.show();
				break;
			//---------------------------------------------------------UNDO BUTTON-----------------------------------------------------------------------------------------
			case R.id.cp_ibUndo:
				if (Constant.ISEDITED) {
					try {
						// Shows the snapshot, then copies it over the working file so saving and
						// sharing use the undone state. Only one step is kept, since each editor
						// launch overwrites the snapshot.
						m_bitmap = BitmapFactory.decodeFile((m_targetLocation.getAbsolutePath()));
						BitmapDrawable dr = new BitmapDrawable(m_bitmap);
						m_ivCard.setBackgroundDrawable(dr);
						CommonUtils.copyCard(m_targetLocation, m_sourceLocation);
					} catch (NullPointerException e) {
						CustomLogHandler.printErrorlog(e);
					} catch (OutOfMemoryError e) {
						CustomLogHandler.printErrorlog(e);
					} catch (Exception e) {
						CustomLogHandler.printErrorlog(e);
					}
				} else {
					m_ibUndo.setClickable(false);
				}
				break;

			//---------------------------------------------------------REMINDER BUTTON-----------------------------------------------------------------------------------------
			case R.id.cp_ibReminder:
				// Opens the reminder screen with the current card and category details; no undo
				// snapshot is taken because the card is not edited there.
				Intent reminderIntent = new Intent(this, CreateReminderActivity.class);
				reminderIntent.putExtra("path", m_imagePath);
				reminderIntent.putExtra("CALLER", 3);
				reminderIntent.putExtra("CATEGORY_ID", m_categoryID);
				reminderIntent.putExtra("CATEGORY_NAME", m_categoryName);
				reminderIntent.putExtra("OBJECT_ID", m_objectID);
				reminderIntent.putExtra("CATEGORY_ICON_NAME", m_categoryIconName);
				startActivity(reminderIntent);
				break;


			//---------------------------------------------------------SIGNATURE BUTTON-----------------------------------------------------------------------------------------

			case R.id.cp_ibSignature:
                // "Check_sign" 0 means no signature is stored, so only a prompt appears.
                if (CommonUtils.getIntSharedPref(this, "Check_sign", 0)==0){
                    //A signature has to be set up first
                    try {
                        ActivityHelper.showDialog(CardPreviewActivity.this, "Please add signature first from settings screen.", "Add Signature",
                                "Ok");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }else{
                    CommonUtils.copyCard(m_sourceLocation, m_targetLocation);
                    Intent signIntent1 = new Intent(this, CardDesignActivity.class);
                    signIntent1.putExtra("path", m_imagePath);
                    if (CommonUtils.getIntSharedPref(this, "Check_sign", 0)==0) {
                        signIntent1.putExtra("Check_sign", 0);
                    } else if (CommonUtils.getIntSharedPref(this, "Check_sign", 0)==2) {
                        signIntent1.putExtra("Check_sign", 2);
                        signIntent1.putExtra("CALLER", 11);
                    } else if (CommonUtils.getIntSharedPref(this, "Check_sign", 0)==1) {
                        signIntent1.putExtra("Check_sign", 1);
                        signIntent1.putExtra("CALLER", 10);
                    }
                    startActivityForResult(signIntent1, 13);
                }
				break;

			//---------------------------------------------------------STICKER BUTTON-----------------------------------------------------------------------------------------
			case R.id.cp_ibSticker:
				CommonUtils.copyCard(m_sourceLocation, m_targetLocation);
				Intent stickersIntent = new Intent(this, StickerActivity.class);
				stickersIntent.putExtra("path", m_imagePath);
				startActivityForResult(stickersIntent, 12);
				break;
			//---------------------------------------------------------TEXT BUTTON-----------------------------------------------------------------------------------------
			case R.id.cp_ibText1:
				CommonUtils.copyCard(m_sourceLocation, m_targetLocation);
				Intent intentObj1 = new Intent(m_context, TextInputActivity.class);
				intentObj1.putExtra("CALLER", 3);
				intentObj1.putExtra("path", m_imagePath);
				intentObj1.putExtra("CATEGORY_ID", m_categoryID);
				intentObj1.putExtra("OBJECT_ID", m_objectID);
				startActivityForResult(intentObj1, 2);
				break;
				//---------------------------------------------------------MESSAGE BUTTON-----------------------------------------------------------------------------------------
			case R.id.cp_ibGreeting:
				CommonUtils.copyCard(m_sourceLocation, m_targetLocation);
				// Tablets open the text input screen and phones the greeting message screen; both
				// return as request 7 and use the same extras.
				if (m_isTab) {
					Intent textSrceen = new Intent(m_context, TextInputActivity.class);
					textSrceen.putExtra("CALLER", 3);
					textSrceen.putExtra("path", m_imagePath);
					textSrceen.putExtra("CATEGORY_ID", m_categoryID);
					textSrceen.putExtra("OBJECT_ID", m_objectID);
					startActivityForResult(textSrceen, 7);
				} else {
					Intent greetingIntent = new Intent(m_context, DisplayGreetingMessageActivity.class);
					greetingIntent.putExtra("CALLER", 3);
					greetingIntent.putExtra("path", m_imagePath);
					greetingIntent.putExtra("CATEGORY_ID", m_categoryID);
					greetingIntent.putExtra("OBJECT_ID", m_objectID);
					startActivityForResult(greetingIntent, 7);
				}
				break;
			case R.id.cp_ibShare:
				showBottomSheetDialogue();
				break;


			//----------------------------------------------------CLOSE BUTTON----------------------------------------------------------------------------------------
			case R.id.cp_ibClose:
				// No bitmap means no card was ever shown, so the screen closes without asking; an
				// unsaved card asks with request id 1001 and stays open.
				if (m_bitmap != null) {
					if (m_isCardSaved == false) {
						setResult(Activity.RESULT_OK);
						CommonUtils.showCommanDialog(m_context, getResources().getString(R.string.card_not_saved), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 1001, true);
					} else {
						setResult(Activity.RESULT_OK);
						finish();
					}
				} else {
					finish();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	//---------------------------------------------------------SETTING COMMAN CLICK LISTERNER-----------------------------------------------------------------------------------------
	private void commonClickListener() {
		// Binds this activity as the click handler of the ten editing buttons; runs from setCard
		// and the blank-card branch, and calling it again only sets the same listener.
		m_ibClipart.setOnClickListener(this);
		m_ibShare.setOnClickListener(this);
		m_ibText.setOnClickListener(this);
		m_ibMessage.setOnClickListener(this);
		m_ibReminder.setOnClickListener(this);
		m_ibPick.setOnClickListener(this);
		m_ibSticker.setOnClickListener(this);
		m_ibUndo.setOnClickListener(this);
		m_ibReset.setOnClickListener(this);
		m_ibSignature.setOnClickListener(this);
	}

	//---------------------------------------------------------SETTING  EDITED CARD-----------------------------------------------------------------------------------------
	private void setCard(String cardPath) {
		try {
			// Decodes the whole file; if decoding fails the bitmap is null, the
			// NullPointerException below is logged, and the buttons are still enabled after the
			// try.
			m_bitmap = BitmapFactory.decodeFile(cardPath);
			// finding card width and height when set on the view.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(m_bitmap.getWidth(), m_bitmap.getHeight());
			param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			// On tablets the card is held between the side panels only for a blank card
			// (BLANK_CARD_KEY 5). On phones it is held between the panels when its height reaches
			// the screen height minus 2.5 action bars: with 1920 px and a 168 px bar the limit is
			// 1500, so a 1600 px card is constrained.
			if (m_isTab) {
				if (m_extra.getInt(Constant.BLANK_CARD_KEY) == 5){
					param.addRule(RelativeLayout.LEFT_OF, R.id.cp_llBottomPanel);
					param.addRule(RelativeLayout.RIGHT_OF, R.id.cp_llUpperPanel);
				}
			} else {
				if (m_bitmap.getHeight() >= ((m_displayHeight - (m_actionBarSize * 2.5)))) {
					param.addRule(RelativeLayout.ABOVE, R.id.cp_llBottomPanel);
					param.addRule(RelativeLayout.BELOW, R.id.cp_llUpperPanel);
				}
			}
			BitmapDrawable dr = new BitmapDrawable(m_bitmap);
			m_ivCard.setLayoutParams(param);
			m_ivCard.setBackgroundDrawable(dr);
			m_sourceLocation = new File(cardPath);
			m_imagePath = cardPath;
			//temporary storing card in application folder in file named Ecard
			File folder = new File(Constant.ROOT_PATH + "/recycler");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File sourceLocation = new File(cardPath);
			// Keeps an untouched copy at INIT_CARD_PATH, which resetCard restores when no
			// blank-card key was passed.
			File destLocation = new File(Constant.INIT_CARD_PATH);
			CommonUtils.copyCard(sourceLocation, destLocation);
			// Also copies the card to recycler/Ecard.png as the first undo snapshot.
			File targetunderLocation = new File(folder, "Ecard.png");
			CommonUtils.copyCard(sourceLocation, targetunderLocation);
			m_targetLocation = new File(folder + File.separator + "Ecard.png");
		} catch (OutOfMemoryError e) {
			CustomLogHandler.printErrorlog(e);
		} catch (NullPointerException e) {
			CustomLogHandler.printErrorlog(e);
		} catch (Exception e) {
			CustomLogHandler.printErrorlog(e);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		//setting click on buttons
		commonClickListener();
		if (Constant.ISEDITED) {
			m_ibReset.setClickable(true);
			m_ibUndo.setClickable(true);
		}
	}

	//---------------------------------------------------------SAVING ECARD-----------------------------------------------------------------------------------------
	public void saveEcard() {
		try {
			// Publishes the render path in Constant; onClick's blank-card branch copies from it
			// after this method returns.
			Constant.TEMPCARD_FULLPATH = Constant.ROOT_PATH + "/recycler/Ecard.png";
			File path = new File(Constant.ROOT_PATH + "/recycler/");
			if (!path.exists()) {
				path.mkdirs();
			}
			path.mkdirs();
			File f = new File(path, "Ecard.png");
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			try {
				// The drawing cache gives the container's rendering with everything drawn on it,
				// not just the background bitmap.
				m_ivCard.setDrawingCacheEnabled(true);
				Bitmap bmp = null;
				if (m_extra.getInt("CALLER") == 5) {
					// A blank card that has not been laid out has no size yet, so it is measured
					// without limits and laid out at that size before its cache is built.
					if ((m_ivCard.getWidth() <= 0) || (m_ivCard.getHeight() <= 0)) {
						m_ivCard.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
						m_ivCard.layout(0, 0, m_ivCard.getMeasuredWidth(), m_ivCard.getMeasuredHeight());
						m_ivCard.buildDrawingCache(true);
					}
					bmp = Bitmap.createBitmap(m_ivCard.getDrawingCache(true));
				} else {
					// Other cards are scaled back to the decoded bitmap's pixel size, so the file
					// matches the card's resolution rather than its on-screen size.
					bmp = Bitmap.createScaledBitmap(m_ivCard.getDrawingCache(true), m_bitmap.getWidth(), m_bitmap.getHeight(), true);
				}
				bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
				m_ivCard.setDrawingCacheEnabled(false);
				bos.flush();
				bos.close();
				// The rendered file becomes the undo snapshot.
				m_targetLocation = new File(Constant.TEMPCARD_FULLPATH);
			} catch (OutOfMemoryError e) {
				CustomLogHandler.printErrorlog(e);
			} catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);
			} finally {
				// fOut is closed even when rendering failed; bos is flushed and closed only on
				// success.
				fOut.close();
			}
			// Rendering a blank card does not count as an edit; any other render marks the card
			// edited.
			if (m_extra.getInt("CALLER") != 5) {
				Constant.ISEDITED = true;
			}
		} catch (FileNotFoundException e) {
			CustomLogHandler.printErrorlog(e);
		} catch (IOException e) {
			CustomLogHandler.printErrorlog(e);
		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError that reaches here shows a non-cancelable dialog whose OK button
			// closes the activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage("error in save").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			CustomLogHandler.printErrorlog(e);
		}
	}

	//---------------------------------------------------------RESETTTING CARD-----------------------------------------------------------------------------------------
	public void resetCard() {
		// Chooses the file to restore: BLANK_CARD_KEY 5 uses INIT_BLANK_CARD, 9 uses
		// INIT_CROPPED_IMAGE, an absent key uses INIT_CARD_PATH, and any other key value does
		// nothing. The chosen file is shown and copied over the working file.
		if (m_extra != null) {
			if (getIntent().hasExtra(Constant.BLANK_CARD_KEY)) {
				if (m_extra.getInt(Constant.BLANK_CARD_KEY) == 5) {
					try {
						m_bitmap = BitmapFactory.decodeFile(Constant.INIT_BLANK_CARD);
						BitmapDrawable dr = new BitmapDrawable(m_bitmap);
						m_ivCard.setBackgroundDrawable(dr);
						File sourceLocation1 = new File(Constant.INIT_BLANK_CARD);
						CommonUtils.copyCard(sourceLocation1, m_sourceLocation);
					} catch (Exception e) {
						CustomLogHandler.printErrorlog(e);
					}  catch (OutOfMemoryError e) {
						CustomLogHandler.printErrorlog(e);
					}
				} else if (m_extra.getInt(Constant.BLANK_CARD_KEY) == 9) {
					try {
						m_bitmap = BitmapFactory.decodeFile(Constant.INIT_CROPPED_IMAGE);
						BitmapDrawable dr = new BitmapDrawable(m_bitmap);
						m_ivCard.setBackgroundDrawable(dr);
						File sourceLocation2 = new File(Constant.INIT_CROPPED_IMAGE);
						CommonUtils.copyCard(sourceLocation2, m_sourceLocation);
					} catch (Exception e) {
						CustomLogHandler.printErrorlog(e);
					}  catch (OutOfMemoryError e) {
						CustomLogHandler.printErrorlog(e);
					}
				}
			} else {
				try {
					m_bitmap = BitmapFactory.decodeFile(Constant.INIT_CARD_PATH);
					BitmapDrawable dr = new BitmapDrawable(m_bitmap);
					m_ivCard.setBackgroundDrawable(dr);
					File sourceLocation = new File(Constant.INIT_CARD_PATH);
					CommonUtils.copyCard(sourceLocation, m_sourceLocation);
				} catch (NullPointerException e) {
					CustomLogHandler.printErrorlog(e);
				} catch (Exception e) {
					CustomLogHandler.printErrorlog(e);
				} catch (OutOfMemoryError e) {
					CustomLogHandler.printErrorlog(e);
				}
			}
		}
	}

	//---------------------------------------------------------STORING CARD CATEGORYWISE-----------------------------------------------------------------------------------------
	public void storeImageInCategory() {
		Calendar c = Calendar.getInstance();
		// Calendar.HOUR_OF_DAY is 0–23, the year and day of year come first, and no part is
		// zero-padded. For example, 15:07:09 on day 40 of 2024 gives
		// Ecard_<category>_2024_40_15_7_9.png.
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int mins = c.get(Calendar.MINUTE);
		int seconds = c.get(Calendar.SECOND);
		String ImageName = "Ecard" + "_" + m_categoryName + "_" + c.get(Calendar.YEAR) + "_" + c.get(Calendar.DAY_OF_YEAR) + "_" + hours + "_" + mins + "_" + seconds + ".png";
		// Copies the working file into ROOT_PATH/savedcards/<CATEGORY_ID> under the timestamped
		// name.
		CommonUtils.saveCard(m_sourceLocation.getAbsolutePath(), Constant.ROOT_PATH + File.separator + "savedcards" + File.separator + m_categoryID, ImageName);
		m_completePath = new File(Constant.ROOT_PATH + File.separator + "savedcards" + File.separator + m_categoryID, ImageName).getAbsolutePath();
		if (m_completePath != null) {
			m_isCardSaved = true;
		} else {
			m_isCardSaved = false;
		}
		Toast.makeText(m_context, "Your card is saved.", Toast.LENGTH_LONG).show();

	}


	//---------------------------------------------------------SHARING CARDS-----------------------------------------------------------------------------------------
	public static final int MY_PERMISSIONS_SET_WALLPAPER_HINTS = 99;

	private void showBottomSheetDialogue(){
		// Builds a grid bottom sheet from R.menu.list and dispatches on the tapped item's id.
		// Every share option sends the working file, not a saved copy.
		new BottomSheet.Builder(this).title("Share E-card").sheet(R.menu.list).listener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case R.id.save:
						storeImageInCategory();
						break;
					case R.id.email:
						//Check if Gmail app is installed or not
						try {
							// Each app target first checks that its app is installed and shows a
							// dialog otherwise; any Throwable while sharing is only printed.
							if (SocialMedia.isGmailAppInstalled(m_context)) {
								StringBuffer messageBody = new StringBuffer();
								messageBody.append("<a href=\"  https://www.ecards.example/portfolio/e-cards/\"> Shared via E-Cards </a>");
								Utils.shareContentWithFileViaGmail(
										m_context,
										m_sourceLocation.getAbsolutePath(),
										getResources().getString(R.string.app_name),messageBody.toString());
							} else {
								// Gmail is not present in the system.
								ActivityHelper.showDialog(m_context, getString(R.string.gmail_not_installed), getString(R.string.app_name), "Ok");
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}

						break;
					case R.id.fb:
						//Check if Facebook app is installed or not
						try {
							if (SocialMedia.isFacebookAppInstalled(m_context)) {
								Utils.shareContentWithImageViaFacebook(m_context, m_sourceLocation.getAbsolutePath(), getResources().getString(R.string.
										share_via_ecard));
							} else {
								// Facebook is not present in the system.
								ActivityHelper.showDialog(m_context, getString(R.string.facebook_not_installed), getString(R.string.app_name), "Ok");
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
					case R.id.twitter:

						//Check if Twitter app is installed or not
						try {
							if (SocialMedia.isTwitterAppInstalled(m_context)) {
								Utils.shareContentWithImageViaTwitter(m_context, m_sourceLocation.getAbsolutePath(), getResources().getString(R.string.share_via_ecard));
							} else {
								// Twitter is not present in the system.
								ActivityHelper.showDialog(m_context, getString(R.string.twitter_not_installed), getString(R.string.app_name), "Ok");
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
					case R.id.wtsapp:

						//Check if WhatsApp is installed or not
						try {
							if (SocialMedia.isWhatsAppInstalled(m_context)) {
								Utils.shareContentWithImageViaWhatsApp(m_context, m_sourceLocation.getAbsolutePath(), getResources().getString(R.string.share_via_ecard));
							} else {
								// WhatsApp is not present in the system.
								ActivityHelper.showDialog(m_context, getString(R.string.whatsapp_not_installed), getString(R.string.app_name), "Ok");
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
					case R.id.insta:

						//Check if Instagram app is installed or not
						try {
							if (SocialMedia.isInstagramAppInstalled(m_context)) {
								Utils.shareContentWithImageViaInstagram(m_context, m_sourceLocation.getAbsolutePath(), getResources().getString(R.string.share_via_ecard));
							} else {
								// Instagram is not present in the system.
								ActivityHelper.showDialog(m_context, getString(R.string.instagram_not_installed), getString(R.string.app_name), "Ok");
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
					case R.id.wallpaper:
						setAsWallpaper();
						break;
					case R.id.more:
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/png");
						shareIntent.putExtra(Intent.EXTRA_TEXT, "Shared via E-Cards https://www.ecards.example/portfolio/e-cards/");
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
							shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CardPreviewActivity.this,
								"com.torvivel.ecard.provider",
								m_sourceLocation));
						} else {
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(m_sourceLocation));
						}
						startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
						break;
				}
			}
		}).grid().show();
	}
	/**
	 * Stretches the working card to the screen's pixel size, e.g. 1080 by 1920, without keeping
	 * its aspect ratio.
	 */
	private void setAsWallpaper(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(m_context);
		Bitmap wallBitmap = BitmapFactory.decodeFile(m_sourceLocation.getAbsolutePath());
		wallBitmap = Bitmap.createScaledBitmap(wallBitmap, width, height, true);
		// Offset steps of 1 by 1 and desired dimensions equal to the screen ask the launcher for a
		// single wallpaper page.
		wallpaperManager.setWallpaperOffsetSteps(1, 1);
		wallpaperManager.suggestDesiredDimensions(width, height);
		try {
			// An IOException from setBitmap is logged and the success toast is skipped.
			wallpaperManager.setBitmap(wallBitmap);
			Toast.makeText(m_context, getResources().getString(R.string.wallpaper), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			CustomLogHandler.printErrorlog(e);
		}
	}
	private boolean checkPermission(){
		// Only the CAMERA permission is checked; it gates the pick-image button.
		return ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	private void requestPermission(){
		// The answer arrives in onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
		ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
	}

	public final int PERMISSION_REQUEST_CODE=2000;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only the first result is read; -1 is PackageManager.PERMISSION_DENIED, so any other
		// value repeats the pick button's snapshot and chooser. An empty result, as when the
		// request is cancelled, does nothing.
		if (requestCode == PERMISSION_REQUEST_CODE) {
			if(grantResults.length>0){
				if(grantResults[0] != -1){
					CommonUtils.copyCard(m_sourceLocation, m_targetLocation);
					CommonUtils.showDialog(this, getString(R.string.pick_image_from));
				}
				else{
					Toast.makeText(m_context,"Please allow permission for use this feature",Toast.LENGTH_SHORT).show();
				}
				Log.d("data", "onRequestPermissionsResult: "+grantResults[0]);
			}
		}
	}



}
