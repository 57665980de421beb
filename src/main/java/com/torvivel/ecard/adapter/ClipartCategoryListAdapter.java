/*
 * Feeds a list widget with one row per clipart category, showing the category's name and an icon.
 * getView inflates a row once, keeps its two views in a ViewHolder stored as the view's tag, and
 * takes them back from the tag when the row is reused. The icon is either a bundled placeholder
 * drawable or an image file decoded from storage under the clipart folder.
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
import com.torvivel.ecard.vo.ClipartCategoryVO;

import java.io.File;
import java.util.List;

public class ClipartCategoryListAdapter extends BaseAdapter{
	public List<ClipartCategoryVO> categoryList;
	public Context m_context;
	
	
	public ClipartCategoryListAdapter(Context context, List<ClipartCategoryVO>categoryList)
	{
		this.categoryList=categoryList;
		this.m_context=context;
		
	}
	@Override
	public int getCount() {
		return categoryList.size();
	}

	/**
	 * Callers get the index back, not the ClipartCategoryVO, so they must read categoryList
	 * themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try{
		ViewHolder m_viewHolder;
		Bitmap m_bmp=null;
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.clipart_category_list_item_layout, null);
			m_viewHolder=new ViewHolder();
			m_viewHolder.m_tvCatName=(TextView)convertView.findViewById(R.id.ccli_tvCatName);
			m_viewHolder.m_ivCatImage=(ImageView)convertView.findViewById(R.id.ccli_ivCatImage);
			convertView.setTag(m_viewHolder);
		}
		else{
			m_viewHolder=(ViewHolder)convertView.getTag();
		}
		
		if(categoryList.size()>0)
		{
		m_viewHolder.m_tvCatName.setText(categoryList.get(position).getClipartCategoryName());
		// The literal "place_holder" selects the bundled drawable. A null icon value throws here,
		// the error is logged below, and a reused row keeps showing its earlier image.
		if(categoryList.get(position).getClipartCatIcon().equals("place_holder"))
		{
			m_viewHolder.m_ivCatImage.setImageDrawable(
					m_context.getResources().getDrawable(R.drawable.ic_category_icon_list_place_holder));
		}
		else{
			// The file is found by the category's object id, not by its icon value, under
			// ROOT_PATH/cliparts.
			m_bmp=BitmapFactory.decodeFile(Constant.ROOT_PATH+File.separator+"cliparts"+File.separator+categoryList.get(position).getObjectId());
			m_viewHolder.m_ivCatImage.setImageBitmap(m_bmp);
		}
		}
		}
		catch(Exception e)
		{
			CustomLogHandler.printErrorlog(e);
		}
		
		
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView m_tvCatName;
		public ImageView m_ivCatImage;
	}

}
