// Stand-in for the Baidu map SDK: the map view; draws a plain placeholder (ground colour, camera, overlay count) over its in-memory BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Locale;

public class MapView extends FrameLayout {
    private static boolean customEnable;
    private static String customStylePath;
    private final BaiduMap map = new BaiduMap(this::invalidate);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
    }

    /** The file with the custom style; the dark style is used while custom styles are enabled. */
    public static void setCustomMapStylePath(String path) {
        customStylePath = path;
    }

    public static void setMapCustomEnable(boolean enable) {
        customEnable = enable;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean dark = customEnable && customStylePath != null;
        canvas.drawColor(dark ? Color.rgb(0x24, 0x2f, 0x3e) : Color.rgb(0xe8, 0xf0, 0xe0));
        paint.setColor(dark ? Color.rgb(0xc8, 0xd0, 0xd8) : Color.rgb(0x40, 0x50, 0x40));
        MapStatus s = map.getMapStatus();
        String text = String.format(Locale.US, "%.5f, %.5f  z%.0f  %d", s.target.latitude, s.target.longitude, s.zoom, map.overlays.size());
        canvas.drawText(text, 16, getHeight() - 16, paint);
    }
}
