/*
 * Callbacks from the template renderer to its host: supplying bitmaps by id, then reporting each
 * rendered frame, completion or an error.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;

public interface TemplateClient {

    /**
     * 创建图片
     */
    Bitmap vkCreateImage(String id);

    /**
     * 渲染成功
     *
     * @param frameIndex 帧ID
     */
    void vkFrameAvailable(int frameIndex);

    /**
     * 画面渲染完成
     */
    void vkFrameCompleted(boolean invalidate);

    /**
     * 渲染异常
     */
    void vkFrameError(Exception e);
}
