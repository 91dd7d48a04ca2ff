/*
 * Orders strings in natural String order, except that "#" comes after every other string; two "#"
 * values compare equal, so compare("#", "A") is 1 and compare("A", "#") is -1.
 */
package com.prilevio.common.widget.sortlist;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        if ("#".equals(o1) || "#".equals(o2)) {
            return "#".equals(o1) ? ("#".equals(o2) ? 0 : 1) : -1;
        }
        return o1.compareTo(o2);
    }
}
