// Stand-in for Umeng share (not served): the share platforms the app names, each with the package of its app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"), QQ("com.tencent.mobileqq"), QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"), ALIPAY("com.eg.android.AlipayGphone");

    /**
     * Not in Umeng's enum; ShareAction targets it.
     */
    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
