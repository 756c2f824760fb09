/*
 * Parses a layer's mask group from JSON metadata plus a JSON array of shapes. Each shape is
 * rendered into a pooled canvas of the group's size, and the bitmap goes to the renderer keyed by
 * group uid and shape index. prepare() must run first: it creates the canvas and uploads frame 0
 * of every shape. draw() depends on that, because it only looks the canvas up and only redraws
 * shapes that have more than one frame. draw() maps a timeline frame onto the group's local
 * frames.
 */
package selnelio.venus.venus;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AEMaskGroup {
    /**
     * 记录图层需要的mask组
     * 1. 尺寸 (width, height)
     * 2. 可见范围 (inPoint, outPoint)
     * 3. 遮罩组ID (uid)
     * 4. 所有蒙板遮罩集合 (masks)
     */
    public final int width;
    public final int height;

    public final int inPoint;
    public final int outPoint;

    public final String uid;
    public final AEMaskShape[] masks;

    public AEMaskGroup(JSONObject meta, String data) throws Exception {
        this.uid = meta.optString("uid");
        this.width = meta.optInt("width");
        this.height = meta.optInt("height");
        this.inPoint = meta.optInt("inPoint");
        this.outPoint = meta.optInt("outPoint");

        // Each element of data is itself an array of per-frame outlines, which is handed to
        // AEMaskShape.
        JSONArray masks = new JSONArray(data);
        this.masks = new AEMaskShape[masks.length()];
        for (int index = 0; index < masks.length(); ++index) {
            this.masks[index] = new AEMaskShape(masks.optJSONArray(index));
        }
    }

    /**
     * 内部绘制mask的逻辑
     *
     * @param frameIndex 当前帧的索引
     */
    private void drawInternal(TemplateEngine renderer, AECanvas aeCanvas, int frameIndex) {
        // 不同的mask大小的渲染画布可能不一样
        AECanvas.MaskCanvas maskCanvas = aeCanvas.obtain(this.width, this.height);
        // The canvas came from obtain(), which is null unless prepare() already created one of
        // this size.
        int id = 0;
        while (id < masks.length) {
            // Single-frame shapes and local frame 0 are skipped, because prepare() already
            // uploaded those frames.
            if (masks[id].isVisible(frameIndex)) {
                maskCanvas.draw(aeCanvas, masks[id], frameIndex);
                // The same bitmap is reused for every shape, so each upload holds only the shape
                // just drawn.
                renderer.updateMask(uid, id, maskCanvas.bitmap);
            }
            ++id;
        }
    }

    /**
     * Nulls every frame of every shape, so the group cannot draw afterwards.
     */
    public void destroy() {
        for (AEMaskShape mask : masks) {
            mask.clear();
        }
    }

    public void draw(TemplateEngine renderer, AECanvas canvas, int frameIndex) {
        if (frameIndex < inPoint) { // 遮罩没开始
            return;
        }
        if (frameIndex >= outPoint) { // 遮罩结束
            return;
        }
        // Rebases to a local frame. With inPoint 30 and outPoint 90, timeline frame 45 draws local
        // frame 15, and frames below 30 or from 90 on draw nothing.
        drawInternal(renderer, canvas, frameIndex - inPoint);
    }

    public void prepare(TemplateEngine renderer, AECanvas canvas) {
        AECanvas.MaskCanvas mCanvas = canvas.create(this.width, this.height);
        int id = 0;
        while (id < masks.length) {
            mCanvas.draw(canvas, masks[id], 0);
            renderer.updateMask(uid, id, mCanvas.bitmap);
            ++id;
        }
    }
}
