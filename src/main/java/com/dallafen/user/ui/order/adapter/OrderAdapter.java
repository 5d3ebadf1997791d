/*
 * Fills each order row of a RecyclerView from an OrderModel, through the fillData callback that
 * BGARecyclerViewAdapter calls for each position. The order id, start and end addresses, time and
 * a status label go into fixed text views of item_order. The label comes from the numeric state.
 * For states 2 and 3 it also depends on the isGetpackage or isComment flag.
 */
package com.dallafen.user.ui.order.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dallafen.user.R;
import com.dallafen.user.ui.order.model.OrderModel;

public class OrderAdapter extends BGARecyclerViewAdapter<OrderModel> {


    /**
     * Every row is inflated from item_order, so each view id that fillData sets must exist in that
     * layout.
     */
    public OrderAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_order);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OrderModel model) {
        helper.setText(R.id.tv_order_number,model.getId());
        // Address and detail are joined with no separator, so "A" and "B" show as "AB". The end
        // address below is built the same way.
        helper.setText(R.id.tv_start,model.getFromaddress()+model.getFromdetail());
        helper.setText(R.id.tv_end,model.getRecivaddress()+model.getRecivdetail());
        helper.setText(R.id.tv_time,model.getAddtime());
        // A state that is not a plain decimal integer makes parseInt throw NumberFormatException
        // while the row is being bound.
        int state = Integer.parseInt(model.getState());
        if(state==0){
            // Only unpaid orders get the underline; the paint's other flags stay.
            helper.getTextView(R.id.tv_order_status).getPaint().setUnderlineText(true); //下划线
        }else{
            // Rows are recycled, so the underline must be cleared here. Otherwise a reused row
            // that once showed state 0 would keep it.
            helper.getTextView(R.id.tv_order_status).getPaint().setUnderlineText(false);
        }
        // States 7, 8 and any value not listed show no status text, not a recycled row's.
        helper.setText(R.id.tv_order_status,"");
        switch (state){

            case 0:
                helper.setText(R.id.tv_order_status,"待支付");
                break;

            case 1:
                helper.setText(R.id.tv_order_status,"待接单");
                break;

            case 2:
                // Under state 2, only "0" or "1" sets a label; any other flag value leaves the
                // blank text set above.
                if(model.getIsGetpackage().equals("0"))
                    helper.setText(R.id.tv_order_status,"待取件");
                else if(model.getIsGetpackage().equals("1"))
                    helper.setText(R.id.tv_order_status,"取件中");
                break;

            case 3:
                // Under state 3 the same rule applies to isComment: values other than "0" and "1"
                // leave the text blank.
                if(model.getIsComment().equals("0"))
                    helper.setText(R.id.tv_order_status,"待评价");
                else if(model.getIsComment().equals("1"))
                    helper.setText(R.id.tv_order_status,"已完成");
                break;

            // States 4, 5 and 9 fall through to one shared label.
            case 4:
            case 5:
            case 9:
                helper.setText(R.id.tv_order_status,"已取消");
                break;

            case 6:
                helper.setText(R.id.tv_order_status,"送件中");
                break;

        }
    }
}
