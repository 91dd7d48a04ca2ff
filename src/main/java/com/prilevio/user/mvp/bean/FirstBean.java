/*
 * Getter-only holder for help content: a category title with a list of question and answer pairs,
 * whose values are filled from outside this class.
 */
package com.prilevio.user.mvp.bean;

import java.util.List;

/**
 * 帮助分类（assets/json/help_data.json）：标题和其下的问题
 */
public class FirstBean {
    private String title;
    /**
     * Each entry is one question with its answer; ChildAdapter treats a null list as zero
     * questions.
     */
    private List<SecondBean> firstList;

    public String getTitle() {
        return title;
    }

    public List<SecondBean> getFirstList() {
        return firstList;
    }

    /**
     * 问题和答案
     */
    public static class SecondBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
