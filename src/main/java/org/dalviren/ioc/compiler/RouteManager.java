/*
 * Calls the router() methods of Route_Service, Route_MapModule and Route_User, in that order.
 */
package org.dalviren.ioc.compiler;

public class RouteManager {

    public static void init() {
        Route_Service.router();
        Route_MapModule.router();
        Route_User.router();
    }

}
