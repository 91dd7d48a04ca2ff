/*
 * Holds the shared query conditions: session id, start and end time strings, and a loading flag.
 * The nested Builder creates one instance up front, writes each setter into it and hands it back
 * from build(). Other classes can only read the fields.
 */
package com.prilevio.common.bean;

public class BaseCond {
    protected String sessionId;
    protected String startTime;
    protected String endTime;
    protected boolean isLoading;//是否需要动画

    public String getSessionId() {
        return sessionId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public static class Builder {
        private BaseCond baseCond;

        public Builder() {
            baseCond = new BaseCond();
        }
        public Builder setSessionId(String sessionId) {
            baseCond.sessionId = sessionId;
            return this;
        }
        public Builder setStartTime(String startTime) {
            baseCond.startTime = startTime;
            return this;
        }
        public Builder setEndTime(String endTime) {
            baseCond.endTime = endTime;
            return this;
        }
        public Builder setLoading(boolean loading) {
            baseCond.isLoading = loading;
            return this;
        }

        /**
         * The caller picks the result type, but the cast is unchecked, so assigning the result to
         * an unrelated type throws ClassCastException at the call site.
         */
        public <T> T build() {
            return (T) baseCond;
        }

        protected BaseCond get() {
            return  baseCond;
        }
    }
}
