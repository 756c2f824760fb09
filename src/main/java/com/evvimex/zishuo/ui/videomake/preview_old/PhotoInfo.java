/*
 * Holds one sticker image placed on the video: its id, source uri, bitmap metadata, a start and a
 * length, a Vertex, and state flags. save() copies the current start, length and vertex into the
 * revert fields and clears isNew, leaving a snapshot of the last saved state.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import java.io.Serializable;

import com.selnelio.tools.media.BitmapMeta;

public class PhotoInfo implements Serializable {

    public final String id;
    public String uri;
    public BitmapMeta meta;
    public long start;
    public long length;

    public long revertStart;
    public long revertLength;
    public Vertex revertVertex;
    public Vertex vertex;

    public boolean isActive;
    public boolean isVipSticker;
    public boolean deleted;

    public boolean isNew;

    /**
     * A new instance starts with start and length at 0 and no snapshot (revert fields zero or
     * null). It is inactive, not deleted, and marked new until the first save().
     */
    public PhotoInfo(String id, String uri, BitmapMeta meta, boolean isVip) {
        this.id = id;
        this.uri = uri;
        this.meta = meta;
        this.vertex = new Vertex(1.0f, 0.0f, 0f);
        this.isActive = false;
        this.isVipSticker = isVip;
        this.isNew = true;
    }

    public long getLength() {
        return length;
    }

    public long getRevertLength() {
        return revertLength;
    }

    public long getRevertStart() {
        return revertStart;
    }

    public Vertex getRevertVertex() {
        return revertVertex;
    }

    public long getStart() {
        return start;
    }

    public Vertex getVertex() {
        return vertex;
    }

    public boolean isNew() {
        return isNew;
    }

    public void save() {
        isNew = false;
        revertStart = start;
        revertLength = length;

        try {
            // revertVertex gets a clone rather than the vertex object itself. If clone() throws
            // CloneNotSupportedException, the trace is printed and revertVertex keeps whatever it
            // held before.
            revertVertex = (Vertex) vertex.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setRevertVertex(Vertex revertVertex) {
        this.revertVertex = revertVertex;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setVertex(Vertex vertex) {
        this.vertex = vertex;
    }

    /**
     * Delegates to toString(), so the key is exactly what toString() returns for this object.
     */
    public String toKeyString() {
        return toString();
    }

}
