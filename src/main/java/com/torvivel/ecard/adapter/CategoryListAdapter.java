/*
 * Supplies category rows to a list view, with an optional tab mode that tracks one selected row.
 * In tab mode the constructor marks the first category as selected. selectDeselectCategory moves
 * that selection and asks the view to redraw, and getView paints each row's background from the
 * category's mIsSelected flag. getView reuses recycled rows through a ViewHolder tag and fills in
 * the name, the count and an icon decoded from a file path, falling back to a placeholder
 * drawable. updatedata swaps the backing list without notifying the view.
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
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.util.List;

/**
 * This class is used to display the categories in
 * list form.
 */
public class CategoryListAdapter extends BaseAdapter
{

    public List<CategoryVo> categoryList;
    public Context m_context;
    /**
     * When true, rows show a selection highlight driven by each CategoryVo's mIsSelected flag.
     */
    public boolean m_isTab=false;

    public CategoryListAdapter(Context p_context, List<CategoryVo> p_alOfferList,boolean p_isTab)
    {
        this.categoryList = p_alOfferList;
        this.m_context = p_context;
        this.m_isTab=p_isTab;
        // This writes into the caller's CategoryVo objects so that tab mode starts with the first
        // row highlighted; a null or empty list is skipped.
        if(m_isTab && p_alOfferList!=null && !p_alOfferList.isEmpty())
            p_alOfferList.get(0).mIsSelected=true;
    }

    @Override
    public int getCount()
    {
        // Returns 0 for a null or empty list, so an adapter built with null shows no rows instead
        // of throwing here.
        return (categoryList == null || categoryList.isEmpty()) ? 0 : categoryList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the CategoryVo itself; getView casts this result to read the selection flag.
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;
        ViewHolder viewHolder = null;
        try
        {
            if (rowView == null)
            {
                LayoutInflater layoutInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = layoutInflater.inflate(R.layout.list_item_layout, null);

                // Intializing View Holder
                viewHolder = new ViewHolder();

                // List Item layout Views
                viewHolder.m_tvCatName = (TextView) rowView.findViewById(R.id.li_tvCatName);
                viewHolder.m_tvCount = (TextView) rowView.findViewById(R.id.li_tvCounter);
                viewHolder.m_ivCatImage = (ImageView) rowView.findViewById(R.id.li_ivCatImage);
                rowView.setTag(viewHolder);

            } else
            {
                // Recycle Views
                viewHolder = (ViewHolder) rowView.getTag();
            }


            if(categoryList.size()>0)
            {
                // Setting Views Data
                viewHolder.m_tvCatName.setText(categoryList.get(position).getCategoryName());
                // The text size is reapplied on every bind as 21 in the default scaled-pixel unit.
                viewHolder.m_tvCount.setTextSize(21);
                viewHolder.m_tvCount.setText("" + categoryList.get(position).getCardsCount());

                File imgFile=new File(categoryList.get(position).getCategoryIconListName());
                if(imgFile.exists())
                {
                    //Decoding file
                    Bitmap bitmap = BitmapFactory.decodeFile(categoryList.get(position).getCategoryIconListName());
                    if (bitmap != null)
                    {
                        viewHolder.m_ivCatImage.setImageBitmap(bitmap);
                    } else
                    {
                        // Setting the Place holder image
                        viewHolder.m_ivCatImage.setImageDrawable(m_context.getResources().getDrawable(R.drawable.ic_category_icon_list_place_holder));
                    }
                }else{
                    // Place holder image
                    viewHolder.m_ivCatImage.setImageDrawable(m_context.getResources().getDrawable(R.drawable.ic_category_icon_list_place_holder));
                }
            }

            // In tab mode both branches set a colour, so a recycled row never keeps another row's
            // highlight; outside tab mode the background is left untouched.
            if(m_isTab)
            {
                if(((CategoryVo)getItem(position)).mIsSelected)
                {
                    rowView.setBackgroundColor(m_context.getResources().getColor(R.color.font_background));
                }else
                    rowView.setBackgroundColor(m_context.getResources().getColor(R.color.default_color));
            }



        } catch (Exception e)
        {
            CustomLogHandler.printErrorlog(e);
        }
        return rowView;
    }

    /**
     * Clears every flag and then sets only the one at selectPos, so for three items and selectPos
     * 1 the flags become false, true, false. An index outside the list leaves nothing selected.
     * notifyDataSetChanged makes getView repaint the backgrounds.
     */
    public void selectDeselectCategory(int selectPos)
    {
        for(int i=0;i<categoryList.size();i++)
        {
            categoryList.get(i).mIsSelected=false;
            if(i==selectPos) {
                categoryList.get(i).mIsSelected=true;
            }
        }
        notifyDataSetChanged();
    }

    // Recycling to Views
    public static class ViewHolder
    {
        public TextView m_tvCatName;
        public TextView m_tvCount;
        public ImageView m_ivCatImage;
    }
    /**
     * Only the reference is replaced: no notifyDataSetChanged is called and no first-row selection
     * is set, so the caller has to refresh the view.
     */
    public void updatedata(List<CategoryVo> resp)
    {
        categoryList=resp;
    }
}
