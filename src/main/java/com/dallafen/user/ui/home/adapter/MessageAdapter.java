/*
 * Fills item_message rows from WebContentModel items, putting the title in tv_title and the
 * summary in tv_content.
 */
package com.dallafen.user.ui.home.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dallafen.user.R;
import com.dallafen.user.ui.personal.model.WebContentModel;

public class MessageAdapter extends BGARecyclerViewAdapter<WebContentModel> {
    public MessageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_message);

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, WebContentModel model) {
        helper.setText(R.id.tv_title,model.getTitle());
        // The getter is called by its declared name, getSummury.
        helper.setText(R.id.tv_content,model.getSummury());
    }
}
