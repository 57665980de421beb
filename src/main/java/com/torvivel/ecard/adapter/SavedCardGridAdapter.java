/*
 * Shows categories as grid cells, each with the category name, its card count and a background
 * image decoded from the category's grid icon path. Cells are inflated once and reused through a
 * holder kept in the view's tag. Any failure while binding is logged and the cell is still
 * returned, with a plain View standing in if none was inflated yet.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.R;
import com.wg.framework.media.ImageLoader;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.util.ArrayList;

public class SavedCardGridAdapter extends BaseAdapter{

	public ArrayList<CategoryVo> m_list;
	public Context m_context;
	public ImageLoader m_imgLoader;
	
	public SavedCardGridAdapter(Context context, ArrayList<CategoryVo> listOfCategories) {
		// The caller's list is kept by reference, so later changes to it appear once
		// notifyDataSetChanged is called.
		m_list = listOfCategories;
		m_context = context;
		m_imgLoader = new ImageLoader(m_context);
	}
	
	@Override
	public int getCount() {
		return m_list.size();
	}

	@Override
	public Object getItem(int p_position) {
		// Returns the position itself, boxed as an Integer, not the CategoryVo; callers wanting
		// the category read m_list directly.
		return p_position;
	}

	@Override
	public long getItemId(int p_position) {
		return p_position;
	}
	
	@Override
	public View getView(int p_position, View view, ViewGroup parent) {
		try {
			ViewHolder holder;
			if (view == null) {
				LayoutInflater li = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = li.inflate(R.layout.grid_item_layout, null);

				holder = new ViewHolder();
				holder.m_tvCatName = (TextView) view.findViewById(R.id.gi_tvCardCat);
				holder.m_ivCatImage = (RelativeLayout) view.findViewById(R.id.gi_rlCatImage);
				holder.m_tvCounter = (TextView) view.findViewById(R.id.gi_tvCardCount);

				view.setTag(holder);
			} else {

				holder = (ViewHolder) view.getTag();
			}

			CategoryVo vo = m_list.get(p_position);

			// The card count is shown as a plain number, so a category with 5 cards shows "5".
			int totalCards = vo.getCardsCount();

			holder.m_tvCatName.setText(vo.getCategoryName());

			// The grid icon name is used as a file path. A missing name, a missing file or one that
			// fails to decode falls back to the grid placeholder.
			String iconGridName = vo.getCategoryIconGridName();
			File iconGridFile = iconGridName != null ? new File(iconGridName) : null;
			
			if(iconGridFile != null && iconGridFile.exists()) {
				Bitmap iconBitmap = ImageLoader.decodeFile(iconGridFile);
				if (iconBitmap != null) {
					BitmapDrawable dr = new BitmapDrawable(m_context.getResources(), iconBitmap);
					holder.m_ivCatImage.setBackgroundDrawable(dr);
				} else {
					holder.m_ivCatImage.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.ic_category_icon_grid_place_holder));
				}
			} else {
				holder.m_ivCatImage.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.ic_category_icon_grid_place_holder));
			}

			holder.m_tvCounter.setText(totalCards + "");
		} catch (Exception e) {
			// On failure the error is logged and the view is returned. An empty view stands in if
			// inflation had not yet happened.
			CustomLogHandler.printErrorlog(e);
			if (view == null) {
				view = new View(m_context);
			}
		}

		return view;

	}
	
	/**
	 * Child views of one grid cell; the category image is set as the background of a
	 * RelativeLayout rather than shown in an ImageView.
	 */
	public static class ViewHolder {

		public RelativeLayout m_ivCatImage;
		public TextView m_tvCatName;
		public TextView m_tvCounter;
	}
}
