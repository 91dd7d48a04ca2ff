/*
 * Static front for StyRouterManager. It registers classes under paths, hands out the router for a
 * path, and loads classes or creates Fragments by class name through reflection. On failure it
 * logs the error and returns null.
 */
package org.dalviren.ioc.api.core;

import android.util.Log;

import org.dalviren.ioc.api.route.IRouter;

/**
 * 路由入口：注册路由、按路径取路由、按类名创建Fragment或取Class
 */
public class StyRouter {

    private static final String TAG = "StyRouter";

    /**
     * 路由表（Route_*）调用，注册path对应的类
     */
    public static void router(Class<?> cls, String path) {
        // Registration goes to the router that get returns for the same path, so a later get(path)
        // finds the class.
        StyRouterManager.instance().get(path).addRoute(cls, path);
    }

    public static IRouter get(String path) {
        return StyRouterManager.instance().get(path);
    }

    /**
     * 按类名创建Fragment，类不存在或不能创建时返回null
     */
    public static Object newFragment(String className) {
        Class cls = newClass(className);
        if (cls == null)
            return null;
        try {
            // Needs an accessible no-argument constructor; otherwise the reflective error is
            // logged and null returned. The created object is not checked to be a Fragment.
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "newFragment " + className, e);
            return null;
        }
    }

    /**
     * 按类名取Class，类不存在时返回null
     */
    public static Class newClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "newClass " + className, e);
            return null;
        }
    }
}
