// Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework): no share service to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
