// Stand-in for com.google.android.gms.maps.MapView (play-services-maps, which renders only through
// the Google Play services host): a plain FrameLayout, inflatable from a layout, that hands out
// one GoogleMap and draws nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * As with the real one, the map exists from onCreate until onDestroy: getMapAsync before onCreate
 * waits for it, and each callback is posted to the main thread with this view's one map.
 */
public class MapView extends FrameLayout {

    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap();
        for (OnMapReadyCallback callback : waiting) deliver(callback);
        waiting.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) waiting.add(callback);
        else deliver(callback);
    }

    private void deliver(final OnMapReadyCallback callback) {
        final GoogleMap ready = map;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // not after onDestroy
                if (map == ready) callback.onMapReady(ready);
            }
        });
    }

    /** Nothing is drawn, so there is no rendering to resume. */
    public void onResume() {
    }

    /** Nothing is drawn, so there is no rendering to pause. */
    public void onPause() {
    }

    /** No tiles or images are cached, so there is nothing to free. */
    public void onLowMemory() {
    }

    /** The map is gone: callbacks not yet run are dropped. */
    public void onDestroy() {
        map = null;
        waiting.clear();
    }
}
