/*
 * Drives a RecyclerView of greeting cards in one category, with one extra slot at the end that
 * shows a blank card. Each real row shows a thumbnail, landscape on tablets and portrait
 * otherwise. A row also shows an overlay with a download button while the card's PNG is missing
 * under ROOT_PATH/<card images folder>/<categoryId>. Tapping the overlay or the button passes the
 * position to the host activity. That host must be a DrawerActivity on tablets and a
 * ListCardsActivity otherwise. After a download, hideDownload rebinds every row so the overlay
 * check runs again.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.DeviceUtils;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.core.ScaleImageView;
import com.torvivel.ecard.interfaces.RecyclerOnItemClickListener;
import com.torvivel.ecard.view.DrawerActivity;
import com.torvivel.ecard.view.ListCardsActivity;
import com.torvivel.ecard.vo.CardVo;

import java.io.File;
import java.util.List;

public class ListCardRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<CardVo> m_cardList;
    /**
     * Last position tapped on an overlay or download button; the click handlers write it before
     * calling the activity.
     */
    public int m_position;
    /**
     * Path of the full card image for the row bound most recently. The card-row branch computes
     * it, and the overlay check later in the same bind reads it.
     */
    public String categoryCardPath;
    /**
     * The listener passed to this adapter; it handles the clicks of this adapter's rows.
     */
    public RecyclerOnItemClickListener mItemClickListener;
    /**
     * True on tablets according to DeviceUtils.checkIsTab. If that check throws, it stays false
     * and the phone path with ListCardsActivity is used.
     */
    public boolean m_isTab = false;
    public String m_categoryId;

    public ListCardRecyclerViewAdapter(Context context, List<CardVo> list, String categoryId, RecyclerOnItemClickListener itemClickListener) {
        this.context = context;
        this.m_cardList = list;
        mItemClickListener = itemClickListener;
        try {
            m_isTab = DeviceUtils.checkIsTab(this.context);
        } catch (Throwable t) {
            CustomLogHandler.printErrorlog(t);
        }
        m_categoryId = categoryId;
    }

    @Override
    public int getItemCount() {
        // One slot beyond the cards: with 5 cards, positions 0 to 4 are cards and position 5 is
        // the blank card.
        return m_cardList.size()+1;
    }

    public void hideDownload() {
        // Only triggers a full rebind; onBindViewHolder then hides each overlay whose card file
        // now exists.
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CardListViewHolder viewHolder = (CardListViewHolder) holder;
        // The position is stored in the views' tags so each listener can tell which row it belongs
        // to. Both click paths below behave the same.
        viewHolder.m_rlAlpha.setTag(R.id.TAG_KEY_POSITION, position);
        viewHolder.m_ibDownload.setTag(R.id.TAG_KEY_POSITION, position);
        File categoryFile;
        viewHolder.m_rlAlpha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                m_position = Integer.parseInt(view.getTag(R.id.TAG_KEY_POSITION)
                        .toString());
                // The cast is chosen by m_isTab, so a host activity of the other type throws
                // ClassCastException here.
                if (m_isTab) {
                    ((DrawerActivity) context).callDownloadCard(m_position);
                } else {
                    ((ListCardsActivity) context).downloadCard(m_position);
                }
            }
        });

        viewHolder.m_ibDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                m_position = Integer.parseInt(view.getTag(R.id.TAG_KEY_POSITION)
                        .toString());
                if (m_isTab) {
                    ((DrawerActivity) context).callDownloadCard(m_position);
                } else {
                    ((ListCardsActivity) context).downloadCard(m_position);
                }
            }
        });


        // position == size is the extra trailing slot. It gets wrap-content layout params and the
        // blank card bitmap, with the progress bar and overlay hidden, so nothing there can start
        // a download.
        if (position == m_cardList.size()) {
            RelativeLayout.LayoutParams lprms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.m_imageScaleView.setLayoutParams(lprms);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_blank_card);
            viewHolder.m_imageScaleView.setImageBitmap(bitmap);
            viewHolder.m_prgb.setVisibility(View.GONE);
            viewHolder.m_rlAlpha.setVisibility(View.GONE);
        } else {
            try {
                if (m_isTab)
                    categoryFile = new File(m_cardList.get(position).getCardThumbnailLand());
                else
                    categoryFile = new File(m_cardList.get(position).getCardThumbnailPort());
                // A missing thumbnail and one that fails to decode both fall back to the list
                // placeholder drawable.
                if (categoryFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(categoryFile.toString());
                    if (bitmap != null) {
                        viewHolder.m_imageScaleView.setImageBitmap(bitmap);
                    } else {
                        viewHolder.m_imageScaleView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_category_icon_list_place_holder));
                    }
                } else {
                    viewHolder.m_imageScaleView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_category_icon_list_place_holder));
                }


                categoryCardPath = Constant.ROOT_PATH + File.separator + context.getString(R.string.card_images_folder) + File.separator + m_categoryId + File.separator + m_cardList.get(position).getCardId() + ".png";
                File cardPath = new File(categoryCardPath);

                // This adapter only ever sets the flag to true, so once the file has been seen the
                // VO stays marked as selected.
                if (cardPath.exists()) {
                    m_cardList.get(position).setisSelected(true);
                }
            } catch (Throwable t) {
                CustomLogHandler.printErrorlog(t);
            }
        }

        // Skipped for the trailing slot. For card rows the overlay stays visible until the
        // downloaded PNG exists; once <categoryId>/<cardId>.png is present, the overlay is hidden.
        if (position < m_cardList.size()) {
            File successFile = new File(categoryCardPath);
            if (successFile.exists()) {
                viewHolder.m_rlAlpha.setVisibility(View.GONE);
            } else {
                viewHolder.m_rlAlpha.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_staggered_list_card, parent, false);
        RecyclerView.ViewHolder holder= new CardListViewHolder(view);

        return holder;
    }

    // Provide a reference to the views for each data item
  public final class CardListViewHolder extends RecyclerView.ViewHolder {
        public ScaleImageView m_imageScaleView;
        public ProgressBar m_prgb;
        public RelativeLayout m_rlAlpha;
      public ImageView mivDel;
        public ImageButton m_ibDownload;


        /**
         * Returns the holder the constructor stored in the view's tag, or builds a new one.
         */
        public CardListViewHolder get(View view) {
            if (view.getTag() instanceof CardListViewHolder) {
                return (CardListViewHolder) view.getTag();
            }
            return new CardListViewHolder(view);
        }


        public CardListViewHolder(View v) {
            super(v);
            m_imageScaleView = (ScaleImageView) v.findViewById(R.id.lc_ivScaleCard);
            m_prgb = (ProgressBar) v.findViewById(R.id.lc_pgbrloading);
            m_rlAlpha = (RelativeLayout) v.findViewById(R.id.lc_rlAlpha);
            mivDel = (ImageView) v.findViewById(R.id.lc_ivDeleteScaleCard);
            m_ibDownload = (ImageButton) v.findViewById(R.id.rslc_btnDownload);
            // New rows start with the delete icon hidden, the overlay shown and 10 of image
            // padding. onBindViewHolder then sets the overlay for each position.
            mivDel.setVisibility(View.GONE);
            m_rlAlpha.setVisibility(View.VISIBLE);
            m_imageScaleView.setPadding(10,10,10,10);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // Reads the holder's position when clicked, not the position it was bound
                        // with.
                        mItemClickListener.onItemClick(v, CardListViewHolder.this.getPosition());
                    }
                }
            });
            v.setTag(this);
        }
    }

    /**
     * Small holder that tags its view with itself, so the static get can return the existing
     * holder instead of creating another.
     */
    public static final class ImageGalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageGalleryViewHolder(View view) {
            super(view);
            view.setTag(this);
        }

        public static ImageGalleryViewHolder get(View view) {
            if (view.getTag() instanceof ImageGalleryViewHolder) {
                return (ImageGalleryViewHolder) view.getTag();
            }
            return new ImageGalleryViewHolder(view);
        }
    }


}
