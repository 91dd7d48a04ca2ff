// Stand-in for the Baidu map SDK: a labelled place tapped on the base map.
package com.baidu.mapapi.map;

public class MapPoi {
}
