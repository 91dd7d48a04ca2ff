package com.prilevio.vehicleservice.mvp.bean;

/**
 * 推送透传消息：{"pushMsgType":..,"title":..}
 */
public class RespNotiMessage {

    /**
     * 0YY保养 0PP围栏 0SS碰撞 0VV违章 0RR震动 0RB路书
     */
    private String pushMsgType;
    private String title;

    public String getPushMsgType() {
        return pushMsgType;
    }

    public String getTitle() {
        return title;
    }
}
