/*
 * Unchecked exception that carries a numeric code and a message. The message also goes to the
 * superclass, so getMessage and getError return the same text.
 */
package com.ixrador.app.util;

/**
 * DataLoader.loadData 抛出的失败：带错误码和说明，转成 FailInfo 交给回调
 */
public class LoaderException extends RuntimeException {
    private final int code;
    private final String error;

    public LoaderException(int code, String error) {
        super(error);
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
