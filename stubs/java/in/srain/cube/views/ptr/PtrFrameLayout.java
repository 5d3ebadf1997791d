// Stand-in for the pull-to-refresh library's PtrFrameLayout: drag the one content child down to refresh or up to load more.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

public class PtrFrameLayout extends ViewGroup {

    public enum Mode { NONE, REFRESH, LOAD_MORE, BOTH }

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    // Load-more stays off until a caller allows it
    private Mode mode = Mode.REFRESH;
    private PtrHandler handler;
    private final TextView tip;
    private final int touchSlop;
    private final int trigger;
    private int state = IDLE;
    private float downY;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Refresh or load-more starts once the content has moved 60dp, and it moves half as far as
        // the finger. PtrFrameLayout instead derives the refresh distance from the header height
        // times a ratio, and the drag from a resistance setting.
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        tip = new TextView(context);
        tip.setTextColor(Color.GRAY);
        tip.setPadding(0, trigger / 3, 0, trigger / 3);
        tip.setVisibility(INVISIBLE);
        addView(tip);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void refreshComplete() {
        if (state == REFRESHING || state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
    }

    /**
     * The last child is the content, and any other child from the layout just lies under it,
     * unlike PtrFrameLayout, which treats the first of two children as the header placed above the
     * content.
     */
    private View content() {
        View last = getChildAt(getChildCount() - 1);
        return last == tip ? null : last;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startDrag(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    startDrag(ev.getY() - downY);
                }
                float dy = (ev.getY() - downY) / 2;
                if (state == PULL_DOWN) {
                    setOffset(Math.max(0, dy));
                } else if (state == PULL_UP) {
                    setOffset(Math.min(0, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return true;
    }

    private boolean startDrag(float dy) {
        View content = content();
        if (state != IDLE || handler == null || content == null) {
            return false;
        }
        if (dy > touchSlop && (mode == Mode.REFRESH || mode == Mode.BOTH)
                && handler.checkCanDoRefresh(this, content, null)) {
            state = PULL_DOWN;
            downY += touchSlop;
            return true;
        }
        if (dy < -touchSlop && (mode == Mode.LOAD_MORE || mode == Mode.BOTH) && handler instanceof PtrHandler2
                && ((PtrHandler2) handler).checkCanDoLoadMore(this, content, null)) {
            state = PULL_UP;
            downY -= touchSlop;
            return true;
        }
        return false;
    }

    private void release() {
        View content = content();
        float offset = content == null ? 0 : content.getTranslationY();
        if (state == PULL_DOWN && offset >= trigger) {
            state = REFRESHING;
            animateTo(trigger);
            handler.onRefreshBegin(this);
        } else if (state == PULL_UP && -offset >= trigger) {
            state = LOADING;
            animateTo(-trigger);
            ((PtrHandler2) handler).onLoadMoreBegin(this);
        } else if (state == PULL_DOWN || state == PULL_UP) {
            state = IDLE;
            animateTo(0);
        }
    }

    private void animateTo(float to) {
        View content = content();
        if (content == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(content.getTranslationY(), to).setDuration(200);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(float offset) {
        View content = content();
        if (content == null) {
            return;
        }
        content.setTranslationY(offset);
        tip.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        tip.setGravity((offset > 0 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        if (state == REFRESHING) {
            tip.setText("正在刷新...");
        } else if (state == LOADING) {
            tip.setText("正在加载...");
        } else if (offset > 0) {
            tip.setText(offset >= trigger ? "释放刷新" : "下拉刷新");
        } else {
            tip.setText(-offset >= trigger ? "释放加载更多" : "上拉加载更多");
        }
    }
}
