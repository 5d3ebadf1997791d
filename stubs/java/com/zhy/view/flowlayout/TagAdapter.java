// Stand-in for the flow-layout library's TagAdapter: supplies one view per tag to a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> mDatas;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
