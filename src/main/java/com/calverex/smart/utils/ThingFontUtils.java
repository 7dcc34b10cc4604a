package com.calverex.smart.utils;

import android.graphics.Typeface;

import java.util.Locale;

/** Reads a style config's font, e.g. "16 bold": its size in dp and its Typeface style. */
public class ThingFontUtils {

    /** {size in dp (0 when none is given), Typeface style (NORMAL unless bold or italic is named)}. */
    public static int[] getFont(String font) {
        int size = 0;
        boolean bold = false;
        boolean italic = false;
        for (String word : font.toLowerCase(Locale.ROOT).split("[^a-z0-9.]+")) {
            if (word.matches("\\d+(\\.\\d+)?")) {
                size = (int) Float.parseFloat(word);
            } else if (word.equals("bold") || word.equals("medium") || word.equals("semibold")) {
                bold = true;
            } else if (word.equals("italic")) {
                italic = true;
            }
        }
        int style = bold ? (italic ? Typeface.BOLD_ITALIC : Typeface.BOLD) : (italic ? Typeface.ITALIC : Typeface.NORMAL);
        return new int[]{size, style};
    }
}
