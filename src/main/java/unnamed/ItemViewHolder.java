/*
 * Base holder tying an item view to its bound item and position, plus pending and bound flags
 * driven by callers. bind sets only the item and position and leaves both flags unchanged.
 */
package unnamed;

import android.view.View;

public abstract class ItemViewHolder<ITEM> {

    public final View itemView;

    public ITEM item;
    public int position = -1;

    public boolean pending;
    public boolean bound;

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * 绑定ViewHolder
     */
    public void bind(int position, ITEM item) {
        this.item = item;
        this.position = position;
    }

    public ITEM getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isPending() {
        return pending;
    }

    public void clearPending() {
        this.pending = false;
    }

    public void markBound() {
        this.bound = true;
    }

    public void setPending(boolean pending) {
        // Clearing pending here also clears bound, while clearPending clears pending alone.
        if (pending) {
            this.pending = true;
        } else {
            this.bound = false;
            this.pending = false;
        }
    }
}
