/*
 * Unchecked error whose message is the kind, then "route not found:", then the path.
 */
package org.dalviren.ioc.api.exception;

/**
 * 路由未找到（非受检异常）：kind为路由种类，path为请求的路径
 */
public class RouteNotException extends RuntimeException {

    public RouteNotException(String kind, String path) {
        super(kind + " route not found: " + path);
    }
}
