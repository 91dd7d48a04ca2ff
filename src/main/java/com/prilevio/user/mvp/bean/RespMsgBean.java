/*
 * Serializable message record: type, title, content and date, plus an optional nested
 * MessageObject with a time, place and coordinates. Being Serializable, whole instances can travel
 * in Intent extras or Bundles.
 */
package com.prilevio.user.mvp.bean;

import java.io.Serializable;

/**
 * 推送消息：messageContent为"标题&详情"，告警消息带messageObject（时间、地点、经纬度）
 */
public class RespMsgBean implements Serializable {
    private String messageType;
    private String messageContentTitle;
    private String messageContent;
    private String messageDate;
    /**
     * Only some messages carry this object, so callers should expect null.
     */
    private MessageObject messageObject;

    public String getMessageType() {
        return messageType;
    }

    public String getMessageContentTitle() {
        return messageContentTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public MessageObject getMessageObject() {
        return messageObject;
    }

    public static class MessageObject implements Serializable {
        private String date;
        private String location;
        /**
         * Latitude and longitude are kept as strings and must be parsed to numbers before any map
         * or distance use.
         */
        private String lat;
        private String lon;

        public String getDate() {
            return date;
        }

        public String getLocation() {
            return location;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}
