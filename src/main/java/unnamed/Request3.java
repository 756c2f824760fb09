package unnamed;

/**
 * One asynchronous load, whose state is read through the is* methods.
 */
public interface Request3 {
//用于启动请求异步操作的 api
    void begin();
//用于清除请求和清除资源的 api
    void clear();
//用于判断当前请求是否正在执行的 api
    boolean isRunning();
//用于判断当前请求是否已经完成的 api
    boolean isComplete();
//用于判断当前请求是否已被取消的 api
    boolean isCancelled();
//用于判断当前加载是否执行出错失败的 api
    boolean isFailed();
//用于判断当前请求是否已设置资源的 api
    boolean isResourceSet();
//用于和当前请求做等价比较的 api
    boolean isEquivalentTo(Request3 other);
    /**
     * Prepares the request for reuse.
     */
    void recycle();
}
