package org.dalviren.ioc.api.route;

/**
 * Route schema
 */

public enum SchemeType {
    /**
     * These values are keys in StyRouterManager's router map; get(String) only picks ACTIVITY,
     * FRAGMENT or UNKNOWN.
     */
    UNKNOWN,// 未知
    ACTIVITY, // activity (with Intent)
    SERVICE, // service (with Intent)
    RECEIVER, // broadcast (with Intent)
    FRAGMENT;// fragment

}
