// Stand-in for Tencent XG push's XGPushManager (com.tencent.android.tpush): there is no push
// server, so registering only logs; a broadcast plays the server (see XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {
    public static void registerPush(Context context) {
        Log.d("XGPushManager", "registerPush (stand-in, no push server)");
    }
}
