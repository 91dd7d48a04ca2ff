// Stand-in for the Baidu map SDK: a change of the camera, applied to the current status.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {
    abstract MapStatus apply(MapStatus current);
}
