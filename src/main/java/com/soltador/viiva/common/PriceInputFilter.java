package com.soltador.viiva.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入: digits with one decimal point and at most two decimals
 */
public class PriceInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        return result.matches("(0|[1-9]\\d*)?(\\.\\d{0,2})?") ? null : "";
    }
}
