package com.prilevio.service.mvp.bean;

/**
 * One row of the local step table: the day (DateUtils.getCurrentDate()) and that day's step total
 * as a numeric String.
 */
public class StepEntity {
    private String curDate;
    private String steps;

    public StepEntity(String curDate, String steps) {
        this.curDate = curDate;
        this.steps = steps;
    }

    public String getCurDate() {
        return curDate;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }
}
