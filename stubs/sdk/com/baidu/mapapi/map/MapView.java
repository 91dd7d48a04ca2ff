// Stand-in for the Baidu map SDK: the map view; draws a plain placeholder over its in-memory BaiduMap: ground colour, lines, circles and marker icons around the camera centre (flat projection), my location, and the camera as text.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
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

    /**
     * Both control calls do nothing in this stub; in the Baidu SDK they show or hide the scale bar
     * and zoom buttons.
     */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * onResume and onPause are empty here; the Baidu SDK resumes and pauses map rendering in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Only the overlays and info window are cleared here; the Baidu SDK releases the map
        // view's resources.
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The style file is never read; the Baidu SDK applies the style it holds.
        boolean dark = customEnable && customStylePath != null;
        canvas.drawColor(dark ? Color.rgb(0x24, 0x2f, 0x3e) : Color.rgb(0xe8, 0xf0, 0xe0));
        MapStatus s = map.getMapStatus();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        for (Overlay o : map.overlays) {
            if (o instanceof Polyline) {
                paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
                List<LatLng> points = ((Polyline) o).getPoints();
                for (int i = 1; i < points.size(); i++) {
                    canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)), y(points.get(i)), paint);
                }
            } else if (o instanceof Circle) {
                paint.setColor(Color.rgb(0xff, 0x8c, 0x00));
                Circle c = (Circle) o;
                canvas.drawCircle(x(c.getCenter()), y(c.getCenter()), (float) (c.getRadius() / 111320.0 * scale()), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Overlay o : map.overlays) {
            if (o instanceof Marker && ((Marker) o).isVisible() && !((Marker) o).getIcons().isEmpty()) {
                BitmapDescriptor icon = ((Marker) o).getIcons().get(0);
                Bitmap b = icon.bitmap != null ? icon.bitmap : BitmapFactory.decodeResource(getResources(), icon.resId);
                if (b != null) {
                    LatLng p = ((Marker) o).getPosition();
                    canvas.drawBitmap(b, x(p) - b.getWidth() / 2f, y(p) - b.getHeight() / 2f, paint);
                }
            }
        }
        MyLocationData me = map.getLocationData();
        if (map.isMyLocationEnabled() && me != null) {
            paint.setColor(Color.rgb(0x29, 0x79, 0xff));
            canvas.drawCircle(x(new LatLng(me.latitude, me.longitude)), y(new LatLng(me.latitude, me.longitude)), 14, paint);
        }
        paint.setColor(dark ? Color.rgb(0xc8, 0xd0, 0xd8) : Color.rgb(0x40, 0x50, 0x40));
        String text = String.format(Locale.US, "%.5f, %.5f  z%.0f", s.target.latitude, s.target.longitude, s.zoom);
        canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, getHeight() / 2f + paint.getTextSize() * 3, paint);
    }

    /** Pixels per degree at the camera's zoom (256 px for the world at zoom 0). */
    private double scale() {
        return 256 * Math.pow(2, map.getMapStatus().zoom) / 360;
    }

    private float x(LatLng p) {
        return (float) (getWidth() / 2.0 + (p.longitude - map.getMapStatus().target.longitude) * scale());
    }

    private float y(LatLng p) {
        return (float) (getHeight() / 2.0 - (p.latitude - map.getMapStatus().target.latitude) * scale());
    }
}
