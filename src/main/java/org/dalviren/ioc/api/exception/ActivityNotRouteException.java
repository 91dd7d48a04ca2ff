/*
 * Route error for an activity path, passing the label activity and the path up.
 */
package org.dalviren.ioc.api.exception;

public class ActivityNotRouteException extends RouteNotException {

    public ActivityNotRouteException(String path) {
        super("activity", path);
    }
}
