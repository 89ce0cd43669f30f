/*
 * Converts Chinese text to uppercase ASCII pinyin with spaces removed. It uses one ICU
 * transliterator that is built on first use and kept in a static field.
 */
package com.ixrador.app.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音，用系统自带的 ICU：“张三” 得 “ZHANGSAN”。非汉字原样保留（字母转大写）。
 */
public class HanziToPinyin {

    private static Transliterator transliterator;

    /**
     * @return 大写拼音，不带空格和声调；空串或 null 返回 null
     */
    public static String getPinYin(String hanzi) {
        if (hanzi == null || hanzi.trim().isEmpty()) {
            return null;
        }
        if (transliterator == null) {
            // The chain turns Han characters into Latin pinyin, strips tone marks down to ASCII,
            // then uppercases the result.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
        }
        // The input is trimmed first, and any spaces left in the output are removed.
        return transliterator.transliterate(hanzi.trim()).replace(" ", "");
    }
}
