// Stand-in for the Baidu map SDK's MapView: a plain placeholder view holding a BaiduMap; no map is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPlaceholder(context);
    }

    private void showPlaceholder(Context context) {
        setBackgroundColor(0xFFEDEFE8);
        TextView text = new TextView(context);
        text.setText("地图 (stand-in)");
        text.setTextColor(0xFF9E9E9E);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** Nothing is rendered, so there is nothing to resume. */
    public void onResume() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    /** No logo, scale or zoom controls are drawn. */
    public void setLogoPosition(LogoPosition position) {
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }
}
