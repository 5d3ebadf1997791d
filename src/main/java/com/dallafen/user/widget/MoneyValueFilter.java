package com.dallafen.user.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: digits, at most one point with up to two decimals, and never a point without a
 * digit before it. An edit that would break this is refused.
 */
public class MoneyValueFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.matches("(\\d+(\\.\\d{0,2})?)?")) {
            return null;
        }
        // Keeps the old text: nothing inserted, nothing removed.
        return dest.subSequence(dstart, dend);
    }
}
