// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils), written from the app's callers:
// only its nested HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public static enum HttpMethod {
        GET, POST
    }
}
