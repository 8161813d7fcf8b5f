// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
