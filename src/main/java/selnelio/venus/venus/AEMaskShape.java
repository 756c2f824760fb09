/*
 * Stores one mask's outline for each frame as a BezierAtom, indexed by local frame. build()
 * appends the outline for the requested frame to a shared Path.
 */
package selnelio.venus.venus;

import android.graphics.Path;

import org.json.JSONArray;

public final class AEMaskShape {

    /**
     * 具体形态
     */
    public final BezierAtom[] atoms;

    public AEMaskShape(JSONArray shape) {
        this.atoms = new BezierAtom[shape.length()];
        int id = 0;
        while (id < shape.length()) {
            atoms[id] = new BezierAtom(shape.optJSONArray(id));
            ++id;
        }
    }

    /**
     * 构建路径
     */
    public void build(Path sharedPath, int frameIndex) {
        // The frame index is used directly as an array index, so it must be below atoms.length.
        atoms[frameIndex].build(sharedPath);
    }

    /**
     * 释放
     */
    public void clear() {
        int id = 0;
        while (id < atoms.length) {
            atoms[id] = null;
            ++id;
        }
    }

    /**
     * 总帧数大于1且不是首帧时可见
     */
    public boolean isVisible(int frameIndex) {
        // A single-frame shape never changes, so only later frames of multi-frame shapes need
        // redrawing.
        return atoms.length > 1 && frameIndex > 0;
    }
}
