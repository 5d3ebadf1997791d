// Stand-in for the Baidu map SDK's LogoPosition (the SDK's own spelling); no logo is drawn.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightBottom
}
