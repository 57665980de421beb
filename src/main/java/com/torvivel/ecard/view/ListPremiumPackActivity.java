/*
 * Shows the premium packs of one category in a grid, using a category name and a serialized pack
 * list passed in the intent extras. Tapping a pack opens ListCardsActivity with that pack's object
 * id, category id, name, product id and zip references, along with the category name and a CALLER
 * value. The toolbar's up button and the back key both just finish the activity. onDestroy clears
 * the view and list references.
 */
package com.torvivel.ecard.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torvivel.ecard.R;
import com.torvivel.ecard.adapter.PremiumPackGridAdapter;
import com.torvivel.ecard.core.BaseActivity;
import com.torvivel.ecard.vo.PurchaseVo;

import java.util.ArrayList;

/**
 * Lists the premium packs of a category in a grid.
 */
public class ListPremiumPackActivity extends BaseActivity {

    private GridView m_gvListCard;
    private Bundle m_extra;
    private String m_categoryName;
    private Toolbar m_toolbar;
    private ArrayList<PurchaseVo> m_alPremiumPackList;

    /**
     * Loads the layout and fills the grid with the premium packs passed in the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listpremiumpackactivity_layout);

        // Must run before the extras are read, because setTitle below needs the support action bar
        // that initViews installs.
        initViews();

        m_extra = getIntent().getExtras();

        // Without extras the grid gets no adapter and no click listener, and the title is not set.
        if (m_extra != null) {
            m_categoryName = m_extra.getString("CATEGORY_NAME");
            getSupportActionBar().setTitle(m_categoryName);
            // The list stored under "PRODUCT_PACK" backs both the adapter and the click handler,
            // so a grid position indexes the same pack in both.
            m_alPremiumPackList = (ArrayList<PurchaseVo>) m_extra.getSerializable("PRODUCT_PACK");
            m_gvListCard.setAdapter(new PremiumPackGridAdapter(ListPremiumPackActivity.this, m_alPremiumPackList));

            m_gvListCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View view,
                                        int position, long arg3) {
                    Intent intent = new Intent(ListPremiumPackActivity.this,
                            ListCardsActivity.class);

                    intent.putExtra("CALLER", 20);
                    intent.putExtra("PREMIUM_OBJECT_ID", m_alPremiumPackList.get(position).getObjectId());
                    intent.putExtra("CATEGORY_ID", m_alPremiumPackList.get(position).getCategoryId());
                    intent.putExtra("PREMIUM_PACK_NAME", m_alPremiumPackList.get(position).getM_premPackName());
                    intent.putExtra("PRODUCT_ID", m_alPremiumPackList.get(position).getPremProductId());
                    intent.putExtra("PREMIUM_CARDS_ZIP_NAME", m_alPremiumPackList.get(position).getPremiumCardsZipName());
                    intent.putExtra("PREMIUM_CARDS_ZIP", m_alPremiumPackList.get(position).getM_PremiumPackZipRefID());
                    // The category name is passed on from this activity's own extras rather than
                    // taken from the pack.
                    intent.putExtra("CATEGORY_NAME", m_categoryName);
                    startActivity(intent);

                }
            });
        }
    }

    /**
     * Initializes the views.
     */
    @Override
    public void initViews() {
        m_toolbar = (Toolbar) findViewById(R.id.lpp_toolbar);
        m_gvListCard = (GridView) findViewById(R.id.lpp_gvCards);

        setSupportActionBar(m_toolbar);
        // Shows the up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Handles the option menu items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isReturnValue = false;
        switch (item.getItemId()) {

            // Up finishes this activity instead of navigating to a declared parent, matching the
            // back key.
            case android.R.id.home: {
                finish();
                isReturnValue = true;
                break;
            }

            default: {
                // Any other item is handed to BaseActivity, and its result is returned.
                isReturnValue = super.onOptionsItemSelected(item);
                break;
            }
        }
        return isReturnValue;
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly without calling super.onBackPressed.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and drops the toolbar, grid and pack list.
        clearView();
    }

    @Override
    public void clearView() {
        super.clearView();
        m_toolbar = null;
        m_gvListCard = null;
        m_alPremiumPackList = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
