package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.tools.http.client.internal.HttpException;

import java.io.Closeable;

public interface HttpExecutor extends Closeable {

    /**
     * Interface fields are implicitly static final, so this runs initialize() once, when the
     * interface is initialized. The Logger2 is built only for its side effects.
     */
    boolean initialized = initialize();

    /**
     * Always returns true. The Logger2 instance is dropped right after construction.
     */
    static boolean initialize() {
        new Logger2(HttpExecutor.class.getSimpleName());
        return true;
    }

    /**
     * 当前执行器是否已经关闭
     *
     * @return 关闭状态
     */
    boolean isClosed();

    /**
     * 同步执行
     *
     * @param request 请求体
     * @return 返回结果
     */
    HttpResponse execute(@NonNull HttpRequest request) throws HttpException;

    /**
     * 尝试执行
     *
     * @param request 请求体
     * @return 返回结果，可能为NULL
     */
    @Nullable
    HttpResponse tryExecute(@NonNull HttpRequest request) throws HttpException;

    /**
     * 异步执行
     *
     * @param request 请求体
     * @return 返回结果
     */
    HttpResponse executeAsync(@NonNull HttpRequest request) throws HttpException;

    /**
     * 关闭执行器
     */
    @Override
    void close();

    /**
     * 指定的请求是否有缓存记录
     *
     * @param request 请求体
     * @return 是否有记录
     */
    boolean isCached(@NonNull HttpRequest request) throws HttpException;

    /**
     * 加载请求
     *
     * @param request 请求体
     */
    HttpResponse load(@NonNull HttpRequest request) throws HttpException;

    /**
     * 网络请求
     *
     * @param request 请求体
     * @return 返回结果
     */
    HttpResponse fetch(@NonNull HttpRequest request) throws HttpException;

    /**
     * 指定的请求是否有对应的缓存
     *
     * @param request 请求体
     * @return 是否有缓存
     */
    boolean exists(@NonNull HttpRequest request) throws HttpException;

    /**
     * 回收缓存
     *
     * @param response 网络请求返回体
     */
    void recycle(@NonNull HttpResponse response) throws HttpException;
}
