package org.dalviren.ioc.api.route;

import android.content.Context;

/**
 * 路由父类，所有的跳转都要继承于父类
 */

public interface IRouter<T> {

    // 加入到路由表中
    void addRoute(Class<?> cls, String schemes);

    // 寻找目标的Route
    boolean findRouter();

    // 根据路由指令执行跳转
    void jump(Context context);

    // 根据路由指令获取真正的跳转对象（Activity Fragment 等等）
    T getObject(Context context);

    // 路由参数
    IRouter setParams(RouteParams params);

}
