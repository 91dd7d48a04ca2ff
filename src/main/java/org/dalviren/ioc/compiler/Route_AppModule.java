/*
 * Declares a static router() method whose empty body registers no routes.
 */
package org.dalviren.ioc.compiler;

public class Route_AppModule {

    public static void router() {
    }

}
