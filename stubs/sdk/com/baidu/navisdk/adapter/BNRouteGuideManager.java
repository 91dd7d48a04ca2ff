// Stand-in for the Baidu navi SDK: the guidance view for the last planned route (start, end, metres, minutes as text); back ends guidance.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class BNRouteGuideManager {
    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();
    private OnNavigationListener listener;

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    /** The guide view, or null when no route was planned. */
    public View onCreate(Activity activity, OnNavigationListener listener) {
        BaiduNaviManager navi = BaiduNaviManager.getInstance();
        List<BNRoutePlanNode> route = navi.route;
        if (route == null) return null;
        this.listener = listener;
        BNRoutePlanNode start = route.get(0), end = route.get(route.size() - 1);
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(20);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1e, 0x28, 0x3c));
        view.setText(String.format(Locale.CHINA, "导航中\n%s → %s\n全程%.1f公里 约%d分钟",
                start.getName(), end.getName(), navi.routeMetres() / 1000.0, Math.max(1, navi.routeSeconds() / 60)));
        return view;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
    }

    /** Back during guidance ends it. */
    public void onBackPressed(boolean fromUser) {
        if (listener != null) listener.onNaviGuideEnd();
    }

    public interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }
}
