// Stand-in for Umeng share (not served): an image from a drawable (no URL) or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    String url;

    /**
     * Drops the drawable, which Umeng loads.
     */
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
