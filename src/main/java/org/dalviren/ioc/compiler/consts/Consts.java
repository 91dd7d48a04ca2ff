/*
 * Holds string constants whose values match the shown route code: the package, the Route_ class
 * prefix, RouteManager with its init method, the router declaration text and the fully qualified
 * StyRouter.router call.
 */
package org.dalviren.ioc.compiler.consts;

public interface Consts {
    String PACKAGE_NAME = "org.dalviren.ioc.compiler";
    String CLASS_PREFIX = "Route_";

    String ROUTE_ACTIVITY_SCHEME = "activity://";

    String ROUTE_CLASS = "RouteManager";
    String ROUTE_CLASS_METHOD = "init";
    String ROUTE_CREATE_METHOD = "public static void router";
    String ROUTE_API_METHOD = "org.dalviren.ioc.api.core.StyRouter.router";

    public interface Scheme {
        String ACTIVITY_SCHEME = "activity://";
        String SERVICE_SCHEME = "service://";
        String FRAGMENT_SCHEME = "fragment://";
        String RECEIVER_SCHEME = "receiver://";
    }
}
