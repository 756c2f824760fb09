/*
 * Turns one frame of a mask outline from JSON into Path commands. Entry 0 is the start point; each
 * later entry is either a one-point line segment or a three-point cubic segment. build() moves to
 * the start and appends every segment in order to a Path the caller owns, without resetting or
 * closing it.
 */
package selnelio.venus.venus;

import android.graphics.Path;

import selnelio.venus.helper.Vec2f;

import org.json.JSONArray;

/**
 * 分析mask蒙板的贝塞尔曲线, 转换为Android的Path.
 */
public final class BezierAtom {
    public final Vec2f begin;
    public final Node[] nodes;

    public BezierAtom(JSONArray shape) {
        this.begin = new Vec2f(shape.optJSONObject(0));
        // Entry 0 is the start point, so each remaining entry becomes one node; for example, five
        // entries give four nodes.
        this.nodes = new Node[shape.length() - 1];
        int id = 1;
        while (id < shape.length()) {
            final JSONArray atom = shape.optJSONArray(id);
            // Any entry with more than one point is read as a cubic; a one-point entry becomes a
            // line.
            if (atom.length() > 1) {
                nodes[id - 1] = new Cubic(atom);
            } else {
                nodes[id - 1] = new Line(atom);
            }
            ++id;
        }
    }

    public void build(Path sharedPath) {
        // Starts a new contour without resetting the path. Under AECanvas's even-odd fill,
        // overlapping contours in one path cut holes.
        sharedPath.moveTo(begin.x, begin.y);
        int nodeId = 0;
        while (nodeId < nodes.length) {
            nodes[nodeId].build(sharedPath);
            ++nodeId;
        }
    }

    public interface Node {
        void build(Path path);
    }

    public static final class Cubic implements Node {
        public final Vec2f rcp1;
        public final Vec2f rcp2;
        public final Vec2f vert;

        /**
         * The JSON order is end vertex, then first control, then second control, while cubicTo
         * takes the controls first.
         */
        public Cubic(JSONArray atom) {
            vert = new Vec2f(atom.optJSONObject(0));
            rcp1 = new Vec2f(atom.optJSONObject(1));
            rcp2 = new Vec2f(atom.optJSONObject(2));
        }

        @Override
        public void build(Path sharedPath) {
            sharedPath.cubicTo(rcp1.x, rcp1.y, rcp2.x, rcp2.y, vert.x, vert.y);
        }
    }

    public static final class Line implements Node {
        public final Vec2f vert;

        public Line(JSONArray atom) {
            vert = new Vec2f(atom.optJSONObject(0));
        }

        @Override
        public void build(Path sharedPath) {
            sharedPath.lineTo(vert.x, vert.y);
        }
    }
}
