/*
 * Lists card categories with their name, card count and icon, and in tab mode highlights the one
 * selected row. The three-argument constructor turns highlighting on and marks the first category
 * selected. The two-argument constructor leaves m_isTab false, so rows are never coloured. getView
 * binds each row through a cached ViewHolder and takes the icon either from a bundled placeholder
 * or from a file in the category icon folder. selectDeselectReminder moves the selection flag and
 * redraws the list.
 */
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
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.view.DrawerActivity;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.util.List;

public class PurchaseCategoryListAdapter extends BaseAdapter {

	/**
	 * The selection flags written by this adapter are stored on these CategoryVo objects.
	 */
	List<CategoryVo> categoryList = null;

	private Context m_context;

	/**
	 * Assigned only when a new row is inflated, so it points at the label of the most recently
	 * inflated row.
	 */
	public TextView m_tvPacks;
	private boolean m_isTab;

	public PurchaseCategoryListAdapter(Context c, List<CategoryVo> al, boolean isTab) {

		categoryList = al;
		m_context = c;
		this.m_isTab = isTab;

		// The empty check is needed because get(0) would throw on an empty list.
		if (!categoryList.isEmpty()) {
			categoryList.get(0).mIsSelected = true;
		}
	}

	public PurchaseCategoryListAdapter(Context c, List<CategoryVo> al) {

		categoryList = al;
		m_context = c;
	}

	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder m_viewHolder = null;
		try {
			if (convertView != null) {
				m_viewHolder = (ViewHolder) convertView.getTag();
			} else {
				LayoutInflater m_li = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = m_li.inflate(R.layout.list_item_layout, null);

				m_viewHolder = new ViewHolder();
				m_tvPacks = (TextView) convertView.findViewById(R.id.li_tvCards);
				m_viewHolder.m_tvCatName = (TextView) convertView.findViewById(R.id.li_tvCatName);
				m_viewHolder.m_tvCount = (TextView) convertView.findViewById(R.id.li_tvCounter);
				m_viewHolder.m_ivCatImage = (ImageView) convertView.findViewById(R.id.li_ivCatImage);

				convertView.setTag(m_viewHolder);
			}
			if (categoryList.size() > 0) {
				/**
				 * Sets Category Name
				 */
				m_tvPacks.setText("Packs");
				m_viewHolder.m_tvCatName.setText(categoryList.get(position).getCategoryName());

				/**
				 * sets no.of cards in each category
				 */
				m_viewHolder.m_tvCount.setTextSize(21);
				// Concatenation passes text to setText, which would otherwise treat the int as a
				// resource id.
				m_viewHolder.m_tvCount.setText(categoryList.get(position).getCardsCount() + "");

				/**
				 * Sets Card Category icon
				 */
				if (categoryList.get(position).getCategoryIconListName().equals("place_holder")) {
					// The cast requires the context to be a DrawerActivity; otherwise the
					// ClassCastException is caught below and logged.
					m_viewHolder.m_ivCatImage.setImageDrawable(((DrawerActivity) m_context).getResources().getDrawable(
							R.drawable.ic_category_icon_list_place_holder));
				} else {
					// The path is ROOT_PATH, then the cardcategoryicon folder, then the icon name.
					// decodeFile returns null when the file is missing or cannot be decoded, and
					// that null clears the image.
					Bitmap bmap = BitmapFactory.decodeFile(Constant.ROOT_PATH + File.separator + "cardcategoryicon"
							+ File.separator + categoryList.get(position).getCategoryIconListName());
					m_viewHolder.m_ivCatImage.setImageBitmap(bmap);
				}
			} else {
				// if no card is present then just dummy data will be shown with
				// No Data
				m_viewHolder.m_tvCatName.setText("No Data");
			}

			/**
			 * Selected Item
			 */
			if (m_isTab) {
				// Selected rows get the highlight colour, and the rest are reset explicitly
				// because a recycled row keeps its previous background.
				if (((CategoryVo) getItem(position)).mIsSelected) {
					convertView.setBackgroundColor(m_context.getResources().getColor(R.color.font_background));
				} else {
					convertView.setBackgroundColor(m_context.getResources().getColor(R.color.default_color));
				}
			}

		} catch (Exception m_e) {
			// Any failure is logged, and the row is still returned even if it is only partly
			// bound.
			CustomLogHandler.printErrorlog(m_e);
		}
		return convertView;
	}

	public static class ViewHolder {

		public TextView m_tvCatName, m_tvCount;
		public ImageView m_ivCatImage;
	}

	/**
	 * Function: 'selectDeselectReminder' used for the selection and deselection
	 * of items
	 * 
	 * @param position
	 *            - position that had been selected
	 */
	public void selectDeselectReminder(int position) {

		// Example: with four categories and position 2, indices 0, 1 and 3 end false and index 2
		// ends true. A position outside the range clears every flag.
		for (int i = 0; i < categoryList.size(); i++) {
			categoryList.get(i).mIsSelected = false;
			if (i == position) {
				categoryList.get(i).mIsSelected = true;
			}
		}
		// Causes the visible rows to be rebound, so the new highlight appears.
		notifyDataSetChanged();
	}
}
