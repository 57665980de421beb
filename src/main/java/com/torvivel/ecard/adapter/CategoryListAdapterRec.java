/*
 * Shows the category list in a RecyclerView. onCreateViewHolder inflates list_item_layout into a
 * MyViewHolder, and onBindViewHolder fills in the name, the count and the icon and attaches a
 * click handler to the row container. In tab mode the constructor flags the first category as
 * selected, and clicks are forwarded to the RecyclerOnItemClickListener with the bound position.
 * Otherwise a click starts ListCardsActivity for a result with request code 8, passing the
 * category's id, object id, name and list icon path as extras. This route requires the context to
 * be an AppCompatActivity.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivel.ecard.R;
import com.torvivel.ecard.interfaces.RecyclerOnItemClickListener;
import com.torvivel.ecard.view.ListCardsActivity;
import com.torvivel.ecard.vo.CategoryVo;

import java.io.File;
import java.util.List;

/**
 * This class is used to display the categories in
 * list form.
 */
public class CategoryListAdapterRec extends RecyclerView.Adapter<CategoryListAdapterRec.MyViewHolder>
{

    public List<CategoryVo> categoryList;
    public Context m_context;
    public boolean m_isTab=false;
    /**
     * This listener may be null; a tab-mode click then does nothing.
     */
    public RecyclerOnItemClickListener mItemClickListener;


    public CategoryListAdapterRec(Context p_context, List<CategoryVo> p_alOfferList, boolean p_isTab, RecyclerOnItemClickListener mItemClickListener)
    {
        this.categoryList = p_alOfferList;
        this.m_context = p_context;
        this.mItemClickListener = mItemClickListener;
        this.m_isTab=p_isTab;
        // The first item's flag is set here, but onBindViewHolder never reads mIsSelected, so this
        // adapter itself draws no highlight.
        if(m_isTab && p_alOfferList!=null && !p_alOfferList.isEmpty())
            p_alOfferList.get(0).mIsSelected=true;
    }

    @Override
    public int getItemCount()
    {
        // There is no null check here, so the list must not be null.
        return categoryList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int p_position)
    {
        // Setting Views Data
        holder.m_tvCatName.setText(categoryList.get(p_position).getCategoryName());
        holder.m_tvCount.setTextSize(21);
        holder.m_tvCount.setText("" + categoryList.get(p_position).getCardsCount());

        if(categoryList.size()>0)
        {
            // Setting Views Data
            holder.m_tvCatName.setText(categoryList.get(p_position).getCategoryName());
            holder.m_tvCount.setTextSize(21);
            holder.m_tvCount.setText("" + categoryList.get(p_position).getCardsCount());

            // A missing file or a failed decode both show the placeholder, replacing any bitmap a
            // reused holder still displays.
            File imgFile=new File(categoryList.get(p_position).getCategoryIconListName());
            if(imgFile.exists())
            {
                //Decoding file
                Bitmap bitmap = BitmapFactory.decodeFile(categoryList.get(p_position).getCategoryIconListName());
                if (bitmap != null)
                {
                    holder.m_ivCatImage.setImageBitmap(bitmap);
                } else
                {
                    // Setting the Place holder image
                    holder.m_ivCatImage.setImageDrawable(m_context.getResources().getDrawable(R.drawable.ic_category_icon_list_place_holder));
                }
            }else{
                // Place holder image
                holder.m_ivCatImage.setImageDrawable(m_context.getResources().getDrawable(R.drawable.ic_category_icon_list_place_holder));
            }
            // A new listener replaces the holder's previous one on every bind. It captures
            // p_position at bind time and reads categoryList with that index when clicked.
            holder.rl_main_category.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Tab mode only reports the click; the listener decides what to do with the
                    // position.
                    if(m_isTab==true)
                    {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(view, p_position);
                        }
                    }else
                    {
                        // startActivityForResult with request code 8 is called on m_context cast
                        // to AppCompatActivity, so any other kind of Context throws
                        // ClassCastException on click.
                        Intent intentMyCategories = new Intent(m_context, ListCardsActivity.class);
                        // ListCardsActivity receives the category under these four string keys.
                        intentMyCategories.putExtra("CATEGORY_ID", categoryList.get(p_position).getCategoryId());
                        intentMyCategories.putExtra("OBJECT_ID", categoryList.get(p_position).getObjectId());
                        intentMyCategories.putExtra("CATEGORY_NAME", categoryList.get(p_position).getCategoryName());
                        intentMyCategories.putExtra("CATEGORY_ICON_NAME", categoryList.get(p_position).getCategoryIconListName());
                        ((AppCompatActivity) m_context).startActivityForResult(intentMyCategories, 8);
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView, which attaches the view itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_layout, parent, false);
        return new MyViewHolder(rowView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView m_tvCatName;
        public TextView m_tvCount;
        public ImageView m_ivCatImage;
        public RelativeLayout rl_main_category;

        /**
         * The constructor is private, so only this adapter creates holders; the four view lookups
         * run once per holder, not once per bind.
         */
        private MyViewHolder(View itemView)
        {
            super(itemView);

            // List Item layout Views
            m_tvCatName =  itemView.findViewById(R.id.li_tvCatName);
            m_ivCatImage =  itemView.findViewById(R.id.li_ivCatImage);
            m_tvCount =  itemView.findViewById(R.id.li_tvCounter);
            rl_main_category =  itemView.findViewById(R.id.rl_main_category);

        }
    }

}
