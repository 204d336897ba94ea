// Stand-in for NewbieGuide 2.4 (not served): one guide page (highlighted views, layout, listener).
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class GuidePage {
    public final Map<View, HighlightOptions> highLights = new LinkedHashMap<>();
    public int layoutResId;
    public OnLayoutInflatedListener onLayoutInflatedListener;
    public boolean everywhereCancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        highLights.put(view, options);
        return this;
    }

    public GuidePage setLayoutRes(int resId) {
        layoutResId = resId;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        onLayoutInflatedListener = listener;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }
}
