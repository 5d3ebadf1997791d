/*
 * Shows Baidu POI results in item_address rows, one row per name and address. A row type chosen
 * with setType controls a "current" marker. With type 0, only the first row shows it.
 */
package com.dallafen.user.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dallafen.user.R;

public class AddressAdapter extends BGARecyclerViewAdapter<PoiInfo> {
    /**
     * Defaults to 0, so the first-row marker logic applies unless setType picks another value.
     */
    private int type;
    public AddressAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_address);

    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, PoiInfo model) {
        helper.setText(R.id.tv_poi,model.name);
        helper.setText(R.id.tv_address,model.address);
        // For any type other than 0, tv_current's visibility is not set here. It stays as the
        // layout or an earlier binding of the recycled view left it.
        if(type==0){
            if(position==0){
                helper.getTextView(R.id.tv_current).setVisibility(View.VISIBLE);
            }else {
                helper.getTextView(R.id.tv_current).setVisibility(View.GONE);
            }
        }
    }
}
