/*
 * Fallback router for paths with no known prefix: it adds no routes, finds nothing, its jump does
 * nothing and getObject returns null.
 */
package org.dalviren.ioc.api.route;

import android.content.Context;

public class UnknownRouter extends AbsRouter<Object> {
    @Override
    public void addRoute(Class<?> cls, String schemes) {

    }

    @Override
    public boolean findRouter() {
        return false;
    }

    @Override
    public void jump(Context context) {

    }

    @Override
    public Object getObject(Context context) {
        return null;
    }
}
