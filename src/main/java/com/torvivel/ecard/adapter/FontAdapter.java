/*
 * Lists typefaces as sample rows. Each row is a TextView drawn in one Typeface from the array and
 * always shows "ABC", so the fonts can be compared side by side. Views are reused through a
 * ViewHolder kept in the tag.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.R;

public class FontAdapter extends BaseAdapter {

	public Context m_context;
	public Typeface[] m_fonts;

	public FontAdapter(Context context, Typeface[] fonts) {
		m_context = context;
		m_fonts = fonts;
	}

	@Override
	public int getCount() {
		return m_fonts.length;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the Typeface itself, so a caller can apply the selected
		// font without another lookup.
		return m_fonts[position];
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
				convertView = inflater.inflate(R.layout.font_layout, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);

				viewHolder.m_vColors = (TextView)convertView.findViewById(R.id.fl_tvFont);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Typeface font = m_fonts[position];
			viewHolder.m_vColors.setTypeface(font);
			// The fixed sample text is set on every bind, so a reused row needs no reset.
			viewHolder.m_vColors.setText("ABC");
		}
		catch (Exception e) {
			CustomLogHandler.printErrorlog(e);
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView m_vColors;
	}

}
