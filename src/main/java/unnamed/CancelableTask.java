package unnamed;

import anet.channel.request.Cancelable;

/**
 * Description: 可控制请求
 */

public interface CancelableTask extends Cancelable, Runnable {}
