/*
 * Sets up process-wide services at start and answers app-wide queries. onCreate runs the base
 * setup, then the reflective route registration, map init, the default image loader and the shared
 * picker style in BaseConst, so all of these are ready before any screen uses them. The HTTP and
 * TCP addresses both come from one stored URL, with string resources as the fallback. Each jump
 * method hands navigation to a new JumpPresenter. checkType tells whether a TCP reply was decoded
 * into the class expected for its message type.
 */
package com.prilevio.vehicleservice.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bigkoo.pickerview.config.PickerViewConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prilevio.common.CoreApp;
import com.prilevio.map.MapModule;
import com.prilevio.map.activity.MapApp;
import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;

import org.dalviren.ioc.compiler.consts.Consts;

/**
 * App的Application：启动时初始化路由表、地图、图片加载和选择器样式，提供服务器地址和页面跳转
 */
public class JumpApplication extends CoreApp {

    /**
     * 登录页隐藏开关写入的服务器地址（SharedPreferences名和键），为空时用资源server_base_url
     */
    public static final String SP_SERVER = "server";
    public static final String KEY_BASE_URL = "base_url";

    /**
     * The cast holds only when the running Application is this class; otherwise it throws
     * ClassCastException.
     */
    public static JumpApplication getInstance() {
        return (JumpApplication) CoreApp.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initRoute();
        new MapApp().init(this);
        MapModule.init();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        BaseConst.pickerViewConfig = new PickerViewConfig()
                .setSubmitText("确定").setCancelText("取消")
                .setLineSpacingMultiplier(2f)
                .setDividerColor(getResources().getColor(R.color.colorBaseDivider))
                .setDividerHeight(getResources().getDimension(R.dimen.dp_066))
                .setColorTitle(getResources().getColor(R.color.colorTextColorLight))
                .setColorSubmit(getResources().getColor(R.color.colorTextColorSpec))
                .setColorCancel(getResources().getColor(R.color.colorTextColorLight))
                .setColorBackgroundTitle(getResources().getColor(R.color.colorPrimary))
                .setColorBackgroundWheel(getResources().getColor(R.color.colorPrimary))
                .setTextColorOut(getResources().getColor(R.color.colorTextColor))
                .setTextColorCenter(getResources().getColor(R.color.colorVioHint))
                .setDialog(true);
    }

    /**
     * 路由表由RouteManager.init()注册；该类按名字反射调用，未编译进来时跳过
     */
    private void initRoute() {
        Class<?> routeManager;
        try {
            // The class is looked up by name, so this file compiles whether or not the route class
            // exists.
            routeManager = Class.forName(Consts.PACKAGE_NAME + "." + Consts.ROUTE_CLASS);
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            // The method is static with no arguments, hence invoke with a null receiver; any
            // reflective failure is rethrown unchecked and aborts startup.
            routeManager.getMethod(Consts.ROUTE_CLASS_METHOD).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getSessionId() {
        RespUserInfo user = AppCacheManager.get().getUserInfo();
        // Null when no user is logged in.
        return user == null ? null : user.getSessionId();
    }

    /**
     * HTTP服务器根地址
     */
    @Override
    public String setBaseUrl() {
        String url = getSharedPreferences(SP_SERVER, MODE_PRIVATE).getString(KEY_BASE_URL, null);
        return TextUtils.isEmpty(url) ? getString(R.string.server_base_url) : url;
    }

    /**
     * TCP服务器地址：切换过服务器时取其主机名
     */
    public String setSocketHost() {
        String url = getSharedPreferences(SP_SERVER, MODE_PRIVATE).getString(KEY_BASE_URL, null);
        // Only the host part is used, so the scheme, port and path of the stored URL are dropped;
        // a value that parses without a host falls back to R.string.socket_host, just like an
        // absent value.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? getString(R.string.socket_host) : host;
    }

    public void jump(JumpPresenter.JumpConfig config, String routeName) {
        // Each jump builds a new JumpPresenter, so no navigation state is kept between calls.
        new JumpPresenter().skip(config, routeName);
    }

    public void jump(JumpPresenter.JumpConfig config, Class<? extends Activity> clazz) {
        new JumpPresenter().skip(config, clazz);
    }

    public void jumpLogin(Context context) {
        new JumpPresenter().skipLogin(context);
    }

    /**
     * 应答包是否已按消息类型解析成对应的类（解析失败时只剩包头ZCPacket）
     */
    public boolean checkType(int msgType, ZCPacket result) {
        // A null reply never matches.
        if (result == null)
            return false;
        String expected;
        switch (msgType) {
            case ZCPacketConst.CBCmdType.CMD_RESP_REGISTER:
                expected = "RespLoginPacket";
                break;
            case ZCPacketConst.CBCmdType.CMD_RESP_CREATE_GROUP:
                expected = "RespCreateGroupPacket";
                break;
            case ZCPacketConst.CBCmdType.CMD_RESP_JOIN_GROUP:
                expected = "RespJoinGroupPacket";
                break;
            case ZCPacketConst.CBCmdType.CMD_RESP_GROUP_INFO:
                expected = "RespGroupInfoPacket";
                break;
            default:
                // Any other message type passes whenever the reply is a subclass, meaning it was
                // decoded beyond the bare header class.
                return result.getClass() != ZCPacket.class;
        }
        // Only the simple name is compared. Example: CMD_RESP_JOIN_GROUP with a
        // RespJoinGroupPacket gives true, and with a bare ZCPacket gives false.
        return result.getClass().getSimpleName().equals(expected);
    }
}
