/*
 * Adds page number, page size and keyword to the common query conditions. Its Builder keeps its
 * own PageCond and overrides build() and every inherited setter to write to and return that
 * object, so all values end up in one instance.
 */
package com.prilevio.common.bean;

public class PageCond extends BaseCond{
    protected int pageNum;
    protected int pageSize;
    protected String keyWord;
    public String getKeyWord() {
        return keyWord;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }



    public static class Builder extends BaseCond.Builder {

        private PageCond pageCond;

        public Builder() {
            pageCond = new PageCond();
        }

        public Builder setPageNum(int pageNum) {
            pageCond.pageNum = pageNum;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            pageCond.pageSize = pageSize;
            return this;
        }

        public Builder setKeyWord(String keyWord) {
            pageCond.keyWord = keyWord;
            return this;
        }

        @Override
        public PageCond build() {
            return pageCond;
        }

        /**
         * This returns the base builder type, so after this or any other inherited setter the
         * chain can no longer reach setPageNum, setPageSize or setKeyWord without a cast. Call
         * those first; build() still returns the PageCond.
         */
        @Override
        public BaseCond.Builder setLoading(boolean loading) {
            pageCond.isLoading = loading;
            return this;
        }

        @Override
        public BaseCond.Builder setSessionId(String sessionId) {
            pageCond.sessionId = sessionId;
            return this;
        }

        @Override
        public BaseCond.Builder setStartTime(String startTime) {
            pageCond.startTime = startTime;
            return this;
        }

        @Override
        public BaseCond.Builder setEndTime(String endTime) {
            pageCond.endTime = endTime;
            return this;
        }
    }
}
