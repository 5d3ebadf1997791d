// Stand-in for the WheelView library's WheelView: a single-choice list whose centred row is the selection; wheels can be joined.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WheelView<T> extends ListView {

    public static class WheelViewStyle {
        public int selectedTextColor = 0xFF000000;
        public int textColor = 0xFF999999;
        public float textSize = 16;
        public float selectedTextSize = 20;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final int mRowHeight;
    // Blank rows above and below the items so the first and last items can reach the centre
    private final View mHeader;
    private final View mFooter;
    private int mPad = -1;
    private ArrayWheelAdapter<T> mAdapter;
    private List<T> mList = new ArrayList<>();
    private List<T> mJoinList;
    private int mSelection;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> mListener;
    private WheelView<String> mJoinWheel;
    private HashMap<String, List<String>> mJoinMap;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        mHeader = new View(context);
        mFooter = new View(context);
        addHeaderView(mHeader, null, false);
        addFooterView(mFooter, null, false);
        setOnItemClickListener((parent, view, position, id) -> {
            select(position - 1);
            snap();
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    int position = centerPosition();
                    if (position != mSelection) {
                        select(position);
                    }
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.setData(mList);
        setAdapter(adapter);
    }

    public void setWheelData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        if (mAdapter == null) {
            setWheelAdapter(new ArrayWheelAdapter<T>(getContext()));
        } else {
            mAdapter.setData(mList);
        }
        select(0);
        snap();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        invalidateViews();
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    /** The listener is told the current item at once, then on every change. */
    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
        if (listener != null && mSelection < mList.size()) {
            listener.onItemSelected(mSelection, mList.get(mSelection));
        }
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < mList.size()) {
            select(position);
            snap();
        }
    }

    public int getSelection() {
        return mSelection;
    }

    public T getSelectionItem() {
        return mSelection < mList.size() ? mList.get(mSelection) : null;
    }

    /** The joined wheel shows the list that joinDatas maps this wheel's current item to. */
    public void join(WheelView<String> wheel) {
        mJoinWheel = wheel;
    }

    public void joinDatas(HashMap<String, List<String>> map) {
        mJoinMap = map;
    }

    /** The items whose text is the key into joinDatas (kept in step with the data the joined wheel receives). */
    public void setJoinList(List<T> list) {
        mJoinList = list;
    }

    private void select(int position) {
        mSelection = position;
        invalidateViews();
        if (mJoinWheel != null && mJoinMap != null) {
            List<T> keys = mJoinList != null ? mJoinList : mList;
            Object key = position < keys.size() ? keys.get(position) : null;
            List<String> next = mJoinMap.get(String.valueOf(key));
            mJoinWheel.mJoinList = next;
            mJoinWheel.setWheelData(next);
        }
        if (mListener != null && position < mList.size()) {
            mListener.onItemSelected(position, mList.get(position));
        }
    }

    private void snap() {
        setSelectionFromTop(mSelection + 1, Math.max(mPad, 0));
    }

    private int centerPosition() {
        int center = getHeight() / 2;
        int best = mSelection;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = Math.max(0, Math.min(mList.size() - 1, getFirstVisiblePosition() + i - 1));
            }
        }
        return best;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows unless the layout gives an exact height
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int height = mRowHeight * 5;
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        int pad = Math.max(0, (MeasureSpec.getSize(heightMeasureSpec) - mRowHeight) / 2);
        boolean changed = pad != mPad;
        if (changed) {
            mPad = pad;
            mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, pad));
            mFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, pad));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (changed) {
            snap();
        }
    }
}
