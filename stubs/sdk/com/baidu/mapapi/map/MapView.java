// Stand-in for the Baidu map SDK: the map view (a plain FrameLayout here) and the custom style file setting.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static String customMapStylePath;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }
}
