// Stand-in for the WheelView library's ArrayWheelAdapter: one text row per item, styled by the owning WheelView.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mList = new ArrayList<>();

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // Same row height as WheelView uses for centring
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * mContext.getResources().getDisplayMetrics().density)));
        tv.setGravity(Gravity.CENTER);
        tv.setText(String.valueOf(getItem(position)));
        WheelView<?> wheel = (WheelView<?>) parent;
        WheelView.WheelViewStyle style = wheel.getStyle();
        boolean selected = position == wheel.getSelection();
        tv.setTextColor(selected ? style.selectedTextColor : style.textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        return tv;
    }
}
