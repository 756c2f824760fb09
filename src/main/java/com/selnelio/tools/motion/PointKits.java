/*
 * Static geometry helpers for touch handling and image placement. Quadrilaterals are passed as
 * eight floats holding the x,y pairs of four corners in the order getValues produces: top-left,
 * top-right, bottom-right, bottom-left. calcCenterPoint finds the center by intersecting the
 * diagonals through lineCrossPoint. getTransform, getMatrix, matchMatrix and scaleByCenter combine
 * that center with edge lengths from pointDistance. The fitCenter, centerCrop and centerInside
 * overloads place a source aspect ratio in a container and write the placement into the caller's
 * result object, or a new one, which they also return.
 */
package com.selnelio.tools.motion;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Arrays;

@SuppressWarnings("unused")
public final class PointKits {

    private PointKits() {
    }

    /**
     * Euclidean distance in double; e.g. (0,0) to (3,4) gives 5.
     */
    public static double pointDistance(float x0, float y0, float x1, float y1) {
        return Math.abs(Math.sqrt(Math.pow((x0 - x1), 2) + Math
                .pow((y0 - y1), 2)));
    }

    /**
     * Area of the triangle with the three vertices by Heron's formula, with a, b, c the sides and
     * p half the perimeter; e.g. (0,0),(4,0),(0,3) has sides 4, 5, 3, p = 6 and area sqrt(6*2*1*3)
     * = 6.
     */
    public static double arcArea(float x0, float y0, float x1, float y1, float x2, float y2) {
        double a = pointDistance(x0, y0, x1, y1);
        double b = pointDistance(x1, y1, x2, y2);
        double c = pointDistance(x0, y0, x2, y2);
        double p = (a + b + c) / 2;
        return Math.sqrt(p * (p - a) * (p - b) * (p - c));
    }

    /**
     * Cuts along the diagonal from corner 0 to corner 2 and adds the two triangles, which equals
     * the enclosed area when that diagonal lies inside the shape, as it does for convex corners in
     * order.
     */
    public static double computeQuadrangleArea(float[] points) {
        return arcArea(points[0], points[1], points[2], points[3], points[4], points[5])
                + arcArea(points[0], points[1], points[4], points[5], points[6], points[7]);
    }

    /**
     * Inside points split the shape into four edge triangles whose areas add up to its area, while
     * outside points overshoot; the test allows an absolute error below 1. E.g. square
     * (0,0),(10,0),(10,10),(0,10): point (5,5) gives 4 x 25 = 100, which is true; point (15,5)
     * gives 25+25+25+75 = 150, which is false.
     */
    public static boolean containInQuadrangle(float x, float y, float[] points) {
        return Math.abs(arcArea(points[0], points[1], points[2], points[3], x, y)
                + arcArea(points[2], points[3], points[4], points[5], x, y)
                + arcArea(points[4], points[5], points[6], points[7], x, y)
                + arcArea(points[0], points[1], points[6], points[7], x, y)
                - computeQuadrangleArea(points)) < 1;
    }

    /**
     * Unsigned angle at (ox,oy) between the rays to the two points, by the law of cosines, in
     * radians from 0 to π; e.g. o (0,0), p0 (1,0), p1 (0,1) gives cos 0, so π/2. If either point
     * equals o, the expression is 0/0 and the result is NaN.
     */
    public static double deltadegreeByCos(float ox, float oy, float x0, float y0, float x1, float y1) {
        double a = pointDistance(x0, y0, ox, oy);
        double b = pointDistance(x1, y1, x0, y0);
        double c = pointDistance(x1, y1, ox, oy);
        return Math.acos((Math.pow(a, 2) + Math.pow(c, 2) - Math.pow(b, 2)) / (2 * a * c));
    }

    /**
     * Signed angle in radians at (x0,y0), from the direction toward (ox,oy) to the direction
     * toward (x1,y1), not wrapped, so the result lies between -2π and 2π; e.g. o (1,0), p0 (0,0),
     * p1 (0,1) gives π/2 - 0 = π/2.
     */
    public static double deltaDegree(float ox, float oy, float x0, float y0, float x1, float y1) {
        double a1 = Math.atan2(oy - y0, ox - x0);
        double a2 = Math.atan2(y1 - y0, x1 - x0);
        return a2 - a1;
    }

    /**
     * 计算四边形的中心点，注意点的顺序为顺时针左上到左下.<br/>
     *     val ptEquip = [Point 1.x,Point 1.y, Point 2.x, Point 2.y, Point 3.x, Point 3.y, Point 4.x, Point 4.y]
     * @param pointXY 四边形点坐标
     * @return 中心点坐标
     */
    public static PointF calcCenterPoint(float[] pointXY) {
        int size = pointXY.length;
        if (8 != size) {
            throw new IllegalArgumentException("Array length must be equals 8");
        }
        // The diagonals are corner 0 to corner 2 and corner 1 to corner 3, and their crossing is
        // the midpoint of a rectangle. Null comes back when the diagonals count as parallel, which
        // includes a zero width or zero height rectangle.
        PointF p1 = new PointF(pointXY[0], pointXY[1]);
        PointF p2 = new PointF(pointXY[4], pointXY[5]);
        PointF p3 = new PointF(pointXY[2], pointXY[3]);
        PointF p4 = new PointF(pointXY[6], pointXY[7]);
        return lineCrossPoint(p1, p2, p3, p4);
    }

    /**
     * 计算直线交点
     *
     * @param point1 line1 point1
     * @param point2 line1 point 2
     * @param point3 line2 point1
     * @param point4 line2 point2
     * @return 交点坐标
     */
    public static PointF lineCrossPoint(PointF point1, PointF point2, PointF point3, PointF point4) {
        float x1 = point1.x, y1 = point1.y;
        float x2 = point2.x, y2 = point2.y;
        float x3 = point3.x, y3 = point3.y;
        float x4 = point4.x, y4 = point4.y;

        float pointX, pointY;
        // Each line uses the slope form y = k(x - xa) + ya. A vertical line has no slope, so it
        // keeps Float.MAX_VALUE as a marker, and two vertical lines therefore test as parallel
        // below.
        boolean line1Vertical = x1 - x2 == 0;
        boolean line2Vertical = x3 - x4 == 0;
        float line1K = Float.MAX_VALUE, line2K = Float.MAX_VALUE;

        if (!line1Vertical) {
            line1K = (y1 - y2) / (x1 - x2);
        }
        if (!line2Vertical) {
            line2K = (y3 - y4) / (x3 - x4);
        }

        /* 平行线没有交点 */
        if (line1K == line2K) {
            // Equal slopes give null even when the lines coincide.
            return null;
        }

        if (line1Vertical) {
            pointX = x1;
            if (line2K != 0.0f) {
                pointY = (x1 - x4) * line2K + y4;
            } else {
                pointY = y3;
            }
        } else if (line2Vertical) {
            pointX = x3;
            if (line1K != 0.0f) {
                pointY = (x3 - x2) * line1K + y2;
            } else {
                pointY = y1;
            }
        } else {
            if (line1K == 0.0f) {
                pointY = y1;
                pointX = (y1 - y4) / line2K + x4;
            } else {
                if (line2K != 0.0f) {
                    // Solves k1(x - x2) + y2 = k2(x - x4) + y4, and the slopes differ, so the
                    // denominator is nonzero. E.g. (0,0)-(2,2) with (0,2)-(2,0): k1 = 1, k2 = -1,
                    // x = (2 + 2 - 2) / 2 = 1, y = 1.
                    pointX = (line1K * x2 - x4 * line2K + y4 - y2) / (line1K - line2K);
                    pointY = line1K * (pointX - x2) + y2;
                } else {
                    pointY = y3;
                    pointX = (y3 - y2) / line1K + x2;
                }
            }
        }
        return new PointF(pointX, pointY);
    }

    /**
     * Produces corners in the order the quadrilateral helpers expect, with y growing downward.
     */
    public static float[] getValues(RectF rect) {
        return new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
    }

    public static int[] getValues(Rect rect) {
        return new int[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
    }

    /**
     * @param originXY 原始四边形坐标
     * @param targetPoint 目标四边形坐标
     * @param keepSquare 是否保持比例
     * @return 变换参数
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public static float[] getTransform(float[] originXY, float[] targetPoint, boolean keepSquare) {
        /* [CenterX, CenterY, moveCenterX, moveCenterY, ScaleX, ScaleY, Angle] */
        float[] transform = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f};
        Matrix matrix = new Matrix();
        // A null center means parallel diagonals, which is rejected with both arrays in the
        // message.
        PointF org_center = calcCenterPoint(originXY);
        PointF tar_center = calcCenterPoint(targetPoint);

        if (null == org_center || null == tar_center) {
            throw new IllegalArgumentException("Invalid rect data: origin--->" + Arrays.toString(originXY)
                    + "; target--->" + Arrays.toString(targetPoint));
        }
        transform[0] = tar_center.x;//CenterX
        transform[1] = tar_center.y;//CenterY

        // E.g. origin 0,0 to 100,50 and target 0,0 to 200,200 have centers (50,25) and (100,100),
        // so the move is (50,75).
        float moveW = tar_center.x - org_center.x;
        float moveH = tar_center.y - org_center.y;

        // Width is corner 0 to corner 1 and height is corner 0 to corner 3, so both arrays must
        // share the corner order.
        double orgH = pointDistance(originXY[0], originXY[1], originXY[6], originXY[7]);
        double orgW = pointDistance(originXY[0], originXY[1], originXY[2], originXY[3]);
        double tarH = pointDistance(targetPoint[0], targetPoint[1], targetPoint[6], targetPoint[7]);
        double tarW = pointDistance(targetPoint[0], targetPoint[1], targetPoint[2], targetPoint[3]);

        float scaleW = (float) (tarW / orgW);
        float scaleH = (float) (tarH / orgH);

        // The larger ratio keeps the aspect and makes the origin cover the target along both
        // edges; with the example, ratios 2 and 4 both become 4.
        if (keepSquare) {
            scaleH = scaleW = Math.max(scaleW, scaleH);
        }

        matrix.postTranslate(moveW, moveH);
        transform[2] += moveW;
        transform[3] += moveH;

        float[] new_points = new float[8];
        matrix.mapPoints(new_points, originXY);
        // The angle is taken at target corner 0, from the translated origin corner 0 toward the
        // target center, and is stored only in slot 6.
        float angle = (float) deltaDegree(new_points[0], new_points[1], targetPoint[0], targetPoint[1], tar_center.x, tar_center.y);
        transform[6] += angle;

        matrix.postScale(scaleW, scaleH, tar_center.x, tar_center.y);
        transform[4] *= scaleW;
        transform[5] *= scaleH;

        return transform;
    }

    /**
     * Builds getTransform's move and scale as a Matrix: translating first puts the origin center
     * on the target center, and scaling about that point then keeps it fixed. No rotation is
     * added.
     */
    public static Matrix getMatrix(float[] originXY, float[] targetPoint, boolean keepSquare) {
        Matrix matrix = new Matrix();
        PointF org_center = calcCenterPoint(originXY);
        PointF tar_center = calcCenterPoint(targetPoint);

        if (null == org_center || null == tar_center) {
            throw new IllegalArgumentException("Invalid rect data: origin--->" + Arrays.toString(originXY)
                    + "; target--->" + Arrays.toString(targetPoint));
        }

        float moveW = tar_center.x - org_center.x;
        float moveH = tar_center.y - org_center.y;

        double orgH = pointDistance(originXY[0], originXY[1], originXY[6], originXY[7]);
        double orgW = pointDistance(originXY[0], originXY[1], originXY[2], originXY[3]);
        double tarH = pointDistance(targetPoint[0], targetPoint[1], targetPoint[6], targetPoint[7]);
        double tarW = pointDistance(targetPoint[0], targetPoint[1], targetPoint[2], targetPoint[3]);

        float scaleW = (float) (tarW / orgW);
        float scaleH = (float) (tarH / orgH);

        if (keepSquare) {
            scaleH = scaleW = Math.max(scaleW, scaleH);
        }

        matrix.postTranslate(moveW, moveH);
        float[] new_points = new float[8];
        matrix.mapPoints(new_points, originXY);
        deltaDegree(new_points[0], new_points[1], targetPoint[0], targetPoint[1], tar_center.x, tar_center.y);
        matrix.postScale(scaleW, scaleH, tar_center.x, tar_center.y);
        return matrix;
    }

    /**
     * Fits the origin inside the target with one uniform scale, the smaller edge ratio (ratios 2
     * and 4 give 2), plus a move of the centers.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public static Matrix matchMatrix(float[] originXY, float[] targetPoint) {
        Matrix matrix = new Matrix();
        PointF org_center = calcCenterPoint(originXY);
        PointF tar_center = calcCenterPoint(targetPoint);

        if (null == org_center || null == tar_center) {
            throw new IllegalArgumentException("Invalid rect data: origin--->" + Arrays.toString(originXY)
                    + "; target--->" + Arrays.toString(targetPoint));
        }

        float moveW = tar_center.x - org_center.x;
        float moveH = tar_center.y - org_center.y;

        double orgH = pointDistance(originXY[0], originXY[1], originXY[6], originXY[7]);
        double orgW = pointDistance(originXY[0], originXY[1], originXY[2], originXY[3]);
        double tarH = pointDistance(targetPoint[0], targetPoint[1], targetPoint[6], targetPoint[7]);
        double tarW = pointDistance(targetPoint[0], targetPoint[1], targetPoint[2], targetPoint[3]);

        float scaleW = (float) (tarW / orgW);
        float scaleH = (float) (tarH / orgH);

        float keepRatio = Math.min(scaleW, scaleH);
        // Scaling about the origin center leaves that center fixed, so the later translation by
        // the center difference still lands it on the target center.
        matrix.postScale(keepRatio, keepRatio, org_center.x, org_center.y);
        matrix.postTranslate(moveW, moveH);

        float[] new_points = new float[8];
        matrix.mapPoints(new_points, originXY);
        deltaDegree(new_points[0], new_points[1], targetPoint[0], targetPoint[1], tar_center.x, tar_center.y);
        return matrix;
    }

    /**
     * Scales a rectangle about its own center; e.g. (0,0,10,20) by 2 gives (-5,-10,15,30). If the
     * rectangle has zero width or height, the center is null and result comes back untouched.
     */
    public static RectF scaleByCenter(RectF origin, float scale, RectF result) {
        if (null == result) {
            result = new RectF();
        }

        PointF center = calcCenterPoint(getValues(origin));
        if (null != center) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, center.x, center.y);
            matrix.mapRect(result, origin);
        }
        return result;
    }

    /**
     * Floors the magnitude of in, so 2.7 and -2.7 both give 2. Values beyond int range clamp to
     * Integer.MAX_VALUE in the cast.
     */
    public static int align(float in) {
        return (int) (0.0f < in ? Math.floor(in) : Math.floor(-in));
    }

    /**
     * Compares ratio() to pick heights when the origin's ratio is smaller and widths otherwise,
     * then returns origin over create; e.g. 200 against 400 gives 0.5. A zero create dimension
     * gives infinity or NaN.
     */
    public static float fitCenterScale(Size2D sizeOrigin, Size2D topCreate) {
        int origin, create;
        if (sizeOrigin.ratio() < topCreate.ratio()) {
            origin = sizeOrigin.getHeight();
            create = topCreate.getHeight();
        } else {
            origin = sizeOrigin.getWidth();
            create = topCreate.getWidth();
        }
        return origin * 1.0F / create;
    }

    /**
     * Chooses the opposite axis from fitCenterScale for the same comparison.
     */
    public static float centerCropScale(Size2D sizeOrigin, Size2D topCreate) {
        int origin, create;
        if (sizeOrigin.ratio() < topCreate.ratio()) {
            origin = sizeOrigin.getWidth();
            create = topCreate.getWidth();
        } else {
            origin = sizeOrigin.getHeight();
            create = topCreate.getHeight();
        }
        return origin * 1.0F / create;
    }

    /**
     * 两个矩形相交
     *
     * @param rect1  输入的矩形1
     * @param rect2  输入的矩形2
     * @param result 相交时的输出矩型
     * @return 输出参数result的引用
     */
    public static RectF crossRect(RectF rect1, RectF rect2, RectF result) {
        if (null == result) {
            result = new RectF();
        }
        // Takes the larger near edges and the smaller far edges; e.g. (0,0,10,10) with (5,5,20,20)
        // gives (5,5,10,10). Disjoint inputs still produce a result, an inverted one: (0,0,10,10)
        // with (20,0,30,10) gives left 20 and right 10.
        float left = Math.max(rect1.left, rect2.left);
        float top = Math.max(rect1.top, rect2.top);
        float right = Math.min(rect1.right, rect2.right);
        float bottom = Math.min(rect1.bottom, rect2.bottom);
        result.set(left, top, right, bottom);
        return result;
    }

    public static PointF centerPoint(PointF p1, PointF p2, PointF result) {
        if (null == result) {
            result = new PointF();
        }
        result.set((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
        return result;
    }

    /**
     * Same layout as the RectF overload, with ratio() where width over height stands there.
     */
    public static RectF fitCenter(Size2D size, Size2D top, RectF result) {
        if (result == null) {
            result = new RectF();
        }

        final int topWidth = top.getWidth();
        final int topHeight = top.getHeight();
        final float sourceRatio = size.ratio();
        if (sourceRatio > top.ratio()) {
            final float heightOffset = (topHeight * 1.0F - topWidth * 1.0F / sourceRatio) / 2;
            result.set(0, heightOffset, topWidth * 1.0F, topHeight * 1.0F - heightOffset);
        } else {
            final float widthOffset = (topWidth * 1.0F - topHeight * 1.0F * sourceRatio) / 2;
            result.set(widthOffset, 0, topWidth * 1.0F - widthOffset, topHeight * 1.0F);
        }
        return result;
    }

    /**
     * Finds the largest rectangle with size's aspect that fits top, centered, relative to top's
     * own corner, since only top's width and height are read. A relatively wider source spans the
     * full width with equal bands above and below; e.g. 200x100 in 100x100 gives height 50, offset
     * 25, result (0,25,100,75).
     */
    public static RectF fitCenter(RectF size, RectF top, RectF result) {
        if (result == null) {
            result = new RectF();
        }

        final float topWidth = top.width();
        final float topHeight = top.height();
        final float sourceRatio = size.width() / size.height();
        if (sourceRatio > topWidth / topHeight) {
            final float heightOffset = (topHeight - topWidth / sourceRatio) / 2;
            result.set(0, heightOffset, topWidth, topHeight - heightOffset);
        } else {
            final float widthOffset = (topWidth - topHeight * sourceRatio) / 2;
            result.set(widthOffset, 0, topWidth - widthOffset, topHeight);
        }
        return result;
    }

    public static RectF fitCenter(Rect size, Rect top, RectF result) {
        if (result == null) {
            result = new RectF();
        }

        final float topWidth = top.width();
        final float topHeight = top.height();
        // The 1.0F forces float division, so a 3x2 size gives a ratio of 1.5, not 1.
        final float sourceRatio = size.width() * 1.0F / size.height();
        if (sourceRatio > topWidth / topHeight) {
            final float heightOffset = (topHeight - topWidth / sourceRatio) / 2;
            result.set(0, heightOffset, topWidth, topHeight - heightOffset);
        } else {
            final float widthOffset = (topWidth - topHeight * sourceRatio) / 2;
            result.set(widthOffset, 0, topWidth - widthOffset, topHeight);
        }
        return result;
    }

    public static RectF fitCenter(Rect size, RectF top, RectF result) {
        if (result == null) {
            result = new RectF();
        }

        final float topWidth = top.width();
        final float topHeight = top.height();
        final float sourceRatio = size.width() * 1.0F / size.height();
        if (sourceRatio > topWidth / topHeight) {
            final float heightOffset = (topHeight - topWidth / sourceRatio) / 2;
            result.set(0, heightOffset, topWidth, topHeight - heightOffset);
        } else {
            final float widthOffset = (topWidth - topHeight * sourceRatio) / 2;
            result.set(widthOffset, 0, topWidth - widthOffset, topHeight);
        }
        return result;
    }

    /**
     * Aspect-fill counterpart of fitCenter: the branches are swapped, so the result covers top and
     * overflows along one axis.
     */
    public static RectF centerCrop(Size2D size, Size2D top, RectF result) {
        if (result == null) {
            result = new RectF();
        }

        final int topWidth = top.getWidth();
        final int topHeight = top.getHeight();
        final float sourceRatio = size.ratio();
        if (sourceRatio > top.ratio()) {
            final float widthOffset = (topWidth * 1.0F - sourceRatio * topHeight * 1.0F) / 2;
            result.set(widthOffset, 0, topWidth * 1.0F - widthOffset, topHeight * 1.0F);
        } else {
            final float heightOffset = (topHeight * 1.0F - topWidth * 1.0F / sourceRatio) / 2;
            result.set(0, heightOffset, topWidth * 1.0F, topHeight * 1.0F - heightOffset);
        }
        return result;
    }

    /**
     * Finds the smallest rectangle with size's aspect that covers top, centered. A relatively
     * wider source takes the full height and its width offset goes negative; e.g. 200x100 in
     * 100x100 gives (-50,0,150,100).
     */
    public static RectF centerCrop(RectF size, RectF top, RectF result) {
        if (result == null) {
            result = new RectF();
        }

        final float topWidth = top.width();
        final float topHeight = top.height();
        final float sourceRatio = size.width() / size.height();
        if (sourceRatio > topWidth / topHeight) {
            final float widthOffset = (topWidth - sourceRatio * topHeight) / 2;
            result.set(widthOffset, 0, topWidth - widthOffset, topHeight);
        } else {
            final float heightOffset = (topHeight - topWidth / sourceRatio) / 2;
            result.set(0, heightOffset, topWidth, topHeight - heightOffset);
        }
        return result;
    }

    public static RectF centerCrop(Rect size, RectF top, RectF result) {
        if (result == null) {
            result = new RectF();
        }

        final float topWidth = top.width();
        final float topHeight = top.height();
        final float sourceRatio = size.width() * 1.0F / size.height();
        if (sourceRatio > topWidth / topHeight) {
            final float widthOffset = (topWidth - sourceRatio * topHeight) / 2;
            result.set(widthOffset, 0, topWidth - widthOffset, topHeight);
        } else {
            final float heightOffset = (topHeight - topWidth / sourceRatio) / 2;
            result.set(0, heightOffset, topWidth, topHeight - heightOffset);
        }
        return result;
    }

    public static Rect centerCrop(Rect size, RectF top, Rect result) {
        if (result == null) {
            result = new Rect();
        }

        final float topWidth = top.width();
        final float topHeight = top.height();
        final float sourceRatio = size.width() * 1.0F / size.height();
        if (sourceRatio > topWidth / topHeight) {
            final float widthOffset = (topWidth - sourceRatio * topHeight) / 2;
            // Each edge is rounded on its own with Math.round after the float arithmetic.
            result.set(Math.round(widthOffset), 0, Math.round(topWidth - widthOffset), Math.round(topHeight));
        } else {
            final float heightOffset = (topHeight - topWidth / sourceRatio) / 2;
            result.set(0, Math.round(heightOffset), Math.round(topWidth), Math.round(topHeight - heightOffset));
        }
        return result;
    }

    public static Rect centerCrop(Rect size, Rect top, Rect result) {
        if (result == null) {
            result = new Rect();
        }

        final float topWidth = top.width();
        final float topHeight = top.height();
        final float sourceRatio = size.width() * 1.0F / size.height();
        if (sourceRatio > topWidth / topHeight) {
            final float widthOffset = (topWidth - sourceRatio * topHeight) / 2;
            result.set(Math.round(widthOffset), 0, Math.round(topWidth - widthOffset), Math.round(topHeight));
        } else {
            final float heightOffset = (topHeight - topWidth / sourceRatio) / 2;
            result.set(0, Math.round(heightOffset), Math.round(topWidth), Math.round(topHeight - heightOffset));
        }
        return result;
    }

    /**
     * center inside，小的居中，大的适应
     *
     * @param size   要适应的size
     * @param top    容器
     * @param result 结果
     * @return 结果
     */
    public static RectF centerInside(RectF size, RectF top, RectF result) {
        if (result == null) {
            result = new RectF();
        }

        // A size that reaches top's width or height on either axis, equality included, is scaled
        // with fitCenter.
        if (size.width() >= top.width() || size.height() >= top.height()) {
            return fitCenter(size, top, result);
        }

        // A smaller size keeps its own dimensions and is centered; e.g. 50x20 in 100x100 gives
        // (25,40,75,60).
        final float widthOffset = (top.width() - size.width()) / 2;
        final float heightOffset = (top.height() - size.height()) / 2;
        result.set(widthOffset, heightOffset, widthOffset + size.width(), heightOffset + size.height());
        return result;
    }

    /**
     * Multiplies every edge, so the scaling is about (0,0), not the center as in scaleByCenter;
     * e.g. (10,10,20,20) by 2 gives (20,20,40,40).
     */
    public static RectF scale(RectF rectF, float scale) {
        return new RectF(rectF.left * scale, rectF.top * scale, rectF.right * scale, rectF.bottom * scale);
    }
}
