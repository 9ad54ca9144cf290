// Working replacement for xUtils' HttpException: the HTTP code (0 when none) and the cause.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, Throwable cause) {
        super(cause == null ? "HTTP " + exceptionCode : cause.toString(), cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
