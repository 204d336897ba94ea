// Stand-in for Umeng share (not served): the SDK's debug switch.
package com.umeng.socialize;

public class Config {
    /**
     * Nothing reads this flag in this stub.
     */
    public static boolean DEBUG;
}
