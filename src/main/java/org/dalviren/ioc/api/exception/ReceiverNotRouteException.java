/*
 * Route error for a receiver, passing the label receiver and its name to the superclass.
 */
package org.dalviren.ioc.api.exception;

public class ReceiverNotRouteException extends RouteNotException {

    public ReceiverNotRouteException(String receiver) {
        super("receiver", receiver);
    }
}
