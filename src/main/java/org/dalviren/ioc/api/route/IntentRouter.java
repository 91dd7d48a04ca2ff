/*
 * Turns a registered path into an explicit Intent and launches it. addRoute fills a per-instance
 * path-to-class table, and getObject looks up the path from the params given to setParams and
 * builds an Intent for that class. jump adds extras and flags, then starts a service, sends a
 * broadcast or starts an activity, depending on the registered class. setParams must be called
 * before getObject or jump.
 */
package org.dalviren.ioc.api.route;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;

import org.dalviren.ioc.api.exception.IntentNotException;

public abstract class IntentRouter<K> extends AbsRouter<Intent> {

    // 路径到目标类的哈希表
    private HashMap<String, Class<?>> mIntentRules = new HashMap<>();

    @Override
    public void addRoute(Class<?> cls, String path) {
        // A second route with the same path replaces the earlier class.
        mIntentRules.put(path, cls);
    }


    @Override
    public void jump(Context context) {
        // Throws IntentNotException when the path has no route, so cls below is never null.
        Intent intent = getObject(context);
        if (mRouterParams.getExtras() != null) {
            intent.putExtras(mRouterParams.getExtras());
        }
        // Flags default to 0, which adds nothing.
        intent.addFlags(mRouterParams.getFlags());
        // SERVICE and RECEIVER routers share this class, so the registered class decides whether a
        // service is started, a broadcast is sent or an activity is started.
        Class<?> cls = mIntentRules.get(mRouterParams.getPath());
        if (Service.class.isAssignableFrom(cls)) {
            context.startService(intent);
            return;
        }
        if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            context.sendBroadcast(intent);
            return;
        }
        Bundle options = mRouterParams.getActivityOptions() == null ? null : mRouterParams.getActivityOptions().toBundle();
        // A request code is only kept when the context is an activity, which gets the result.
        if (context instanceof Activity && mRouterParams.getRequestCode() >= 0) {
            // A code of 0 or more starts for result; setRequestCode turns any negative into -1,
            // which takes the plain start below.
            ActivityCompat.startActivityForResult((Activity) context, intent, mRouterParams.getRequestCode(), options);
        } else {
            ContextCompat.startActivity(context, intent, options);
        }
        // The transition is applied after the start call, and only when at least one animation id
        // is non-zero.
        if (context instanceof Activity && (mRouterParams.getEnterAnim() != 0 || mRouterParams.getExitAnim() != 0)) {
            ((Activity) context).overridePendingTransition(mRouterParams.getEnterAnim(), mRouterParams.getExitAnim());
        }
    }

    @Override
    public boolean findRouter() {
        return false;
    }

    @Override
    public Intent getObject(Context context) {
        // 从存放路由intent规则的hashmap中去拿到真实的intent路由规则
        Class<?> cls = mIntentRules.get(mRouterParams.getPath());

        if (cls == null) {
            throw new IntentNotException(mRouterParams.getPath());
        } else {
            return new Intent(context, cls);
        }
    }

    public abstract K getComponent();
}
