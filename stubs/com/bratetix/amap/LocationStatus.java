// Stand-in for the map SDK wrapper's event com.bratetix.amap.LocationStatus (asks AppService to start locating).
package com.bratetix.amap;

public class LocationStatus {
}
