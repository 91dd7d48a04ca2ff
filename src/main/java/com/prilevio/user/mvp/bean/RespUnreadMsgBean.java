/*
 * Carries the unread message count. It reads 0 until set.
 */
package com.prilevio.user.mvp.bean;

public class RespUnreadMsgBean {

    /**
     * messageCount : 1
     */

    int messageCount;

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
