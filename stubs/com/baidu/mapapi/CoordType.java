package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's CoordType: the coordinate systems the SDK accepts.
 */
public enum CoordType {
    BD09LL,
    GCJ02
}
