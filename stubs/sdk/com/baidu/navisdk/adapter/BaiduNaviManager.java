// Stand-in for the Baidu navi SDK: engine start-up and route planning (a straight driving line between the nodes); every callback comes on the main thread.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean inited;
    /** The nodes of the last planned route, shown by the guide. */
    List<BNRoutePlanNode> route;

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener,
                     BNOuterTTSPlayerCallback ttsCallback, Handler ttsHandler, TTSPlayStateListener ttsStateListener) {
        main.post(() -> {
            listener.initStart();
            if (sdcardRootPath == null || appFolderName == null) {
                listener.initFailed();
                return;
            }
            listener.onAuthResult(0, "");
            inited = true;
            listener.initSuccess();
        });
    }

    public boolean isNaviInited() {
        return inited;
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav, RoutePlanListener listener) {
        boolean ok = nodes != null && nodes.size() >= 2;
        for (int i = 0; ok && i < nodes.size(); i++) {
            ok = new LatLng(nodes.get(i).getLatitude(), nodes.get(i).getLongitude()).isServed();
        }
        if (ok) route = new ArrayList<>(nodes);
        boolean planned = ok;
        main.post(() -> {
            if (planned) listener.onJumpToNavigator();
            else listener.onRoutePlanFailed();
        });
        return true;
    }

    /** Metres along the planned route (straight legs). */
    int routeMetres() {
        double m = 0;
        for (int i = 1; i < route.size(); i++) {
            m += LatLng.distance(new LatLng(route.get(i - 1).getLatitude(), route.get(i - 1).getLongitude()),
                    new LatLng(route.get(i).getLatitude(), route.get(i).getLongitude()));
        }
        return (int) Math.round(m);
    }

    int routeSeconds() {
        return (int) Math.round(routeMetres() / RoutePlanSearch.DRIVING_SPEED);
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initSuccess();

        void initStart();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayStateListener {
        void playEnd();

        void playStart();
    }
}
