/*
 * Supplies the home screen's bottom-tab setup as parallel arrays: labels, unselected icons,
 * selected icons and fragment classes. Index i in each array describes the same tab. Every call
 * builds a fresh array, so callers may change the result. All four arrays must keep the same
 * length and order.
 */
package com.prilevio.user.consts;

import com.prilevio.user.R;

import org.dalviren.ioc.api.core.StyRouter;

public class HomeConst {
    public static String[] getTabsTxt() {
        String[] tabs = new String[]{"旅图", "服务", "路书", "我的"};
        return tabs;
    }

    public static int[] getTabsImg() {
        int[] ids = new int[]{
                R.mipmap.icon_map_off,
                R.mipmap.icon_service_off,
                R.mipmap.icon_roadbook_off,
                R.mipmap.icon_me_off};
        return ids;
    }

    public static int[] getTabsImgLight() {
        int[] ids = new int[]{
                R.mipmap.icon_map_on,
                R.mipmap.icon_service_on,
                R.mipmap.icon_roadbook,
                R.mipmap.icon_me_on
        };
        return ids;
    }

    public static Class[] getFragments() {
        String[] clz = new String[]{
                "com.prilevio.map.fragment.NaviHomeFragment",
                "com.prilevio.service.ui.fragment.HomeFragment",
                "com.prilevio.book.ui.fragment.RoadBookListFragment",
                "com.prilevio.user.ui.fragment.PersonalCenterFragment",
        };
        // Each name in clz is resolved at run time through StyRouter.newClass. The result keeps
        // the order of clz, so index 2 is the road book list fragment.
        Class[] classes = new Class[clz.length];
        for (int i = 0; i < classes.length; i++) {
            classes[i] = StyRouter.newClass(clz[i]);
        }
        return classes;
    }
}
