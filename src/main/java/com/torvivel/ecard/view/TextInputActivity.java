/*
 * Collects greeting text with a style (font, bold, italic, alignment, colour, opacity), or a
 * hand-drawn calligraphy signature, and hands the result back to the calling screen. onCreate
 * reads the launch extras and uses the CALLER value to set up the screen: 10 shows a drawing view
 * with a colour grid, 11 reloads the saved user signature text from shared preferences, and 4 with
 * the text-edit flag restores text and style passed in the intent. On tablets a
 * DisplayGreetingsFragment is placed in the left frame. The toolbar buttons (onClick) and the
 * shared grid (its item listener) change both m_etText and the working style m_style. The confirm
 * menu item then calls saveText or saveSign and either returns a result, stores preferences, or
 * starts CardDesignActivity and relays its result.
 */
package com.torvivel.ecard.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.wg.framework.view.ActivityHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.ColorAdapter;
import com.torvivel.ecard.adapter.FontAdapter;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.dao.FontDao;
import com.torvivel.ecard.fragment.DisplayGreetingsFragment;
import com.torvivel.ecard.rippleeffect.RippleView;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.vo.FontVo;
import com.torvivel.ecard.vo.TextStyleVO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TextInputActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Trimmed text and style captured by saveText for every caller except 11; these are what go
	 * into the result or next-screen intent.
	 */
	public String m_finalText;
	public TextStyleVO m_FinalStyle = new TextStyleVO();

	public FragmentTransaction m_fragmentTransaction;
	public Bundle m_bundle;

	/**
	 * Typefaces loaded by setUpFonts; the array index is the grid position, and getFontName maps
	 * the same index to the asset file name.
	 */
	public Typeface[] m_fonts;
	/**
	 * Typeface the bold and italic toggles reapply. It is set when a font is picked from the grid,
	 * or built lazily from m_style's font name.
	 */
	public Typeface m_font;
	public LinearLayout m_llBottom;
	public DrawingView m_DrawingView;
	public ImageButton m_ibAlignLeft, m_ibAlignCenter, m_ibAlignRight, m_ibBold, m_ibItalic,
			m_ibColor, m_ibFonts;

	public EditText m_etText;
	public GridView m_gvColors;
	public Context m_context;

	public TextView m_tvDownloadMoreFont;
	public String m_fontsStoragePath = null;
	/**
	 * Working style that every button and grid tap changes; saveText copies this reference into
	 * m_FinalStyle or serialises it for caller 11.
	 */
	public TextStyleVO m_style = new TextStyleVO();
	/**
	 * Only one of m_isColorPalette and m_isFontPalette is set at a time. They tell the grid item
	 * listener and the toggle logic which content m_gvColors is showing.
	 */
	public boolean m_isColorPalette = false;
	public boolean m_isFontPalette = false;
	public FontDao m_fontsDao;
	public List<FontVo> m_fontList;
	/**
	 * CALLER extra: 10 is the calligraphy signature, 11 the user signature, 4 with m_isTextEdit
	 * means editing existing text, and 3 or 7 lead on to CardDesignActivity.
	 */
	public int m_caller = 0;
	public boolean m_isTextEdit = false;
	public Bundle m_extra;
	public LinearLayout m_llBack;
	public LinearLayout m_llCalliSignView;
	public boolean m_isTab = false;
	public FrameLayout m_flLeftFrameLayout;
	public LinearLayout m_llFlContainer;
	public String m_categoryID;
	public String m_objectID;
	public Toolbar m_toolbar;
	public RippleView m_rvleft, m_rvcenter, m_rvright;
	public int m_selPos = 0;
	public TextView m_tvScreenMessage;
	public DisplayGreetingsFragment fragment;
	public List m_fontListIds;
	/**
	 * Set by saveSign only after the PNG is written and its path stored; onOptionsItemSelected
	 * finishes the signature screen only when it is true.
	 */
	private boolean m_signSaved = false;

	/**
	 * Fills m_gvColors with the three bundled asset fonts and marks it as the font palette. The
	 * order here must match getFontName, or a tapped font would be stored under the wrong file
	 * name.
	 */
	private void setUpFonts() {
		try {
			m_fonts = new Typeface[3];
			m_fonts[0] = Typeface.createFromAsset(getResources().getAssets(),
					"Arimo-Regular.ttf");
			m_fonts[1] = Typeface.createFromAsset(getResources().getAssets(),
					"Bergamo_Std_Regular.otf");
			m_fonts[2] = Typeface.createFromAsset(getResources().getAssets(),
					"Roboto-Regular.ttf");

			m_isFontPalette = true;
			m_gvColors.setVisibility(View.VISIBLE);
			m_gvColors.setAdapter(new FontAdapter(m_context, m_fonts));
			m_tvDownloadMoreFont.setVisibility(View.GONE);
		} catch (Exception e) {
			CustomLogHandler.printErrorlog(e);
		}

	}

	/**
	 * Empties the editor and the captured result. It is called only after the result intent has
	 * been built, so the values already passed on are not affected.
	 */
	public void clearTextFormatting() {
		this.m_etText.setText("");
		this.m_finalText = "";
		this.m_FinalStyle = null;

	}

	/**
	 * Runs from onDestroy after super.onDestroy. It drops this activity's view and context
	 * references; any later callback that touches these fields would hit null.
	 */
	@Override
	public void clearView() {
		super.clearView();
		this.m_llBottom = null;
		this.m_DrawingView = null;
		this.m_ibAlignLeft = null;
		this.m_ibAlignCenter = null;
		this.m_ibAlignRight = null;
		this.m_ibBold = null;
		this.m_ibItalic = null;
		this.m_ibColor = null;
		this.m_ibFonts = null;
		this.m_context = null;
		this.m_etText = null;
		this.m_FinalStyle = null;
		this.m_font = null;
		this.m_llBack = null;
		this.m_llCalliSignView = null;
		this.m_rvleft = null;
		this.m_rvcenter = null;
		this.m_rvright = null;

	}

	/**
	 * Binds the toolbar, the palette grid, the style buttons and the editor. On tablets it also
	 * shows the left frame, which onCreate later checks before adding the greeting preview
	 * fragment.
	 */
	@Override
	public void initViews() {
		m_context = this;
		m_fontsDao = new FontDao(m_context);
		m_toolbar = (Toolbar) findViewById(R.id.cr_toolbar);
		m_fontListIds = new ArrayList();

		setSupportActionBar(m_toolbar);
		getSupportActionBar()
				.setTitle(getResources().getString(R.string.text));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		try {
			// A failure in the device check is logged, and the screen then falls back to the phone
			// layout with m_isTab left false.
			m_isTab = DeviceUtils.checkIsTab(TextInputActivity.this);
			if (m_isTab)

			{
				m_flLeftFrameLayout = (FrameLayout) findViewById(R.id.ti_flLeftFragment);
				m_llFlContainer = (LinearLayout) findViewById(R.id.ti_llframeContainer);
				m_flLeftFrameLayout.setVisibility(View.VISIBLE);
			}
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}

		m_gvColors = (GridView) findViewById(R.id.ti_gvColor);
		m_llCalliSignView = (LinearLayout) findViewById(R.id.ti_llCaliSign);

		m_llBack = (LinearLayout) findViewById(R.id.ti_llBack);
		m_ibColor = (ImageButton) findViewById(R.id.ti_ibColor);
		m_ibBold = (ImageButton) findViewById(R.id.ti_ibBold);
		m_ibItalic = (ImageButton) findViewById(R.id.ti_ibItalic);
		m_ibAlignCenter = (ImageButton) findViewById(R.id.ti_ibCenter);
		m_ibAlignRight = (ImageButton) findViewById(R.id.ti_ibRight);
		m_ibAlignLeft = (ImageButton) findViewById(R.id.ti_ibLeft);
		m_etText = (EditText) findViewById(R.id.ti_etText);
		m_ibFonts = (ImageButton) findViewById(R.id.ti_ibFonts);

		m_rvleft = (RippleView) findViewById(R.id.cpa_rv2);
		m_rvcenter = (RippleView) findViewById(R.id.cpa_rv3);
		m_rvright = (RippleView) findViewById(R.id.cpa_rv4);
		m_llBottom = (LinearLayout) findViewById(R.id.ti_llBottomPanel);
		m_tvScreenMessage = (TextView) findViewById(R.id.ti_tvScreenMsg);
		// Touching the editor hides any open palette so the keyboard and text are not covered. The
		// return value of false lets the EditText handle the touch as usual.
		m_etText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (m_gvColors.getVisibility() == View.VISIBLE) {
					m_gvColors.setVisibility(View.GONE);
					m_tvDownloadMoreFont.setVisibility(View.GONE);
				}
				return false;
			}
		});
		// Looked up after the touch listener is registered; that works because the listener reads
		// this field only when a touch happens.
		m_tvDownloadMoreFont = (TextView) findViewById(R.id.tip_tvloadmore);

	}

	/**
	 * Request code 4 is the CardDesignActivity started from the confirm action for callers 3 and
	 * 7. On success its data is relayed upward with the category and object IDs added, and this
	 * screen closes whatever the result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 4 && !m_isTextEdit)

		{

			if (resultCode == RESULT_OK) {
				data.putExtra("CATEGORY_ID", m_categoryID);
				data.putExtra("OBJECT_ID", m_objectID);
				setResult(RESULT_OK, data);
			}
			finish();

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	/**
	 * Dispatches the style toolbar. Bold and italic have other roles on the signature screen
	 * (caller 10), where onCreate gives them colour and reset icons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ti_ibBold:
			// on the calligraphy signature screen this button opens the colour palette
			if (m_caller == 10) {

				m_isFontPalette = false;
				m_gvColors
						.setBackgroundColor(getResources().getColor(
								R.color.black_Toolbar));
				// Removes the grid's padding and spacing and uses 12 columns so the colour
				// swatches sit edge to edge. The same layout is used by the Colour button and by
				// onCreate for caller 10.
				m_gvColors.setPadding(0, 0, 0, 0);
				m_gvColors.setHorizontalSpacing(0);
				m_gvColors.setVerticalSpacing(0);
				m_gvColors.setNumColumns(12);
				// Tapping again while the colour palette is open closes it; otherwise the palette
				// is rebuilt and shown.
				if (m_gvColors.getVisibility() == View.VISIBLE
						&& m_isColorPalette) {
					m_gvColors.setVisibility(View.GONE);
				} else {
					m_isColorPalette = true;
					m_gvColors.setVisibility(View.VISIBLE);
					m_gvColors.setAdapter(new ColorAdapter(m_context,
							getResources().getStringArray(R.array.colors)));
				}
			} else {
				// Rebuilds the typeface from the stored asset name when no font was picked in this
				// session, for example after an edit restore, so toggling bold keeps the chosen
				// family.
				if (m_font == null && m_style.get_font() != null) {
					m_font = Typeface.createFromAsset(getResources().getAssets(), m_style.get_font());
				}
				// Bold is toggled while italic is kept. For example, with bold 0 and italic 1 the
				// text becomes BOLD_ITALIC and bold becomes 1; with bold 1 and italic 1 it becomes
				// ITALIC and bold becomes 0.
				if (m_style.get_isBold() == 0) {
					if (m_style.get_isItalic() == 1) {
						m_etText.setTypeface(m_font, Typeface.BOLD_ITALIC);
						m_style.set_isBold(1);
						m_style.set_isItalic(1);
					} else {
						m_etText.setTypeface(m_font, Typeface.BOLD);
						m_style.set_isBold(1);
					}
				} else {
					if (m_style.get_isItalic() == 1) {
						m_etText.setTypeface(m_font, Typeface.ITALIC);
					} else {
						m_etText.setTypeface(m_font, Typeface.NORMAL);
					}
					m_style.set_isBold(0);
				}
			}
			break;

		case R.id.ti_ibItalic:
			// on the calligraphy signature screen this button resets the drawing
			if (m_caller == 10) {
				// Clears the background that holds a previously saved signature, then clears the
				// drawing view, so the next save captures only new strokes.
				m_llCalliSignView.setBackgroundResource(0);
				m_DrawingView.clear();
			} else {
				if (m_font == null && m_style.get_font() != null) {
					m_font = Typeface.createFromAsset(getResources().getAssets(), m_style.get_font());
				}
				// Mirror of the bold toggle: italic flips while bold is kept. For example, bold 1
				// and italic 0 gives BOLD_ITALIC with italic set to 1.
				if (m_style.get_isItalic() == 0) {
					if (m_style.get_isBold() == 1) {
						m_etText.setTypeface(m_font, Typeface.BOLD_ITALIC);
						m_style.set_isBold(1);
						m_style.set_isItalic(1);
					} else {
						m_etText.setTypeface(m_font, Typeface.ITALIC);
						m_style.set_isItalic(1);
					}
				} else {
					if (m_style.get_isBold() == 1) {
						m_etText.setTypeface(m_font, Typeface.BOLD);
					} else {
						m_etText.setTypeface(m_font, Typeface.NORMAL);
					}
					m_style.set_isItalic(0);
				}
			}
			break;

		case R.id.ti_ibCenter:
			m_etText.setGravity(Gravity.CENTER);
			// Alignment is stored as the strings CENTER, RIGHT or LEFT, which onCreate matches
			// when restoring; any other non-empty value restores as left.
			m_style.set_textAlignment("CENTER");
			break;

		case R.id.ti_ibRight:
			m_etText.setGravity(Gravity.RIGHT);
			m_style.set_textAlignment("RIGHT");
			break;

		case R.id.ti_ibLeft:
			m_etText.setGravity(Gravity.LEFT);
			m_style.set_textAlignment("LEFT");
			break;

		case R.id.ti_ibColor:
			m_isFontPalette = false;
			m_gvColors.setBackgroundColor(getResources().getColor(
					R.color.black_Toolbar));
			m_gvColors.setPadding(0, 0, 0, 0);
			m_gvColors.setHorizontalSpacing(0);
			m_gvColors.setVerticalSpacing(0);
			m_gvColors.setNumColumns(12);
			// The more-fonts label belongs to the font palette, so it is hidden when the palette
			// switches to colours.
			m_tvDownloadMoreFont.setVisibility(View.GONE);
			if (m_gvColors.getVisibility() == View.VISIBLE && m_isColorPalette) {
				m_gvColors.setVisibility(View.GONE);
			} else {
				m_isColorPalette = true;
				m_gvColors.setVisibility(View.VISIBLE);
				m_gvColors.setAdapter(new ColorAdapter(m_context,
						getResources().getStringArray(R.array.colors)));
			}

			break;

		case R.id.ti_ibFonts:
			// Switches the shared grid to five columns for fonts. If the colour palette was
			// showing, m_isFontPalette is false, so the else branch calls setUpFonts and replaces
			// it with fonts.
			m_isColorPalette = false;
			m_gvColors.setBackgroundColor(getResources().getColor(
					R.color.black_Toolbar));
			m_gvColors.setNumColumns(5);
			if (m_gvColors.getVisibility() == View.VISIBLE && m_isFontPalette) {
				m_gvColors.setVisibility(View.GONE);
				m_tvDownloadMoreFont.setVisibility(View.GONE);
			} else {
				setUpFonts();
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textinputeactivity_layout);

		initViews();
		m_extra = getIntent().getExtras();
		if (m_extra != null) {
			m_categoryID = m_extra.getString("CATEGORY_ID");
			m_objectID = m_extra.getString("OBJECT_ID");
			// Missing CALLER reads as 0, which matches none of the special branches.
			m_caller = m_extra.getInt("CALLER");
			// m_isTextEdit is assigned only when the flag is present and true, so it otherwise
			// keeps its default of false.
			if (m_extra.getBoolean(Constant.TEXTEDIT, false)) {
				m_isTextEdit = m_extra.getBoolean(Constant.TEXTEDIT);
			}

			if (m_extra.getString("greetingText") != null) {
				m_etText.setText(m_extra.getString("greetingText"));
			}

			// caller 10: calligraphy signature screen
			if (m_caller == 10) {
				// On tablets the preview frame is hidden and the editor container is given side
				// padding, so the signature area fills the centre.
				if (m_isTab) {
					m_flLeftFrameLayout.setVisibility(View.GONE);
					m_llFlContainer.setWeightSum(0);
					m_llFlContainer.setPadding(100, 0, 100, 0);
				}
				m_llCalliSignView.setVisibility(View.VISIBLE);
				m_llCalliSignView.setDrawingCacheEnabled(true);

				m_DrawingView = new DrawingView(this);
				m_llCalliSignView.addView(m_DrawingView);

				// "initial" is the fallback meaning no signature has been saved. When a saved
				// image exists it is shown as the background, and m_flagSave is set so confirming
				// without new strokes still saves.
				String signPath = CommonUtils.getStringSharedPref(
						TextInputActivity.this, "calligraphy_path", "initial");

				if (!signPath.equals("initial")) {
					Bitmap bmp = BitmapFactory.decodeFile(signPath);
					BitmapDrawable background = new BitmapDrawable(
							getResources(), bmp);
					m_llCalliSignView.setBackgroundDrawable(background);
					m_DrawingView.m_flagSave = true;
				}

				getSupportActionBar().setTitle(
						getResources().getString(
								R.string.calligraphy_signature_screen));
				m_tvScreenMessage.setVisibility(View.VISIBLE);
				m_tvScreenMessage.setText(getResources().getString(
						R.string.calligraphy_signature_msg));

				m_etText.setVisibility(View.GONE);
				m_llBack.setVisibility(View.VISIBLE);
				m_ibBold.setImageResource(R.drawable.ic_color);
				m_ibItalic.setImageResource(R.drawable.ic_reset);

				// hide menu
				m_ibAlignCenter.setVisibility(View.GONE);
				m_ibAlignLeft.setVisibility(View.GONE);
				m_ibAlignRight.setVisibility(View.GONE);
				m_ibColor.setVisibility(View.GONE);
				m_ibFonts.setVisibility(View.GONE);
				// The signature screen opens with the colour palette already showing; a tap sets
				// both the text colour and the drawing paint colour.
				m_isColorPalette = true;
				m_gvColors.setBackgroundColor(getResources().getColor(
						R.color.black_Toolbar));
				m_gvColors.setPadding(0, 0, 0, 0);
				m_gvColors.setHorizontalSpacing(0);
				m_gvColors.setVerticalSpacing(0);
				m_gvColors.setNumColumns(12);
				m_gvColors.setVisibility(View.VISIBLE);
				m_gvColors.setAdapter(new ColorAdapter(m_context,
						getResources().getStringArray(R.array.colors)));

			} else if (m_caller == 11) {
				// caller 11: user signature screen
				if (m_isTab) {
					m_flLeftFrameLayout.setVisibility(View.GONE);
					m_llFlContainer.setWeightSum(0);
					m_llFlContainer.setPadding(100, 0, 100, 0);
				}

				String text = CommonUtils.getStringSharedPref(
						TextInputActivity.this, "USER_SGINATURE_TEXT",
						"initial");
				String style = CommonUtils.getStringSharedPref(
						TextInputActivity.this, "USER_SGINATURE_TEXT_STYLE",
						"initial");
				// Restores when either preference has been written; saveText writes both keys
				// together.
				if (!text.equals("initial")
						|| !(style.equals("initial")))
				{

					m_style = TextStyleVO.create(style);
					m_etText.setText(text);
					// setTypeface with the font alone applies the family even when neither bold
					// nor italic is set; the calls that follow add the style on top.
					Typeface typeFace = null;
					if (m_style.get_font() != null) {
						typeFace = Typeface.createFromAsset(getResources().getAssets(), m_style.get_font());
					}
					m_etText.setTypeface(typeFace);
					// Bold and italic together use BOLD_ITALIC. When only one is set, its own call
					// applies, so two separate calls never overwrite each other.
					if (m_style.get_isBold() == 1 && m_style.get_isItalic() == 1) {
						m_etText.setTypeface(typeFace, Typeface.BOLD_ITALIC);
					} else {
						if (m_style.get_isBold() == 1) {
							m_etText.setTypeface(typeFace, Typeface.BOLD);
						}
						if (m_style.get_isItalic() == 1) {
							m_etText.setTypeface(typeFace, Typeface.ITALIC);
						}
					}

					if (m_style.get_color() != null) {
						m_etText.setTextColor(Color.parseColor(m_style.get_color()));
					}
					if (!m_style.get_textAlignment().equals("")) {
						if (m_style.get_textAlignment().equals("CENTER")) {
							m_etText.setGravity(Gravity.CENTER);

						} else if (m_style.get_textAlignment().equals("RIGHT")) {
							m_etText.setGravity(Gravity.RIGHT);

						} else {
							m_etText.setGravity(Gravity.LEFT);
						}

					}
				}
				getSupportActionBar().setTitle(
						getResources().getString(R.string.user_signature_screen));
				m_tvScreenMessage.setVisibility(View.VISIBLE);
				m_rvleft.setVisibility(View.GONE);
				m_rvcenter.setVisibility(View.GONE);
				m_rvright.setVisibility(View.GONE);
				// The three alignment buttons are hidden for the user signature, and the weight
				// sum is adjusted to the remaining buttons.
				m_llBottom.setWeightSum(4);

			}

			else if (((m_caller == 4 && m_isTextEdit)))

			{
				// The fragment is added only when initViews made the left frame visible; it
				// receives the same category, object and path extras as this activity.
				if (m_isTab) {
					if (m_flLeftFrameLayout != null
							&& m_flLeftFrameLayout
									.getVisibility() == View.VISIBLE) {

						m_bundle = new Bundle();
						fragment = new DisplayGreetingsFragment();

						m_bundle.putString("CATEGORY_ID", m_categoryID);
						m_bundle.putString("OBJECT_ID", m_objectID);
						m_bundle.putString("path", m_extra
								.getString("path"));
						fragment.setArguments(m_bundle);
						m_fragmentTransaction = getSupportFragmentManager()
								.beginTransaction();
						m_fragmentTransaction.replace(R.id.ti_flLeftFragment,
								fragment);

						m_fragmentTransaction.commit();

					} else {
						m_flLeftFrameLayout = (FrameLayout) findViewById(R.id.ti_flLeftFragment);
					}
				}

				String text = m_extra.getString(Constant.TEXT);

				// Text and style arrive in the intent from the screen being edited; this branch
				// reads the style without a null check, so that screen must always supply it.
				TextStyleVO style = (TextStyleVO) m_extra
						.getSerializable(Constant.TEXT_STYLE);
				m_style = style;
				m_etText.setText(text);
				Typeface typeFace = null;
				if (style.get_font() != null) {
					typeFace = Typeface.createFromAsset(getResources().getAssets(), style.get_font());
				}
				m_etText.setTypeface(typeFace);

				if (style.get_isBold() == 1 && style.get_isItalic() == 1) {
					m_etText.setTypeface(typeFace, Typeface.BOLD_ITALIC);
				} else {
					if (style.get_isBold() == 1) {
						m_etText.setTypeface(typeFace, Typeface.BOLD);
					}

					if (style.get_isItalic() == 1) {
						m_etText.setTypeface(typeFace, Typeface.ITALIC);
					}
				}
				if (style.get_color() != null) {
					m_etText.setTextColor(Color.parseColor(style.get_color()));
				}

				if (!style.get_textAlignment().equals("")) {
					if (style.get_textAlignment().equals("CENTER")) {
						m_etText.setGravity(Gravity.CENTER);

					} else if (style.get_textAlignment().equals("RIGHT")) {
						m_etText.setGravity(Gravity.RIGHT);

					} else {
						m_etText.setGravity(Gravity.LEFT);
					}

				}
				// The stored opacity is applied to the text, hint and link colours and to the view
				// alpha. It is also kept in the tag so the value stays with the editor.
				m_etText.setTextColor(m_etText.getTextColors().withAlpha(
						m_style.getOpacity()));
				m_etText.setHintTextColor(m_etText.getHintTextColors()
						.withAlpha(m_style.getOpacity()));
				m_etText.setLinkTextColor(m_etText.getLinkTextColors()
						.withAlpha(m_style.getOpacity()));
				m_etText.setAlpha(m_style.getOpacity());
				m_etText.setTag(m_style.getOpacity());
				getSupportActionBar().setTitle(
						getResources().getString(R.string.edit_text));
			} else if (m_isTab) {
				if (m_isTab
						&& m_flLeftFrameLayout != null
						&& m_flLeftFrameLayout
								.getVisibility() == View.VISIBLE) {

					m_bundle = new Bundle();
					fragment = new DisplayGreetingsFragment();

					m_bundle.putString("CATEGORY_ID", m_categoryID);
					m_bundle.putString("OBJECT_ID", m_objectID);
					m_bundle.putString("path", m_extra
							.getString("path"));
					fragment.setArguments(m_bundle);
					m_fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					m_fragmentTransaction.replace(R.id.ti_flLeftFragment,
							fragment);

					m_fragmentTransaction.commit();

				} else {
					m_flLeftFrameLayout = (FrameLayout) findViewById(R.id.ti_flLeftFragment);
				}
			}

		}

		m_ibColor.setOnClickListener(this);
		m_ibBold.setOnClickListener(this);
		m_ibItalic.setOnClickListener(this);
		m_ibAlignCenter.setOnClickListener(this);
		m_ibAlignRight.setOnClickListener(this);
		m_ibAlignLeft.setOnClickListener(this);
		m_ibFonts.setOnClickListener(this);
		// One listener serves both palettes, and the flags decide how a position is read: as an
		// index into R.array.colors or into m_fonts.
		m_gvColors.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (m_isColorPalette) {
					String color = getResources().getStringArray(
							R.array.colors)[position];
					m_etText.setTextColor(Color.parseColor(color));
					if (m_caller == 10) {
						// On the signature screen the colour also goes to the drawing paint, so
						// new strokes use the picked colour.
						m_DrawingView.m_Paint
								.setColor(Color.parseColor(color));
					}
					m_style.set_color(color);

				}
				if (m_isFontPalette) {
					try {
						Typeface tf = m_fonts[position];

						m_etText.setTypeface(tf);
						// Stores the asset file name rather than the Typeface, so the style can be
						// serialised and the font rebuilt later with createFromAsset.
						m_style.set_font(getFontName(position));
						m_font =m_fonts[position];
					} catch (Exception e) {
						CustomLogHandler.printErrorlog(e);
					}
				}
			}
		});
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

	/**
	 * The confirm item (right_view) validates and saves according to the CALLER extra; the home
	 * arrow just closes the screen without returning a result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.right_view) {
			// Callers 3 and 7 continue to CardDesignActivity with request code 4, and its result
			// returns through onActivityResult.
			if (m_extra.getInt("CALLER") == 7
					|| m_extra.getInt("CALLER") == 3) {
				if ((m_etText.getText().toString().trim().isEmpty())
						|| (m_etText.getText().toString().trim()
								.equals(""))) {

					try {
						ActivityHelper.showDialog(TextInputActivity.this,
								getResources()
										.getString(R.string.empty_text),
								getResources()
										.getString(R.string.app_name),
								getResources().getString(R.string.ok));
					} catch (Throwable e) {
						CustomLogHandler.printErrorlog(e);
					}

				} else {

					saveText();
					Intent intent = new Intent(m_context,
							CardDesignActivity.class);
					intent.putExtra("path",
							m_extra.getString("path"));
					intent.putExtra("CALLER",
							m_extra.getInt("CALLER"));
					intent.putExtra("CATEGORY_ID",
							m_extra.getString("CATEGORY_ID"));
					intent.putExtra("OBJECT_ID",
							m_extra.getString("OBJECT_ID"));
					intent.putExtra(Constant.TEXT_STYLE,
							m_FinalStyle);
					intent.putExtra(Constant.TEXT, m_finalText);
					startActivityForResult(intent, 4);
					clearTextFormatting();
				}
			} else if (m_extra.getInt("CALLER") == 10) {
				// m_flagSave must be set, for example by a stored signature loaded in onCreate,
				// before saving is allowed. A failed write leaves the screen open.
				if (m_DrawingView.m_flagSave) {
					saveSign();
					if (m_signSaved) {
						setResult(RESULT_OK);
						finish();
					}
				} else {
					try {
						ActivityHelper.showDialog(TextInputActivity.this,
								getResources()
										.getString(R.string.empty_text),
								getResources()
										.getString(R.string.app_name),
								getResources().getString(R.string.ok));
					} catch (Throwable e) {
						CustomLogHandler.printErrorlog(e);
					}

				}
			} else if (m_extra.getInt("CALLER") == 11) {
				// For the user signature, saveText writes to shared preferences, and the launching
				// intent is returned as the result.
				if (!(m_etText.getText().toString().trim().equals(""))) {
					saveText();
					clearTextFormatting();
					setResult(RESULT_OK, getIntent());
					finish();

				} else {

					try {
						ActivityHelper.showDialog(TextInputActivity.this,
								getResources()
										.getString(R.string.empty_text),
								getResources()
										.getString(R.string.app_name),
								getResources().getString(R.string.ok));
					} catch (Throwable e) {
						CustomLogHandler.printErrorlog(e);
					}

				}

			} else {
				// Default path: the captured text and style go back to the caller, together with
				// the text-edit flag so it can tell an edit from a new entry.
				saveText();
				if (!m_finalText.equals("")) {
					Intent intent = new Intent();
					intent.putExtra(Constant.TEXT_STYLE,
							m_FinalStyle);
					intent.putExtra(Constant.TEXT, m_finalText);
					if (m_isTextEdit)
						intent.putExtra(Constant.TEXTEDIT, true);
					else
						intent.putExtra(Constant.TEXTEDIT, false);
					setResult(RESULT_OK, intent);
					clearTextFormatting();
					finish();
				} else {
					try {
						ActivityHelper.showDialog(TextInputActivity.this,
								getResources().getString(
										R.string.empty_text),
								getResources().getString(
										R.string.app_name),
								getResources().getString(R.string.ok));
					} catch (Throwable e) {
						CustomLogHandler.printErrorlog(e);
					}
				}

			}
			return true;

		} else if (itemId == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Captures the signature layout, meaning its background image plus the drawing view inside it,
	 * as a PNG. On success it records the file path in Constant and in the calligraphy_path
	 * preference, which onCreate reads next time.
	 */
	public void saveSign() {
		m_signSaved = false;

		File file = new File(Constant.ROOT_PATH + File.separator
				+ "calligraphySignature/");

		if (!file.exists()) {
			file.mkdirs();
		}

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January appears as 0 in the file name. The name goes
		// down only to the minute, so two saves in the same minute produce the same file name and
		// the later one replaces the earlier.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int time = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);

		StringBuilder builder = new StringBuilder();
		builder.append("ec_");
		builder.append(year);
		builder.append("_");
		builder.append(month);
		builder.append("_");
		builder.append(day);
		builder.append("_");
		builder.append(time);
		builder.append("_");
		builder.append(min);
		String name = builder.toString();

		File updatedFile = new File(file.getAbsolutePath() + File.separator
				+ name + ".png");

		m_llCalliSignView.setDrawingCacheEnabled(true);

		Bitmap bitmap = m_llCalliSignView.getDrawingCache();

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(updatedFile);
			// The quality value is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);

			fos.flush();
			fos.close();
			Constant.CALLIGRAPHY_IMAGE_PATH = updatedFile
					.getAbsolutePath();
			CommonUtils.setStringSharedPref(TextInputActivity.this,
					"calligraphy_path", Constant.CALLIGRAPHY_IMAGE_PATH);
			// Reached only when the compress, flush and close calls did not throw. Any exception
			// is printed and leaves m_signSaved false.
			m_signSaved = true;

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Fills in the first palette colour when none was picked, so every saved style has a colour.
	 * Caller 11 persists the text and serialised style; the other callers keep them in fields for
	 * the result intent.
	 */
	public void saveText() {
		if (m_style.get_color() == null) {
			m_style.set_color(getResources().getStringArray(R.array.colors)[0]);
		}

		if (m_extra.getInt("CALLER") == 11) {

			CommonUtils.setStringSharedPref(TextInputActivity.this,
					"USER_SGINATURE_TEXT", (m_etText.getText().toString()
							.trim()));
			CommonUtils.setStringSharedPref(TextInputActivity.this,
					"USER_SGINATURE_TEXT_STYLE", m_style.serialize());
		} else {
			m_finalText = (m_etText.getText().toString().trim());
			// Shares the same object as m_style rather than a copy.
			m_FinalStyle = m_style;
		}

	}

	/**
	 * Replaces the editor text from outside the activity, for example from a fragment.
	 */
	public void setGreetings(String greetings) {
		m_etText.setText(greetings);
	}

	/**
	 * Maps a grid position back to its asset file name in the same order as setUpFonts; any other
	 * position falls back to the first font.
	 */
	private String getFontName(int pos) {
		if (pos == 0)
			return "Arimo-Regular.ttf";
		else if (pos == 1)
			return "Bergamo_Std_Regular.otf";
		else if (pos == 2)
			return "Roboto-Regular.ttf";
		return "Arimo-Regular.ttf";

	}

}
