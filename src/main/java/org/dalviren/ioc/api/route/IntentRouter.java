package org.dalviren.ioc.api.route;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import org.dalviren.ioc.api.exception.IntentNotException;

public abstract class IntentRouter<K> extends AbsRouter<Intent> {

    // 路径到目标类的哈希表
    private HashMap<String, Class<?>> mIntentRules = new HashMap<>();

    @Override
    public void addRoute(Class<?> cls, String path) {
        // A second registration for the same path replaces the earlier class.
        mIntentRules.put(path, cls);
    }


    @Override
    public void jump(Context context) {
        Intent intent = getObject(context);
        // SERVICE and RECEIVER routers share this class, so they also start an activity.
        context.startActivity(intent);
    }

    @Override
    public boolean findRouter() {
        return false;
    }

    @Override
    public Intent getObject(Context context) {
        // 从存放路由intent规则的hashmap中去拿到真实的intent路由规则
        Class<K> cls = (Class<K>) mIntentRules.get(mRouterParams.getPath());

        if (cls == null) {
            // Thrown when no class is registered for the path.
            throw new IntentNotException(mRouterParams.getPath());
        } else {
            return new Intent(context, cls);
        }
    }

    public abstract K getComponent();
}
