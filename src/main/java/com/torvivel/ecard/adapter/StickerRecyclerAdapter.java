/*
 * Shows sticker images in a RecyclerView and passes row clicks to a listener. Each row holds an
 * image decoded from ROOT_PATH/sticker/<sticker name>, scaled by screen density and size. The
 * holder is an inner class because it reads m_context to decide its padding, and its click handler
 * calls mItemClickListener with the row position.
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
import com.torvivel.ecard.core.Constant;
import com.torvivel.ecard.interfaces.RecyclerOnItemClickListener;
import com.torvivel.ecard.utils.CommonUtils;
import com.torvivel.ecard.vo.StickersVo;

import java.io.File;
import java.util.List;

public class StickerRecyclerAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The listener passed to this adapter; it handles the clicks of this adapter's rows.
	 */
	public RecyclerOnItemClickListener mItemClickListener;

	public List<StickersVo> m_stickerList;
	public Context m_context;

	public StickerRecyclerAdapter(Context context, List<StickersVo> stickerList,
			RecyclerOnItemClickListener itemClickListener) {
		m_context = context;
		m_stickerList = stickerList;
		mItemClickListener = itemClickListener;

	}

	@Override
	public int getItemCount() {
		return (m_stickerList.size());
	}

	/**
	 * Returns the holder stored as the view's tag if there is one; otherwise it builds a new
	 * holder around the view.
	 */
	public ClipartListViewHolder get(View view) {
		if (!(view.getTag() instanceof ClipartListViewHolder)) {
			return new ClipartListViewHolder(view);
		}
		return ((ClipartListViewHolder) view.getTag());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int Position) {
		ClipartListViewHolder viewHolder = (ClipartListViewHolder) holder;

		try {
			// An empty list or a missing sticker file returns early, and no image is set for that
			// row.
			if (m_stickerList.size() <= 0)
				return;

			File file = new File(Constant.ROOT_PATH + File.separator
					+ "sticker" + File.separator
					+ m_stickerList.get(Position).getStickerName());
			if (!file.exists())
				return;
			try {
				Bitmap photo = BitmapFactory.decodeFile(Constant.ROOT_PATH
						+ File.separator
						+ "sticker"
						+ File.separator
						+ m_stickerList.get(Position)
								.getStickerName());
				Bitmap stickerImage = null;

				// Screens with density 240 or more that are taller than 800 and wider than 400
				// show the bitmap at full size. Other screens at that density halve it, so 300x300
				// becomes 150x150.
				if (CommonUtils.getDeviceDensity(m_context) >= 240) {
					if ((CommonUtils.getDeviceHeight(m_context) > 800)
							&& (CommonUtils.getDeviceWidth(m_context) > 400)) {
						viewHolder.imageView.setImageBitmap(photo);
					} else {
						stickerImage = ImageHelper.scaleImage(
										photo,
										photo.getWidth() / 2,
										photo.getHeight() / 2);
						viewHolder.imageView.setImageBitmap(stickerImage);
					}
				} else {
					// Screens below density 240 divide each side by 1.5 and truncate, so 300x300
					// becomes 200x200.
					stickerImage = ImageHelper
							.scaleImage(
									photo,
									(int) (photo.getWidth() / 1.5),
									(int) (photo.getHeight() / 1.5));
					viewHolder.imageView.setImageBitmap(stickerImage);
				}
			} catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);
			}
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		LayoutInflater inflater = LayoutInflater.from(m_context);
		View v = inflater
				.inflate(R.layout.row_staggered_clipart, parent, false);
		return new ClipartListViewHolder(v);
	}

	/**
	 * Every position gets its own view type, so a holder is only reused for the same position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	public final class ClipartListViewHolder extends
			RecyclerView.ViewHolder {
		public ImageView imageView;
		public FrameLayout m_layout;

		public ClipartListViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.clp_ivCard);
			m_layout = (FrameLayout) view.findViewById(R.id.rscl_frame);

			// Only large screens get the 10-pixel frame padding, which uses the same height and
			// width limits as the full-size case in onBindViewHolder.
			if ((CommonUtils.getDeviceHeight(m_context) > 800)
					&& (CommonUtils.getDeviceWidth(m_context) > 400)) {

				m_layout.setPadding(10, 10, 10, 10);
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						// The position comes from the holder at click time, not from the index it
						// was bound with.
						mItemClickListener.onItemClick(v, getPosition());
					}
				}
			});
		}
	}

}
