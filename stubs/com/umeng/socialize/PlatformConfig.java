// Stand-in for Umeng share (not served): holds the WeChat app keys.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinAppId, weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        // Nothing reads these private keys; Umeng hands them to WeChat.
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
