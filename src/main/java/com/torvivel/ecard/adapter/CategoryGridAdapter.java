/*
 * Binds a list of CategoryVo entries to grid cells. getCount reports the list size. getView
 * inflates grid_item_layout only when no recycled cell is given, and caches its child views in a
 * ViewHolder stored as the cell's tag. It then fills in the name, the card count and an icon
 * decoded from a file path. If the icon file is missing or fails to decode, the image view is
 * cleared and a placeholder becomes the container background instead. Any exception during binding
 * is logged, and the possibly partly filled cell is still returned.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.R;
import com.wg.framework.media.ImageLoader;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.util.List;

/**
 * This class is used to display Categories
 * in a Grid
 */
public class CategoryGridAdapter extends BaseAdapter
{
    public Context m_context;
    public List<CategoryVo> m_alCategories;
    public ImageLoader m_imgLoader;

    public CategoryGridAdapter(Context p_context, List<CategoryVo> p_alCategories)
    {
        this.m_context = p_context;
        this.m_alCategories = p_alCategories;
        m_imgLoader = new ImageLoader(m_context);
    }

    @Override
    public int getCount()
    {
        // There is no null check here, so the list given to the constructor must not be null.
        return m_alCategories.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position boxed as an Integer, not the CategoryVo, so a caller that wants the
        // category must index m_alCategories itself.
        return position;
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
            if (convertView == null)
            {
                LayoutInflater layoutInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the inflater does not apply the root
                // element's layout params from its container.
                rowView = layoutInflater.inflate(R.layout.grid_item_layout, null);

                // Intializing View Holder
                viewHolder = new ViewHolder();

                // View of Gridview Item Layout
                viewHolder.m_tvCatName = (TextView) rowView.findViewById(R.id.gi_tvCardCat);
                viewHolder.m_tvCount = (TextView) rowView.findViewById(R.id.gi_tvCardCount);
                viewHolder.m_rlCatImage = (RelativeLayout) rowView.findViewById(R.id.gi_rlCatImage);
                viewHolder.m_Gridimage = (ImageView) rowView.findViewById(R.id.mimage);
                // The holder is kept as the tag so that recycled cells skip the findViewById
                // lookups in the else branch.
                rowView.setTag(viewHolder);

            } else
            {
                // Recycle existing view
                viewHolder = (ViewHolder) rowView.getTag();
            }

            // Filling Data in Grid Item Layout
            viewHolder.m_tvCatName.setText(m_alCategories.get(position).getCategoryName());
            // Prefixing with an empty string turns the int into text; passing the int itself to
            // setText would treat it as a string resource id.
            viewHolder.m_tvCount.setText("" + m_alCategories.get(position).getCardsCount());

            //Loading image from file

            File imgFile =new File(m_alCategories.get(position).getCategoryIconGridName());
            // There are three outcomes: the file exists and decodes, it exists but decoding
            // returns null, or it is missing. Each one sets both the image and the background,
            // overwriting whatever a recycled cell showed before.
            if(imgFile.exists())
            {
                Bitmap bmp= ImageLoader.decodeFile(imgFile);
                // The drawable is built before the null check but is only used in the branch where
                // the bitmap decoded.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(m_context.getResources(), bmp);

                if(bmp!=null)
                {
                    // The placeholder background a recycled cell may still carry is removed, so
                    // only the decoded icon shows.
                    viewHolder.m_rlCatImage.setBackgroundDrawable(null);
                    viewHolder.m_Gridimage.setImageDrawable(bitmapDrawable);
                }
                else
                {
                    viewHolder.m_Gridimage.setImageDrawable(null);
                    viewHolder.m_rlCatImage.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.ic_category_icon_grid_place_holder));
                }
            }else{
                viewHolder.m_Gridimage.setImageDrawable(null);
                viewHolder.m_rlCatImage.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.ic_category_icon_grid_place_holder));
            }

        } catch (Exception e)
        {
            CustomLogHandler.printErrorlog(e);
        }
        return rowView;
    }

    /**
     * View Holder
     */
    public static class ViewHolder
    {
        public TextView m_tvCatName;
        public TextView m_tvCount;
        public RelativeLayout m_rlCatImage;
        public ImageView m_Gridimage;

    }
}
