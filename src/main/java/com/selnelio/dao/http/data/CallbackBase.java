/*
 * Turns HTTP results into data or errors for a subclass. A client sets the handler before
 * dispatch. A success response is unwrapped from its code envelope and handed to onHandleData on
 * the calling thread. A failure is mapped to a server code or to a code derived from the error
 * type. Every error goes through dispatchError, which posts to the handler thread and offers it
 * first to onError, then to the shared error handler. At construction the subclass chain is read
 * by reflection to find T and build the Parsable that subclasses use.
 */
package com.selnelio.dao.http.data;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.http.HttpErrorBook;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.client.ClientErrorHandler;
import com.selnelio.tools.http.client.internal.ErrorType;
import com.selnelio.tools.http.client.internal.HttpException;
import com.selnelio.tools.http.client.internal.HttpPolling;
import com.selnelio.tools.http.client.internal.HttpRequest;
import com.selnelio.tools.http.client.internal.HttpResponse;
import com.selnelio.tools.log.Logcat;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the server's answer {"code": 0, "msg": "", "data": ...}: code 0 hands data (as JSON text)
 * to onHandleData, any other code or a failed request becomes a ClientError for onError, and what
 * onError leaves unhandled goes to the error handler. Callbacks run on the handler's thread.
 */
public abstract class CallbackBase<T> implements HttpPolling.PollCallback {

    /** 客户端错误码：数据解析失败 */
    public static final int CODE_PARSE = 6000;
    /** 客户端错误码：请求失败 */
    public static final int CODE_REQUEST = 7000;

    protected static final Logcat LOGCAT = Logcat.obtain(CallbackBase.class);

    /**
     * Null when T could not be resolved to a class, so subclasses that parse must expect that.
     */
    protected final Parsable<T> parsable;
    private final ClientErrorHandler errorHandler;
    private final Object tag;
    /**
     * Null until setHandler is called; postSafe then falls back to a new main-looper handler on
     * each post.
     */
    private Handler handler;

    @SuppressWarnings("unchecked")
    public CallbackBase(ClientErrorHandler errorHandler, Object tag) {
        this.errorHandler = errorHandler;
        this.tag = tag;
        // Uses the runtime class, so an anonymous subclass that names its type argument is enough
        // for the type to be found.
        Class<?> type = resolveType(getClass());
        this.parsable = null != type ? new Parsable<>((Class<T>) type) : null;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 处理 data 的内容
     *
     * @return 是否处理成功
     */
    public abstract boolean onHandleData(String body) throws Exception;

    /**
     * @return true when the error is handled here, so the error handler is skipped
     */
    public boolean onError(ClientError error) {
        return false;
    }

    /**
     * Runs the task on the callback thread; an exception in it is logged, not thrown.
     */
    protected final void postSafe(final Runnable task) {
        Handler target = null != handler ? handler : new Handler(Looper.getMainLooper());
        // Exceptions thrown by onError or by the error handler are logged here and never reach the
        // handler's looper.
        target.post(() -> {
            try {
                task.run();
            } catch (Exception e) {
                LOGCAT.exception(e);
            }
        });
    }

    private void dispatchError(final ClientError error) {
        postSafe(() -> {
            // The shared handler runs only when onError returns false and a handler was given.
            if (!onError(error) && null != errorHandler) {
                errorHandler.onHandleError(error);
            }
        });
    }

    @Override
    public boolean onHttpSuccess(HttpResponse response) {
        String content = response.getContent();
        try {
            // A null body skips the envelope and reaches onHandleData as an empty string.
            Object json = null != content ? JSON.parse(content) : null;
            // Only a JSON object with a code key counts as an envelope. A bare array, or an object
            // without code, is passed through unchanged.
            if (json instanceof JSONObject && ((JSONObject) json).containsKey("code")) {
                JSONObject envelope = (JSONObject) json;
                int code = envelope.getIntValue("code");
                if (0 != code) {
                    dispatchError(new ClientError(response.getStatusCode(), code,
                            HttpErrorBook.getErrorMsg(code, envelope.getString("msg"))));
                    return false;
                }
                // getString returns data as JSON text, so an object or array stays unparsed for
                // Parsable. A missing data key gives null, which becomes an empty string below.
                content = envelope.getString("data");
            }
            if (onHandleData(null != content ? content : "")) {
                return true;
            }
            // A false return from onHandleData counts as a parse failure with code 6000.
            dispatchError(new ClientError(response.getStatusCode(), CODE_PARSE,
                    HttpErrorBook.getErrorMsg(CODE_PARSE, "数据错误")));
        } catch (Exception e) {
            // Exceptions from JSON parsing and from onHandleData both land here, also as code
            // 6000.
            LOGCAT.exception(e);
            dispatchError(new ClientError(response.getStatusCode(), CODE_PARSE,
                    HttpErrorBook.getErrorMsg(CODE_PARSE, "数据错误")));
        }
        return false;
    }

    /**
     * A failed request whose body still holds the server's answer reports the server's code;
     * otherwise the failure's type decides the code (7000 + its ordinal).
     */
    @Override
    public void onHttpFailed(HttpResponse response) {
        String content = response.getContent();
        try {
            Object json = null != content ? JSON.parse(content) : null;
            if (json instanceof JSONObject && ((JSONObject) json).containsKey("code")) {
                JSONObject envelope = (JSONObject) json;
                int code = envelope.getIntValue("code");
                dispatchError(new ClientError(response.getStatusCode(), code,
                        HttpErrorBook.getErrorMsg(code, envelope.getString("msg"))));
                return;
            }
        } catch (Exception ignored) {
        }
        HttpException exception = response.getException();
        ErrorType type = null != exception ? exception.getType() : ErrorType.Unknown;
        // Example: a type with ordinal 2 gives code 7002, and with no exception the Unknown type
        // is used. The type also goes into the error so the shared handler can test it.
        int code = CODE_REQUEST + type.ordinal();
        dispatchError(new ClientError(response.getStatusCode(), code,
                HttpErrorBook.getErrorMsg(code, type.getError()), type));
    }

    @Override
    public void onHttpCanceled(HttpRequest request) {
    }

    @Override
    public boolean onPolling(HttpResponse response) {
        return false;
    }

    @Override
    public void onPollTimesUp(int time) {
    }

    @Override
    public void onPollFinish(HttpResponse response) {
    }

    @Override
    public boolean onNextPoll(int pollTimes, HttpRequest request) {
        return false;
    }

    /**
     * The class bound to CallbackBase's T by the subclass chain, or null when left raw.
     */
    private static Class<?> resolveType(Class<?> clazz) {
        // Maps each type variable met on the way up to the argument it was given. This lets a
        // variable passed on by an intermediate class be resolved to the concrete class named
        // lower down.
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> current = clazz;
        while (null != current && CallbackBase.class != current) {
            Type superType = current.getGenericSuperclass();
            Class<?> superClass = current.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = superClass.getTypeParameters();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type arg = args[i];
                    // When a superclass is given a variable of the class below, such as T passed
                    // from PojoCallback to its parent, the binding already recorded for that
                    // variable is taken instead.
                    while (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                        arg = bindings.get(arg);
                    }
                    bindings.put(vars[i], arg);
                }
            }
            current = superClass;
        }
        // Reached only if the walk runs past Object without finding CallbackBase.
        if (null == current) return null;
        Type bound = bindings.get(CallbackBase.class.getTypeParameters()[0]);
        if (bound instanceof Class) return (Class<?>) bound;
        // A parameterized argument such as List<Foo> yields its raw class. A variable left
        // unbound, a wildcard or an array type gives null.
        if (bound instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) bound).getRawType();
        return null;
    }

    /**
     * 把 data 的 JSON 文本解析成 T；T 为 String 时保留原文。
     */
    protected static final class Parsable<T> {
        private final Class<T> type;

        Parsable(Class<T> type) {
            this.type = type;
        }

        @SuppressWarnings("unchecked")
        public T parse(String body) {
            // For String the data text is returned as it is, so a DefaultCallback gets the raw
            // JSON of data.
            if (String.class == type) return (T) body;
            return JSON.parseObject(body, type);
        }

        public List<T> parseList(String body) {
            return JSON.parseArray(body, type);
        }
    }
}
