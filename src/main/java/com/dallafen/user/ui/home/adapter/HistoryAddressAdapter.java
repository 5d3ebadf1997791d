/*
 * Reuses the item_address layout to list saved history addresses. Each row shows only the send
 * address in the title view and hides the current marker and the second address line.
 */
package com.dallafen.user.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dallafen.user.R;
import com.dallafen.user.ui.home.model.HistoryAddressModel;

public class HistoryAddressAdapter extends BGARecyclerViewAdapter<HistoryAddressModel> {
    public HistoryAddressAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_address);

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, HistoryAddressModel model) {
        // Both views are hidden on every bind, so a recycled row never shows them, whatever its
        // previous content.
        helper.getTextView(R.id.tv_current).setVisibility(View.GONE);
        helper.setText(R.id.tv_poi,model.getSendaddress());
        helper.getTextView(R.id.tv_address).setVisibility(View.GONE);
    }
}
