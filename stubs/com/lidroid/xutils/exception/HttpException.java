// Stand-in for xUtils 2's HttpException (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
