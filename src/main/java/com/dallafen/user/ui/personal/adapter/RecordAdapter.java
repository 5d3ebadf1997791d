/*
 * Fills item_record rows from RecordModel items with the type, the amount and the time, and
 * colours the amount by its sign.
 */
package com.dallafen.user.ui.personal.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dallafen.user.R;
import com.dallafen.user.ui.personal.model.RecordModel;

public class RecordAdapter extends BGARecyclerViewAdapter<RecordModel> {
    public RecordAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_record);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, RecordModel model) {
        viewHolderHelper.setText(R.id.tv_type, model.getType());
        viewHolderHelper.setText(R.id.tv_money, model.getMoney1());
        viewHolderHelper.setText(R.id.tv_date, model.getAddtime());
        // The colour is set only for a non-empty amount. An empty or null amount leaves the text
        // colour as it is.
        if (!TextUtils.isEmpty(model.getMoney1())) {
            // Any "-" in the amount string, as in "-50.00", shows it in black. Other amounts, such
            // as "50.00", use the pink colour resource.
            if (model.getMoney1().contains("-")) {
                viewHolderHelper.setTextColor(R.id.tv_money, Color.BLACK);
            } else {
                viewHolderHelper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.pink));
            }
        }
    }
}
