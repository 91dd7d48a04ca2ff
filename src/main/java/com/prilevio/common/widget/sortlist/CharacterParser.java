/*
 * Eagerly created singleton with no conversion methods of its own; the private constructor leaves
 * getInstance as the only way to reach the single instance.
 */
package com.prilevio.common.widget.sortlist;

/**
 * 汉字转拼音的解析器（单例）。品牌的首字母由服务器给出（firstLetter），列表不需要本地转换
 */
public class CharacterParser {

    private static final CharacterParser instance = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return instance;
    }
}
