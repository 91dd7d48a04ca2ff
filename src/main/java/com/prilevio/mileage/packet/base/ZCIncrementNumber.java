/*
 * Hands out sequence numbers from one shared instance, counting 1 to 255 and then cycling back to
 * 1. getSerialNum is synchronized, so each call advances the counter exactly once under the
 * instance lock.
 */
package com.prilevio.mileage.packet.base;

/**
 * 1 - 255
 */
public class ZCIncrementNumber {

    private static ZCIncrementNumber instance = new ZCIncrementNumber();
    protected int interval = 20;
    protected int maxNum = 255;
    /**
     * -1 means no number has been issued yet, so the first call returns 1.
     */
    protected int serialNum = -1;

    public static ZCIncrementNumber getInstance() {
        return instance;
    }

    private ZCIncrementNumber(){}

    /**
     * 获取下一个序号，到达最大值后从1重新开始
     */
    public synchronized int getSerialNum() {

        if (this.serialNum == -1) {
            this.serialNum = initStartNum();
        } else {
            // With maxNum at 255, the call after 255 returns 1, giving ..., 254, 255, 1, 2. Zero
            // is never returned.
            if (isMax(serialNum)) {
                resetSerialNum();
            } else {
                serialNum = serialNum + 1;
            }
        }
        return serialNum;
    }

    /**
     * 重置为1
     */
    private void resetSerialNum() {
        this.serialNum = 1;
    }

    /**
     * 是否达到最大值
     *
     * @param serialNum
     * @return
     */
    private boolean isMax(int serialNum) {
        return serialNum >= maxNum;
    }

    /**
     * 初始化编号，从1开始计算
     */
    private int initStartNum() {
        return 1 ;
    }

    private  int getInterval() {
        return interval;
    }

    private  int getMaxNum() {
        return maxNum;
    }
}
