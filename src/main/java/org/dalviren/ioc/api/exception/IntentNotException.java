/*
 * Thrown by IntentRouter when a path has no registered class; passes the label intent and the key
 * up.
 */
package org.dalviren.ioc.api.exception;

public class IntentNotException extends RouteNotException {
    public IntentNotException(String key) {
        super("intent", key);
    }
}
