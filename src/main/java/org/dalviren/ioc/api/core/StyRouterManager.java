/*
 * Picks a router for a path and attaches a fresh RouteParams to it, keeping one lazily created
 * instance of itself. The static table holds one shared router per SchemeType, so every get call
 * for the same type returns the same object with its params replaced. After get, callback and
 * requestCode change the params of that last request and return the same router. They must
 * therefore follow a get call, because mParams is null before any get.
 */
package org.dalviren.ioc.api.core;

import java.util.HashMap;

import org.dalviren.ioc.api.callback.IRouterCallback;
import org.dalviren.ioc.api.route.ActivityRouter;
import org.dalviren.ioc.api.route.FragmentRouter;
import org.dalviren.ioc.api.route.IRouter;
import org.dalviren.ioc.api.route.RouteParams;
import org.dalviren.ioc.api.route.SchemeType;
import org.dalviren.ioc.api.route.UnknownRouter;
import org.dalviren.ioc.compiler.consts.Consts;

/**
 * 路由分发总控制器
 */

public class StyRouterManager {

    // 单例模式
    private static StyRouterManager instance;

    private StyRouterManager() {
    }

    static synchronized StyRouterManager instance() {
        if (instance == null)
            instance = new StyRouterManager();
        return instance;
    }

    // 路由分发：设置路由参数
    private RouteParams mParams;
    // 路由分发：存放所有路由规则的map
    private static HashMap<SchemeType, IRouter> routerHashMap = new HashMap<>();

    static {
        routerHashMap.put(SchemeType.UNKNOWN, new UnknownRouter());
        routerHashMap.put(SchemeType.ACTIVITY, new ActivityRouter());
        // RECEIVER and SERVICE each get their own ActivityRouter instance, so each has its own
        // route table.
        routerHashMap.put(SchemeType.RECEIVER, new ActivityRouter());
        routerHashMap.put(SchemeType.SERVICE, new ActivityRouter());
        routerHashMap.put(SchemeType.FRAGMENT, new FragmentRouter());

    }

    // 路由分发：发现路由
    public IRouter get(String pathUrl) {
        // 发现路由。。，设置路由参数
        mParams = new RouteParams(pathUrl);
        IRouter router;
        // Only the activity and fragment prefixes are recognised; the SERVICE and RECEIVER routers
        // are reached only through the typed get.
        if (pathUrl.startsWith(Consts.Scheme.ACTIVITY_SCHEME)) {
            router = routerHashMap.get(SchemeType.ACTIVITY);
        } else if (pathUrl.startsWith(Consts.Scheme.FRAGMENT_SCHEME)) {
            router = routerHashMap.get(SchemeType.FRAGMENT);
        } else {
            router = routerHashMap.get(SchemeType.UNKNOWN);
        }
        return mRouter = router.setParams(mParams);
    }

    // 路由发送：构建路由跳转实体
    private IRouter<?> mRouter;

    public IRouter get(String pathUrl, SchemeType type) {
        mParams = new RouteParams(pathUrl);
        mRouter = routerHashMap.get(type);
        return mRouter.setParams(mParams);
    }

    // 路由分发：回调
    public IRouter callback(IRouterCallback callback) {
        mParams.setCallback(callback);
        return mRouter;
    }

    // 路由分发：请求码
    public IRouter requestCode(int code) {
        mParams.setRequestCode(code);
        return mRouter;
    }


}
