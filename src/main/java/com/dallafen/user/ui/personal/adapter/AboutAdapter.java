/*
 * Fills rows of the item_about layout from WebContentModel items, showing a one-based index, the
 * title and the summary of each item.
 */
package com.dallafen.user.ui.personal.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dallafen.user.R;
import com.dallafen.user.ui.personal.model.WebContentModel;

public class AboutAdapter extends BGARecyclerViewAdapter<WebContentModel> {
    public AboutAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_about);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, WebContentModel model) {
        // Position is zero-based, so the first row shows "1". position + 1 is added first, and
        // then + "" turns the sum into a String.
        viewHolderHelper.setText(R.id.tv_position, position + 1 + "");
        viewHolderHelper.setText(R.id.tv_title, model.getTitle());
        viewHolderHelper.setText(R.id.tv_content, model.getSummury());
    }
}
