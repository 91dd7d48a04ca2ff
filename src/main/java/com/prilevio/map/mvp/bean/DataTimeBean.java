/*
 * Carries a date-range selection (start and end dates, a day count, an int range-type code and a
 * range string). It is filled only through the nested Builder and then read through getters, since
 * the class has no setters of its own.
 */
package com.prilevio.map.mvp.bean;

import java.util.Date;

public class DataTimeBean {
    private Date startDate; 		//开始日期
    private Date endDate;			//结束日期
    private int days;				// 设置天数
    private int dateTimeType;       // 对应的时间范围类型
    private String timeRange;       // 时间范围

    public int getDateTimeType() {
        return dateTimeType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getDays() {
        return days;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public static class Builder{
        private DataTimeBean dataTimeBean = new DataTimeBean();

        public Builder setStartDate(Date startDate) {
            dataTimeBean.startDate = startDate;
            return this;
        }

        public Builder setEndDate(Date endDate) {
            dataTimeBean.endDate = endDate;
            return this;
        }

        public Builder setDays(int days) {
            dataTimeBean.days = days;
            return this;
        }

        public Builder setDateTimeType(int dateTimeType) {
            dataTimeBean.dateTimeType = dateTimeType;
            return this;
        }

        public Builder setTimeRange(String timeRange) {
            dataTimeBean.timeRange = timeRange;
            return this;
        }

        /**
         * Returns the one instance the setters wrote into, not a copy, so a later setter call or a
         * second build changes that same object; fields never set stay null or 0.
         */
        public DataTimeBean build(){
            return dataTimeBean;
        }
    }


}
