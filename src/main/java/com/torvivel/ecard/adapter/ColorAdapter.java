/*
 * Turns an array of color strings into plain swatch views, one per entry, for a list widget. Row
 * views are reused through a ViewHolder held in the tag.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.R;

public class ColorAdapter extends BaseAdapter {

	public Context m_context;
	public String[] m_color;

	public ColorAdapter(Context context, String[] color) {
		m_context = context;
		m_color = color;
	}

	@Override
	public int getCount() {
		return m_color.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index; the color string itself is m_color[position].
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.color_items_layout, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);

				viewHolder.m_vColors = convertView.findViewById(R.id.ci_vColor);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". A string it cannot
			// parse throws IllegalArgumentException, which is logged, and a reused swatch keeps
			// its previous color.
			viewHolder.m_vColors.setBackgroundColor(Color.parseColor(m_color[position]));
		}
		catch (Exception e) {
			CustomLogHandler.printErrorlog(e);
		}
		return convertView;
	}

	public static class ViewHolder {
		public View m_vColors;
	}

}
