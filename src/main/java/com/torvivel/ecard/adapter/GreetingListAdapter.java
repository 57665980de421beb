/*
 * Shows greeting messages in a list widget, one text row each. getView inflates a row once, caches
 * its TextView in a ViewHolder kept as the view's tag, and fills it with the message at that
 * position.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.R;
import com.torvivel.ecard.vo.GreetingsMessageVo;

import java.util.List;

public class GreetingListAdapter extends BaseAdapter{
	public List<GreetingsMessageVo> m_alGreetings;
	public Context m_context;
	public GreetingListAdapter(Context context, List<GreetingsMessageVo> alGreetings)
	{
		m_alGreetings=alGreetings;
		m_context=context;
		
	}
	@Override
	public int getCount() {
		return m_alGreetings.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index; callers read the GreetingsMessageVo from m_alGreetings themselves.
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
		
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.greetings_list_item_layout, null);
			m_viewHolder=new ViewHolder();
			m_viewHolder.m_tvGreets=(TextView)convertView.findViewById(R.id.gli_tvGreets);
			
			convertView.setTag(m_viewHolder);
		}
		else{
			m_viewHolder=(ViewHolder)convertView.getTag();
		}
		// getCount already returns the list size, so getView is not normally called for an empty
		// list. setText with a null message shows empty text.
		if(m_alGreetings.size()>0)
		{
		m_viewHolder.m_tvGreets.setText(m_alGreetings.get(position).getMessage());
		}
		}
		catch(Exception e)
		{
			CustomLogHandler.printErrorlog(e);
		}
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView m_tvGreets;
		
	}

}
