/*
 * Holds the geometry of one placed item on a scaled canvas. That covers its initial anchor in
 * unscaled coordinates, four corners plus the anchor laid out by initPoints, per-axis scale,
 * mirroring, rotation and an affine Matrix. initPoints must run once the item's size is known.
 * map2Canvas then sends the points through the matrix, and map2Output packs offsets, anchor,
 * scales and rotation into a caller's array, optionally multiplied by the canvas scale. copyStates
 * takes over another vertex's transform state.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.graphics.Matrix;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 顶点对象
 */
public class Vertex implements Cloneable, Serializable {
    /**
     * A static buffer shared by all instances. Each map2Canvas call on any Vertex overwrites the
     * result of the previous one.
     */
    public static final float[] vertex = new float[10];

    public float maxScale = 1;

    /**
     * 画布的缩放比例
     */
    public float scale = 1;

    /** 仿射矩阵 */
    public Matrix transform = new Matrix();

    /**
     * 0,1:            2,3:
     * 6,7:            4,5:
     * 8,9: 锚点
     */
    public final float[] points = new float[10];

    /**
     * 初始锚点x坐标
     */
    public float px;

    /**
     * 初始锚点y坐标
     */
    public float py;


    /**
     * 水平镜像
     */
    public boolean hasMirrored;

    /**
     * x,y方向的缩放比例
     */
    public float scaleX = 1, scaleY = 1;

    /**
     * 锚点相对自身左上角的偏移
     */
    public float ox, oy;

    /**
     * 记录自身相对画布[0,0]位置的中心锚点
     */
    public float anchorX, anchorY;

    /**
     * 锚点在自身宽高中的比例
     */
    public float anchorScaleX, anchorScaleY;

    /**
     * 初始图片宽度
     */
    public float width;

    /**
     * 初始图片高度
     */
    public float height;

    /**
     * 记录转过的角度
     */
    public float rotate;

    /**
     * 是否已初始化顶点
     */
    public boolean prepared;

    /**
     * The anchor starts centred (0.5, 0.5), and canvas coordinates are divided by scale. For
     * example, scale 2 and x 300 give px 150.
     */
    public Vertex(float scale, float x, float y) {
        this.scale = scale;
        this.anchorScaleX = .5f;
        this.anchorScaleY = .5f;
        this.px = x / scale;
        this.py = y / scale;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Vertex vertex = (Vertex) super.clone();
        // The clone gets its own Matrix, so transforming it leaves the original's matrix
        // untouched.
        vertex.transform = new Matrix(transform);
        return vertex;
    }

    /**
     * The source's Matrix object is taken over and the source's field is nulled, so the source
     * cannot map points afterwards. The anchor shifts by how far the source's anchor moved from
     * its initial anchor point. For example, anchorX 120 against points[8] 100 adds 20.
     */
    public void copyStates(@NonNull Vertex vertex) {
        this.transform = vertex.transform;
        this.hasMirrored = vertex.hasMirrored;
        this.rotate = vertex.rotate;
        this.scaleX = vertex.scaleX;
        this.scaleY = vertex.scaleY;
        this.anchorX += vertex.anchorX - vertex.points[8];
        this.anchorY += vertex.anchorY - vertex.points[9];
        vertex.transform = null;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    /**
     * Returns the scaled height, for example height 50 with scaleY 2 gives 100.
     */
    public float getHeight() {
        return height * scaleY;
    }

    public float getOx() {
        return ox;
    }

    public float getOy() {
        return oy;
    }

    public float[] getPoints() {
        return points;
    }

    public float getPx() {
        return px;
    }

    public float getPy() {
        return py;
    }

    public float getRotate() {
        return rotate;
    }

    public float getScale() {
        return scale;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public Matrix getTransform() {
        return transform;
    }

    public float getWidth() {
        return width * scaleX;
    }

    /**
     * With px 100, py 80, width 40 and height 20, ox and oy are 20 and 10. The corners are
     * (80,70), (120,70), (120,90) and (80,90), and the anchor is (100,80). The anchor always lands
     * back on (px, py). The matrix is reset.
     */
    public void initPoints(float width, float height) {
        this.width = width;
        this.height = height;
        this.ox = width * anchorScaleX;
        this.oy = height * anchorScaleY;
        /**
         * 0,1:            2,3:
         * 6,7:            4,5:
         *        8,9:
         */
        points[0] = px - ox;
        points[1] = py - oy;
        points[2] = points[0] + width;
        points[3] = points[1];
        points[4] = points[2];
        points[5] = points[3] + height;
        points[6] = points[0];
        points[7] = points[5];
        points[8] = points[0] + ox;
        points[9] = points[1] + oy;

        anchorX = points[8];
        anchorY = points[9];
        transform.reset();
        prepared = true;
    }

    public float[] map2Canvas() {
        // Maps all five point pairs, meaning four corners plus the anchor, into the shared static
        // buffer.
        transform.mapPoints(vertex, points);
        return vertex;
    }

    /**
     * The caller's array needs at least 7 entries. With oneToOnePattern, scale 2, anchorX 100,
     * scaleX 1.5 and mirroring on, entry 2 becomes 200 and entry 4 becomes -3.
     */
    public float[] map2Output(float[] vertex, boolean oneToOnePattern) {
        vertex[0] = ox;
        vertex[1] = oy;
        vertex[2] = anchorX * (oneToOnePattern ? scale : 1);
        vertex[3] = anchorY * (oneToOnePattern ? scale : 1);
        vertex[4] = (hasMirrored ? -1 : 1) * scaleX * (oneToOnePattern ? scale : 1);
        vertex[5] = scaleY * (oneToOnePattern ? scale : 1);
        vertex[6] = rotate;
        return vertex;
    }

    public boolean mirrored() {
        return hasMirrored;
    }

    /**
     * Scales multiply onto the current values, for example scaleX 1.5 times 2 gives 3. The matrix
     * is left unchanged.
     */
    public void scale(float factorX, float factorY) {
        scaleX *= factorX;
        scaleY *= factorY;
    }

}
