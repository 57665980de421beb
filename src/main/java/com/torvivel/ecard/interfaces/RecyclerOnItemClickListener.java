package com.torvivel.ecard.interfaces;

import android.view.View;

/**
 * Click callback of the RecyclerView adapters: the tapped view and its adapter position.
 */
public interface RecyclerOnItemClickListener {
	void onItemClick(View view, int position);
}
