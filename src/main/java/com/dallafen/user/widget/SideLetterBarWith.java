/*
 * Draws 27 labels in equal vertical cells and turns touch height into a cell index. The
 * highlighted index is shared: a touch sets it and redraws, and outside code can set it through
 * setLastIndex.
 */
package com.dallafen.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index "#", "A".."Z". Touching a letter reports it; setLastIndex highlights one.
 */
public class SideLetterBarWith extends View {

    public interface OnTouchLetterListener {
        void onTouchLetter(String letter);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 highlights no letter.
     */
    private int mLastIndex = -1;
    private OnTouchLetterListener mListener;

    public SideLetterBarWith(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLastIndex(int index) {
        if (mLastIndex != index) {
            mLastIndex = index;
            invalidate();
        }
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        float maxSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        // 80% of a cell, capped at 12 sp: a 540 px view gives 20 px cells and 16 px text, below a
        // 24 px cap at scaled density 2.
        mPaint.setTextSize(Math.min(cell * 0.8f, maxSize));
        for (int i = 0; i < LETTERS.length; i++) {
            boolean selected = i == mLastIndex;
            mPaint.setColor(selected ? Color.parseColor("#FF7E00") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(selected);
            // ascent is negative, so subtracting half of descent plus ascent puts the glyph's
            // middle on the cell's middle.
            float y = cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // E.g. y 130 on a 540 px view gives 130 / 540 × 27 = 6.5, index 6, "F".
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // A drag past either end gives values below 0 or above 26, so the index is clamped.
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            // Moves report only on a change of letter, but a new press always reports, even on the
            // same letter.
            if (index != mLastIndex || action == MotionEvent.ACTION_DOWN) {
                setLastIndex(index);
                if (mListener != null) {
                    mListener.onTouchLetter(LETTERS[index]);
                }
            }
        }
        // Returning true for every action keeps the move events coming; ACTION_UP changes nothing.
        return true;
    }
}
