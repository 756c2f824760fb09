/*
 * Checked exception for download caching that carries a numeric code beside its message; each
 * constant is the bottom of a thousand-wide category range.
 */
package com.selnelio.tools.http.multipart.download;

public class CacheException extends Exception {

    /**
     * 异1000~1999->网络异常
     */
    public static final int NET_EXCEPTION = 1000;
    /**
     * 异2000~2999->服务器异常
     */
    public static final int SERVICE_EXCEPTION = 2000;
    /**
     * 异常3000~3999->IO异常
     */
    public static final int IO_EXCEPTION = 3000;
    /**
     * 异常4000~4999->超时异常
     */
    public static final int TIMEOUT_EXCEPTION = 4000;
    /**
     * 异5000~5999->SSH异常
     */
    public static final int SSH_EXCEPTION = 5000;
    /**
     * 异6000~6999->数据异常
     */
    public static final int DATA_EXCEPTION = 6000;
    /**
     * 异常7000~7999->URL异常
     */
    public static final int URL_EXCEPTION = 7000;
    /**
     * 异常8000~8999->未知异常
     */
    public static final int CODE_EXCEPTION = 8000;

    /**
     * Set once in the constructor and not checked against the ranges, so any int is accepted.
     */
    public final int code;

    public CacheException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
