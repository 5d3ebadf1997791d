/*
 * Turns the right compound drawable into a clear button: text and focus changes re-run
 * updateClearIcon, and a release inside the icon's area empties the field. The IME action defaults
 * to search, and the editor-action listener hands the text to the callback from setCallback.
 */
package com.dallafen.user.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * EditText with a clear "×" on the right while it has focus and text. The callback gets the text
 * when the user submits it (IME search/done or the enter key).
 */
public class ClearEditText extends EditText {

    public interface clearEditTextCallback {
        void afterChange(String text);
    }

    private Drawable mClearDrawable;
    private clearEditTextCallback mCallback;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Slot 2 is the right-hand drawable: one set in the layout is reused as the clear icon,
        // else the platform's clear icon is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // A square 1.2 times the text size, e.g. 40 px text gives a 48 px icon.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setSingleLine();
        // Only when the layout chose no action does search replace it, so an explicit done or next
        // stays.
        if ((getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_UNSPECIFIED) {
            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearIcon();
            }
        });
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware enter key calls this for both down and up; only down reaches the
                // callback, so it runs once per press. An IME action passes a null event and goes
                // on to the callback.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (mCallback != null) {
                    mCallback.afterChange(getText().toString());
                }
                return true;
            }
        });
    }

    public void setCallback(clearEditTextCallback callback) {
        mCallback = callback;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = hasFocus() && length() > 0 ? mClearDrawable : null;
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap area runs leftward from the right edge less padding by the icon's width: width
        // 600, padding 20 and icon 48 give x ≥ 532. No hit while the icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            // onTextChanged then hides the icon; the callback is not called here.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
