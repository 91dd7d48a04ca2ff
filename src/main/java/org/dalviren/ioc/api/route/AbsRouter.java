/*
 * Base router that stores the RouteParams given to setParams and returns itself for chaining.
 */
package org.dalviren.ioc.api.route;

public abstract class AbsRouter<T> implements IRouter<T> {


    protected RouteParams mRouterParams;

    @Override
    public IRouter setParams(RouteParams params) {
        this.mRouterParams = params;
        return this;
    }


}
