/*
 * Shows clipart thumbnails in a RecyclerView grid, loading each one from a file named by the
 * clipart's object id inside the folder given as cardPath. updateClipartData replaces both the
 * list and the folder, then rebinds every row. onBindViewHolder decodes the file into the shared
 * m_bmp field and picks a display size from the screen density and dimensions. Where that size
 * differs from the bitmap's, it scales the bitmap through ImageHelper. Row clicks go to the
 * RecyclerOnItemClickListener with the row's layout position.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.media.ImageHelper;
import com.torvivel.ecard.R;
import com.torvivel.ecard.interfaces.RecyclerOnItemClickListener;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.vo.ClipartVo;

import java.io.File;
import java.util.ArrayList;

public class ClipartRecyclerApdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ClipartVo> m_imgList;
    public Context m_context;
    /**
     * The listener passed to this adapter; it handles the clicks of this adapter's rows.
     */
    public RecyclerOnItemClickListener mItemClickListener;
    public Bitmap m_bmp;
    /**
     * Target size for the row being bound; every bind overwrites it, so it only holds meaning
     * within a single onBindViewHolder call.
     */
    public int m_bmpHeight, m_bmpWidth;
    public String m_CardPath;

    public ClipartRecyclerApdapter(Context context, ArrayList<ClipartVo> imgList, String cardPath, RecyclerOnItemClickListener itemClickListener) {
        m_context = context;
        m_imgList = imgList;
        m_CardPath = cardPath;
        mItemClickListener = itemClickListener;

    }

    @Override
    public int getItemCount() {
        return m_imgList.size();
    }


    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position and never gives one row's view to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void updateClipartData(ArrayList<ClipartVo> cliparts, String cardPath) {

        m_imgList = cliparts;
        m_CardPath = cardPath;
        notifyDataSetChanged();
    }
    /**
     * Returns the holder kept as the view's tag, or wraps the view in a new holder when the tag
     * holds anything else.
     */
    public ClipartListViewHolder get(View view) {
        if (view.getTag() instanceof ClipartListViewHolder) {
            return (ClipartListViewHolder) view.getTag();
        }
        return new ClipartListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ClipartListViewHolder viewHolder = (ClipartListViewHolder) holder;
        // Screens reported by CommonUtils as taller than 800 and wider than 400 get 10 of padding
        // around the tile. The same test below shows their bitmaps unscaled.
        if(CommonUtils.getDeviceHeight(m_context) > 800 && CommonUtils.getDeviceWidth(m_context) > 400)
		{
			viewHolder.m_layout.setPadding(10, 10, 10, 10);
		}
        try {
            File imageFile = new File(m_CardPath + File.separator + m_imgList.get(position).getObjectId());

            // m_bmp is a field shared by all rows; it and the row's image are cleared when this
            // row's file is missing.
            if (imageFile.exists()) {
                m_bmp = BitmapFactory.decodeFile(m_CardPath + File.separator + m_imgList.get(position).getObjectId());
            } else {
                m_bmp = null;
                viewHolder.imageView.setImageDrawable(null);
            }

                // Catching Throwable also covers OutOfMemoryError from decoding or scaling, so a
                // failing image is only logged and the row keeps whatever it showed before.
                try {

                    if (m_bmp != null) {
                        // Below density 240 the bitmap shrinks by 1.5, so 300x150 becomes 200x100
                        // after the int cast. Higher densities either keep the full size on large
                        // screens or halve it, so 300x150 becomes 150x75.
                        if (CommonUtils.getDeviceDensity(m_context) < 240) {
                            m_bmpHeight = (int) (m_bmp.getHeight() / 1.5);
                            m_bmpWidth = (int) (m_bmp.getWidth() / 1.5);
                        } else {
                            if(CommonUtils.getDeviceHeight(m_context) > 800 && CommonUtils.getDeviceWidth(m_context) > 400)
                            {
                                viewHolder.imageView.setImageBitmap(m_bmp);
                            // Returning here skips the scaleImage call at the end, which only the
                            // low-density branch reaches.
                            return;
                            }
                            else
							{

								m_bmpHeight = m_bmp.getHeight() / 2;
								m_bmpWidth = m_bmp.getWidth() / 2;
								Bitmap bmp = ImageHelper.scaleImage(m_bmp, m_bmpWidth, m_bmpHeight);
								viewHolder.imageView.setImageBitmap(bmp);
								return;
							}
                        }
                        Bitmap bmp = ImageHelper.scaleImage(m_bmp, m_bmpWidth, m_bmpHeight);
                        viewHolder.imageView.setImageBitmap(bmp);
                    }
                } catch (Throwable e) {
                    CustomLogHandler.printErrorlog(e);
                }
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(m_context).inflate(R.layout.row_staggered_clipart, parent, false);
        RecyclerView.ViewHolder holder = new ClipartListViewHolder(view);
        return holder;
    }

    public final class ClipartListViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public FrameLayout m_layout;

        public ClipartListViewHolder(final View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.clp_ivCard);
            m_layout = (FrameLayout) view.findViewById(R.id.rscl_frame);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is read when the click happens, so it matches the current
                        // layout even after items have moved.
                        mItemClickListener.onItemClick(v, ClipartListViewHolder.this.getLayoutPosition());
                    }
                }
            });

        }
    }
}
