/*
 * A vertical drawer of two LinearLayout children: the first sits at the bottom of the visible
 * area, the second just below the bottom edge, revealed by scrolling content up. Drags move the
 * scroll between 0 and the second child's height; on release a Scroller animates open or closed
 * through computeScroll. The public isUp flag holds the open state and gates where a touch may
 * start.
 */
package com.dallafen.user.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollDoubleLayout extends LinearLayout{
    private LinearLayout upHaftLayout;
    private LinearLayout downHaftLayout;
    private Scroller mScroller;

    public ScrollDoubleLayout(@NonNull Context context) {
        this(context,null);
    }

    public ScrollDoubleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScrollDoubleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame applies the Scroller's position and invalidates again, scheduling the next
        // computeScroll until it finishes.
        if(mScroller.computeScrollOffset()){
            scrollTo(mScroller.getCurrX(),mScroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The children come from onAttachedToWindow, so the first two must be LinearLayouts.
        LayoutParams layoutParams = (LayoutParams) upHaftLayout.getLayoutParams();
        LayoutParams bottomLayoutParams = (LayoutParams) downHaftLayout.getLayoutParams();
        upHaftLayout.layout(layoutParams.leftMargin,
                getHeight() - upHaftLayout.getMeasuredHeight()+layoutParams.topMargin,
                getMeasuredWidth()-layoutParams.rightMargin,
                getHeight()-layoutParams.bottomMargin);

        // A top edge at getHeight() places this child just outside the view; scrollY equal to its
        // height shows it fully.
        downHaftLayout.layout(bottomLayoutParams.leftMargin,
                getHeight(),
                getMeasuredWidth()-bottomLayoutParams.rightMargin,
                getHeight()+ downHaftLayout.getMeasuredHeight()-bottomLayoutParams.bottomMargin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 0 is an UNSPECIFIED height spec, so children measure at their wanted heights.
        super.onMeasure(widthMeasureSpec, 0);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        upHaftLayout = (LinearLayout) getChildAt(0);
        downHaftLayout = (LinearLayout) getChildAt(1);
    }

    private int downX,downY;
    private int direction;
    public boolean isUp;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // While closed, a touch above the first child is declined; false on DOWN means the
                // rest of that gesture is not delivered here.
                if(downY < getHeight() - upHaftLayout.getMeasuredHeight()&&!isUp){
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int endY  = (int) event.getY();
                // Resetting downY after each move makes dy the step since the last event; a
                // downward finger gives dy > 0 and lowers scrollY.
                int dy = endY-downY;
                if(dy > 0){
                    //由上往下滑动
                    direction = 1;
                }else{
                    //由下往上滑动
                    direction = 2;
                }
                if(downY < getHeight() - upHaftLayout.getMeasuredHeight()&&!isUp){
                    return false;
                }
                int toScroll = getScrollY()-dy;
                // Example: height 300, scrollY 280, dy -50 gives 330, clamped to 300.
                if(toScroll < 0){
                    toScroll = 0;
                }else if(toScroll > downHaftLayout.getMeasuredHeight()){
                    toScroll = downHaftLayout.getMeasuredHeight();
                }
                scrollTo(0,toScroll);
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                //ACTION_MOVE结束，拖拽结束
                scrollOffset = getScrollY();
                // Only the last move's direction counts; offsets of 10 px or less stay where the
                // drag stopped.
                if(direction == 2){
                    //平滑显示
                    if(scrollOffset>10){
                        showNavigation();
                    }
                }else if(direction == 1){
                    //平滑关闭
                    if(scrollOffset>10){
                        closeNavigation();
                    }
                }
                break;
        }

        return true;
    }

    private int scrollOffset;
    /**
     * 平滑显示
     */
    private void showNavigation(){
        // scrollOffset equals scrollY from ACTION_UP, so this ends at full height: height 300,
        // offset 120 scrolls 180.
        int dy = downHaftLayout.getMeasuredHeight()-scrollOffset;
        mScroller.startScroll(getScrollX(),getScrollY(),
                0,dy,500);
        invalidate();//触发computeScroll方法
        isUp = true;
    }
    /**
     * 平滑显示
     */
    public void showNavigation(int scrollOffset){
        // Ends at current scrollY plus height minus the argument, so it opens fully only when
        // given the current offset.
        int dy = downHaftLayout.getMeasuredHeight()-scrollOffset;
        mScroller.startScroll(getScrollX(),getScrollY(),
                0,dy,800);
        invalidate();//触发computeScroll方法
        isUp = true;
    }
    /**
     * 平滑关闭
     */
    private void closeNavigation(){
        // Scrolling by minus the released offset returns to 0.
        mScroller.startScroll(getScrollX(),getScrollY(),
                0,0-scrollOffset,500);
        invalidate();//触发computeScroll方法
        isUp = false;
    }

}
