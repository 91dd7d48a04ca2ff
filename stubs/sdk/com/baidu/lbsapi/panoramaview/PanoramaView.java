// Stand-in for the Baidu panorama SDK: street panorama at a point (longitude first); there is one where the place table names the street, reported asynchronously; the view draws a plain placeholder (sky, ground, street name).
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.PlaceTable;

public class PanoramaView extends View {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PanoramaViewListener listener;
    private String street;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The level is ignored in this stub; the Baidu SDK uses it to pick the image definition.
     */
    public void setPanoramaImageLevel(ImageDefinition level) {
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanorama(double lon, double lat) {
        PlaceTable.Place place = PlaceTable.nearest(new LatLng(lat, lon));
        main.post(() -> {
            if (listener == null) return;
            listener.onLoadPanoramaBegin();
            if (place == null) {
                listener.onLoadPanoramaError("no panorama at " + lon + "," + lat);
                return;
            }
            street = place.district + place.street;
            invalidate();
            listener.onLoadPanoramaEnd("{\"X\":" + lon + ",\"Y\":" + lat + ",\"Rname\":\"" + street + "\"}");
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat placeholder here, where the Baidu SDK view renders panorama imagery.
        canvas.drawColor(Color.rgb(0x9c, 0xc8, 0xec));
        paint.setColor(Color.rgb(0x8a, 0x8a, 0x80));
        canvas.drawRect(0, getHeight() / 2f, getWidth(), getHeight(), paint);
        if (street != null) {
            paint.setColor(Color.BLACK);
            canvas.drawText(street, 24, getHeight() / 2f - 24, paint);
        }
    }

    public enum ImageDefinition {
        ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh
    }
}
