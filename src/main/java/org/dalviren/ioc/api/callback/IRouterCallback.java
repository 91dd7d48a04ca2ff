/*
 * Callback with one hook, onNotActivity; StyRouterManager.callback stores it in the current
 * RouteParams.
 */
package org.dalviren.ioc.api.callback;

public interface IRouterCallback {

    void onNotActivity();

}
