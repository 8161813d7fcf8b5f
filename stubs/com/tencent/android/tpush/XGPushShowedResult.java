// Stand-in for Tencent XG push's XGPushShowedResult (com.tencent.android.tpush).
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String content;

    public XGPushShowedResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
