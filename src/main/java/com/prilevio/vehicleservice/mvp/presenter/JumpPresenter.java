/*
 * Starts screens either by router path or by Activity class, and both routes end in one private
 * start step that attaches the caller's Bundle. A jump marked BindDevice is redirected to the
 * car-edit route when the cached user is missing or has no bound device. In that case the original
 * target's component goes along as an extra, and its Bundle is parked in the static
 * bindTargetBundle for the bind flow to use later. JumpConfig is a small fluent holder for
 * context, Bundle and jump type, with the type defaulting to Normal.
 */
package com.prilevio.vehicleservice.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.mvp.contract.GeneralContract;
import com.prilevio.vehicleservice.res.AppConst;

import org.dalviren.ioc.api.core.StyRouter;
import org.dalviren.ioc.compiler.consts.Consts;

/**
 * 页面跳转：按路由名或Activity类跳转，带上配置中的Bundle；
 * JumpType.BindDevice的跳转在未绑定设备时先进入绑定流程
 */
public class JumpPresenter extends GeneralContract.AbsJumpPresenter {

    public enum JumpType {
        /**
         * 普通跳转
         */
        Normal,
        /**
         * 需要已绑定设备
         */
        BindDevice
    }

    /**
     * Fluent settings for one jump. The context is needed both to build and to start the Intent,
     * the Bundle may stay null, and the type starts as Normal.
     */
    public static class JumpConfig {
        private Context context;
        private Bundle bundle;
        private JumpType jumpType = JumpType.Normal;

        public JumpConfig setContext(Context context) {
            this.context = context;
            return this;
        }

        public JumpConfig setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public JumpConfig setJumpType(JumpType jumpType) {
            this.jumpType = jumpType;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public JumpType getJumpType() {
            return jumpType;
        }
    }

    /**
     * 绑定流程只传目标页面的ComponentName，绑定成功后打开它时带上这次跳转的Bundle
     */
    public static Bundle bindTargetBundle = new Bundle();

    @Override
    public void onStart() {
    }

    /**
     * @param url 路由名，不带"activity://"时自动补上
     */
    @Override
    public void skip(JumpConfig config, String url) {
        // The scheme prefix is added only when it is missing, so a bare name such as "Login" and
        // its prefixed form resolve to the same route.
        if (!url.startsWith(Consts.Scheme.ACTIVITY_SCHEME))
            url = Consts.Scheme.ACTIVITY_SCHEME + url;
        // The router's object for the path is cast to an Intent built with the config's context.
        // start then decides whether that Intent is used as is or replaced by the bind flow.
        start(config, (Intent) StyRouter.get(url).getObject(config.getContext()));
    }

    @Override
    public void skip(JumpConfig config, Class<? extends Activity> clazz) {
        start(config, new Intent(config.getContext(), clazz));
    }

    @Override
    public void skipLogin(Context context) {
        Intent intent = (Intent) StyRouter.get(Consts.Scheme.ACTIVITY_SCHEME + "Login").getObject(context);
        // NEW_TASK together with CLEAR_TASK empties the current task, so the login screen becomes
        // the only one and back does not return to the old screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void start(JumpConfig config, Intent intent) {
        Context context = config.getContext();
        RespUserInfo user = AppCacheManager.get().getUserInfo();
        // A null Bundle becomes an empty one, so both branches below can use it without a null
        // check.
        Bundle bundle = config.getBundle() != null ? config.getBundle() : new Bundle();
        // A missing cached user counts as unbound, so a BindDevice jump made before login also
        // goes to the bind flow.
        if (config.getJumpType() == JumpType.BindDevice && (user == null || !user.isBindDevice())) {
            // 未绑定设备：先进入车辆信息/绑定流程，绑定完成后回到目标页面
            Intent bind = (Intent) StyRouter.get(Consts.Scheme.ACTIVITY_SCHEME + "CarEdit").getObject(context);
            // Only the target's ComponentName is passed along. Its extras travel through the
            // static bindTargetBundle, which each such redirect overwrites.
            bind.putExtra(AppConst.KEY_CAR_TYPE, AppConst.TYPE_BIND);
            bind.putExtra(AppConst.KEY_INTENT, intent.getComponent());
            bindTargetBundle = bundle;
            intent = bind;
        } else {
            // 总带上Bundle（没有时为空），目标页面直接读getIntent().getExtras()
            intent.putExtras(bundle);
        }
        // On Android, starting from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK. This applies to the bind redirect too.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
