package com.torvivel.ecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.R;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * SavedCardListAdapter is List adapter Class for saved category description
 * like Category Name, Category Icon and Number of Card in particular category.It
 * is used in Category Screen to shown list of saved category.
 *
 */
public class SavedCardListAdapter extends BaseAdapter {
	// Declaration of varibles
	public ArrayList<CategoryVo> m_list;// used to store list of category
	public Context m_context;// variable of Context class
	public boolean m_isTab;//variable which use to check device is tablet or not
	
	/**
	 * Constructor for SavedCardListAdapter Class.It assigns values passed in
	 * argument to class member variables.
	 *
	 * @param list
	 * @param context
	 * @param isTab
	 */
	public SavedCardListAdapter(Context context,
			ArrayList<CategoryVo> list,boolean isTab) {
		m_list = list; // List of saved category
		m_context = context;// Context of calling Activity
		m_isTab=isTab;
		// The list must hold at least one entry. The first category starts highlighted so the
		// tablet list shows a selection before any click.
		m_list.get(0).mIsSelected=true;
	}

	/**
	 * Constructor for SavedCardListAdapter Class.It assigns values passed in
	 * argument to class member variables.
	 *
	 * @param list
	 * @param context
	 */
	public SavedCardListAdapter(Context context,
			ArrayList<CategoryVo> list) {
		// m_isTab stays false here, so getView never sets a selection background.
		m_list = list; // List of saved category
		m_context = context;// Context of calling Activity
	}

	// ----------------------------------------------------------------------
	// SUPER CLASS OVERRIDDEN METHODS
	// ----------------------------------------------------------------------
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// get total number of itmes in list
		return m_list.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {

		// returns the item at given position in list
		return m_list.get(position);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// get item id
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// View which is return from getView method
		ViewHolder viewHolder = null;
		// Any failure while binding is logged, and the view is returned as far as it got bound. If
		// inflating fails, null is returned.
		try {
			// check view is empty or not
			if (view == null) {
				// When view is empty then create new view using view layout
				LayoutInflater inflater = (LayoutInflater) m_context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so layout_* attributes on the item's root are not
				// applied.
				view = inflater.inflate(R.layout.list_item_layout, null);

				// use view holder for storing reference of view created using
				// view layout
				viewHolder = new ViewHolder();
				// get text view reference
				viewHolder.m_tvCatName = (TextView) view
						.findViewById(R.id.li_tvCatName);
				// get image view reference
				viewHolder.m_ivCatImage = (ImageView) view
						.findViewById(R.id.li_ivCatImage);
				// get text view reference
				viewHolder.m_tvCardsCounter = (TextView) view
						.findViewById(R.id.li_tvCounter);

				// set view holder as tag
				view.setTag(viewHolder);
			} else {
				// get reference of view holder
				viewHolder = (ViewHolder) view.getTag();
			}
			// check size of list
			if (m_list.size() > 0) {
				// get CategoryVo object at given position from list
				CategoryVo categoryVo = m_list.get(position);
				// get total number of cards in particular category
				int nCardsCount = categoryVo.getCardsCount();
				// Every field is set on each call, including the icon in all branches, because a
				// recycled row still shows the previous category's values.
				viewHolder.m_tvCatName.setText(categoryVo.getCategoryName());

				// get category icon reference; a missing name falls back to the placeholder
				String iconListName = categoryVo.getCategoryIconListName();
				File objCategoryPath = iconListName != null ? new File(iconListName) : null;

				// check that category icon path exist or not
				if (objCategoryPath != null && objCategoryPath.exists()) {
					// decode category icon file to bitmap
					Bitmap bitmap = BitmapFactory.decodeFile(objCategoryPath
							.getAbsolutePath());
					// check that Bitmap create or not
					if (bitmap != null) {
						// set Bitmap to image view
						viewHolder.m_ivCatImage.setImageBitmap(bitmap);
					} else {
						// set default place holder icon if bitmap not created
						viewHolder.m_ivCatImage.setImageDrawable(m_context.getResources().getDrawable(
								R.drawable.ic_category_icon_list_place_holder));
					}
				} else {
					// set default place holder icon if category path not exist
					viewHolder.m_ivCatImage.setImageDrawable(m_context.getResources().getDrawable(
							R.drawable.ic_category_icon_list_place_holder));
				}
				// set card counter size
				viewHolder.m_tvCardsCounter
						.setTextSize(21.0F);
				// set number of cards in particular category
				viewHolder.m_tvCardsCounter.setText(nCardsCount + "");
			}
			// The highlight is drawn only in tablet mode. Both branches set a color so a recycled
			// row does not keep an old highlight.
			if(m_isTab)
			{
				/**To set layout item while selection **/
				if (((CategoryVo) getItem(position)).mIsSelected) {
					view.setBackgroundColor(m_context
							.getResources().getColor(R.color.font_background));
				} else{
					view.setBackgroundColor(m_context
							.getResources().getColor(R.color.default_color));
				}
			}
		} catch (Exception e) {
			CustomLogHandler.printErrorlog(e);
		}
		return view;
	}

	/**
	 * ViewHolder is class which used to store view component references
	 * 
	 */
	public static class ViewHolder {
		// Declaration of view components
		public TextView m_tvCatName;// Text view for category name
		public ImageView m_ivCatImage;// Image view for category icon
		public TextView m_tvCardsCounter;// Text view for number of cards in
									// particular category
	}
	/**
	 * selectDeselectSavedCard is used to select category
	 * which user had clicked and that category highlight in list
	 * @param selectedPosition
	 */
	public void selectDeselectSavedCard(int selectedPosition) {
		// Clears every flag and sets only the chosen one, so at most one category is selected. A
		// position outside the list leaves none selected.
		for (int nIndex = 0; nIndex < m_list.size(); nIndex++) {

			m_list.get(nIndex).mIsSelected = false;
			if (nIndex == selectedPosition) {
				m_list.get(nIndex).mIsSelected = true;
			}
		}
		// Rebinds all rows so their backgrounds follow the new flags.
		notifyDataSetChanged();
	}
}
