/*
 * Carries three-level picker data in nested lists. optionSecond.get(i) holds the choices under
 * optionFirst.get(i), and optionThird.get(i).get(j) holds those under that second choice. The
 * lists are kept as passed, not copied.
 */
package com.prilevio.vehicleservice.mvp.bean;

import java.util.List;

/**
 * 选择器的联动数据（一级、二级、三级选项）
 */
public class LinkageBean {

    private List<String> optionFirst;
    private List<List<String>> optionSecond;
    private List<List<List<String>>> optionThird;

    public LinkageBean(List<String> optionFirst, List<List<String>> optionSecond,
                       List<List<List<String>>> optionThird) {
        this.optionFirst = optionFirst;
        this.optionSecond = optionSecond;
        this.optionThird = optionThird;
    }

    public List<String> getOptionFirst() {
        return optionFirst;
    }

    public List<List<String>> getOptionSecond() {
        return optionSecond;
    }

    public List<List<List<String>>> getOptionThird() {
        return optionThird;
    }
}
