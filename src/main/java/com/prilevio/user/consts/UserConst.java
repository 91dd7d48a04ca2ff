/*
 * Holds the handler message codes, an intent extra key and the push message type codes.
 */
package com.prilevio.user.consts;

public interface UserConst  {
    /**
     * 处理具体逻辑的几种请求约定
     */
    int MSG_MY = 0;
    int MSG_ROAD_BOOK = 1;

    /**
     * Extra key for an int tab index. DemoIntentService puts 2 here when it routes a road book
     * message to the home screen.
     */
    String CHECK_ITEM = "CHECK_ITEM";

    // 消息标识

    /**
     * 违章
     */
    String MSG_TYPE_ILLEGAL = "0VV";
    /**
     * 碰撞
     */
    String MSG_TYPE_CRASH = "0SS";
    /**
     * 震动
     */
    String MSG_TYPE_SHOCK = "0RR";
    /**
     * 围栏
     */
    String MSG_TYPE_FENCE = "0PP";
    /**
     * 保养
     */
    String MSG_TYPE_MAINTAIN = "0YY";
}
