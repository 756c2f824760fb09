/*
 * Performs a request's network and cache work in the numbered stages init, prepare, readCache,
 * writeCache and close, plus one call per HTTP method. HttpExecutor calls init, prepare and
 * readCache in that order before the network call, and calls writeCache after dispatching success.
 */
package com.selnelio.tools.http.client.internal;

import com.selnelio.tools.log.Logcat;

import java.io.Closeable;

interface HttpEngine extends Closeable {

    /* 1.初始化请求*/
    boolean init(HttpRequest request) throws HttpException;
    /* 2.准备请求*/
    boolean prepare(HttpRequest request) throws HttpException;
    /* 3.读取本地缓存*/
    HttpResponse readCache(HttpRequest request) throws HttpException;
    /* 4.写入本地缓存*/
    void writeCache(HttpResponse response) throws HttpException;
    /* 5.关闭所有资源*/
    void close();

    boolean closed();

    /* 执行GET*/
    HttpResponse get(HttpRequest request) throws HttpException;
    /* 执行POST*/
    HttpResponse post(HttpRequest request) throws HttpException;
    /* 执行PUT*/
    HttpResponse put(HttpRequest request) throws HttpException;
    /* 执行DEL*/
    HttpResponse delete(HttpRequest request) throws HttpException;

    /**
     * Interface fields are implicitly static and final, so every implementation shares this one
     * logger.
     */
    Logcat logcat = Logcat.obtain(HttpEngine.class);

}
