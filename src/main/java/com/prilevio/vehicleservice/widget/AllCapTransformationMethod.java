/*
 * Display-only text mapping that shows letters in one case. Lower case is replaced by upper case
 * when allUpper is true, and the reverse when it is false. As with any
 * ReplacementTransformationMethod, the underlying text keeps what was typed.
 */
package com.prilevio.vehicleservice.widget;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入的字母显示为大写（allUpper为false时显示为小写）
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean allUpper;

    public AllCapTransformationMethod(boolean allUpper) {
        this.allUpper = allUpper;
    }

    @Override
    protected char[] getOriginal() {
        return allUpper ? LOWER : UPPER;
    }

    @Override
    protected char[] getReplacement() {
        return allUpper ? UPPER : LOWER;
    }
}
