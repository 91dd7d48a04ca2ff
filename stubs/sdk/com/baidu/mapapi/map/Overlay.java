// Stand-in for the Baidu map SDK: a shape on a map, kept in the map's overlay list until removed.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) map.overlays.remove(this);
        map = null;
    }
}
