/*
 * Shows card thumbnails in a grid backed by a list of CardVo, loading each image asynchronously
 * with Picasso. onCreateViewHolder inflates a row and wraps it in a CardListViewHolder, which
 * looks up the scaling image view and the progress bar once. onBindViewHolder loads the portrait
 * thumbnail into the image view, with a placeholder drawable as the error fallback. It hides the
 * progress bar whether the load succeeds or fails.
 */
package com.torvivel.ecard.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wg.framework.log.CustomLogHandler;
import com.torvivel.ecard.R;
import com.torvivel.ecard.core.ScaleImageView;
import com.torvivel.ecard.vo.CardVo;

import java.util.ArrayList;

/**
 * PremiumPackRecyclerAdapter - Shows card thumbnails in a staggered grid
 */
public class PremiumPackRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

	private Context m_context;
	private ArrayList<CardVo> m_cardList;

	public PremiumPackRecyclerAdapter(Context context, ArrayList<CardVo> cardList) {

		m_context = context;
		m_cardList = cardList;
	}

	@Override
	public int getItemViewType(int position) {
		// Because each position returns its own view type, RecyclerView reuses a holder only for
		// the same position it was created for.
		return position;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		// The cast holds because onCreateViewHolder only creates CardListViewHolder instances.
		final CardListViewHolder m_holder = (CardListViewHolder) holder;

		try {
			Picasso.with(m_context)
					.load(m_cardList.get(position).getCardThumbnailPort())
					.error(m_context.getResources().getDrawable(R.drawable.ic_thumbnail_placeholder))
					.into(m_holder.m_imageScaleView, new Callback() {

						@Override
						public void onSuccess() {
							m_holder.m_prgb.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							// On a failed load Picasso shows the error drawable, so the spinner is
							// hidden on this path too.
							m_holder.m_prgb.setVisibility(View.GONE);
						}
					});
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {

		final View view = LayoutInflater.from(m_context).inflate(R.layout.row_staggered_list_card, viewGroup, false);
		return new CardListViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return m_cardList.size();
	}

	public static final class CardListViewHolder extends ViewHolder {
		ScaleImageView m_imageScaleView;
		ProgressBar m_prgb;

		CardListViewHolder(View itemView) {
			super(itemView);
			m_imageScaleView = (ScaleImageView) itemView.findViewById(R.id.lc_ivScaleCard);
			m_prgb = (ProgressBar) itemView.findViewById(R.id.lc_pgbrloading);

			// The padding is ten pixels on every side.
			m_imageScaleView.setPadding(10, 10, 10, 10);

			// Storing the holder on the view lets get() recover it later instead of building a new
			// one.
			itemView.setTag(this);
		}

		public static CardListViewHolder get(View view) {
			// Returns the holder already tagged on the view; otherwise it constructs one, and that
			// constructor also tags the view.
			return (view.getTag() instanceof CardListViewHolder) ? (CardListViewHolder) view.getTag()
					: new CardListViewHolder(view);
		}
	}
}
