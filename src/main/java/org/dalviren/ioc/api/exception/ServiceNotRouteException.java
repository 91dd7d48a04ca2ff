/*
 * Route error for a service, passing the label service and its name to the superclass.
 */
package org.dalviren.ioc.api.exception;

public class ServiceNotRouteException extends RouteNotException {

    public ServiceNotRouteException(String service) {
        super("service", service);
    }
}
