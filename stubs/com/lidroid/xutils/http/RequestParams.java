// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> queryParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public RequestParams() {
    }

    /** Goes into the URL's query string, whatever the method. */
    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[] { name, value });
    }

    /** Goes into the form-encoded body. */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name, value });
    }

    /** The query parameters, UTF-8 form-encoded ("" when none). */
    public String getQueryString() {
        return encode(queryParams);
    }

    /** The body parameters, UTF-8 form-encoded ("" when none). */
    public String getBodyString() {
        return encode(bodyParams);
    }

    public boolean hasBody() {
        return !bodyParams.isEmpty();
    }

    private static String encode(List<String[]> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8"));
                // a null value is sent as the bare name
                if (p[1] != null) {
                    sb.append('=').append(URLEncoder.encode(p[1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
