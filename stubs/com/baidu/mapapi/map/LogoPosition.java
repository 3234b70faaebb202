package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's LogoPosition (names spelled as the SDK spells them).
 */
public enum LogoPosition {
    logoPostionleftBottom,
    logoPostionCenterBottom,
    logoPostionRightBottom
}
