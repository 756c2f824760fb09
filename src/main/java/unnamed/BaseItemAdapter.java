/*
 * RecyclerView adapter that keeps a list of items plus an optional footer row after them, and lets
 * subclasses supply layouts, holders and binding. Content lives in one of two lists: items
 * normally, or filteredItems after applyFilter moves everything there. Every query and edit goes
 * to whichever list is active, but only edits to items send change notifications. Each add, remove
 * or clear on items ends with setFooter, so the footer's stored position follows the end of the
 * list. onCreateViewHolder records the parent RecyclerView, and clicks, long clicks and drag moves
 * are routed back to listeners, hooks and the items list.
 */
package unnamed;

import com.selnelio.ui.custom.recycler.RvHolderBase;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseItemAdapter<ITEM, VH extends RvHolderBase<ITEM>>
        extends RecyclerView.Adapter<VH>
        implements ItemTouchCallback {

    public final Logger2 logger = new Logger2(getClass().getSimpleName());
    public final Context context;
    public final ViewInflater viewFactory;
    public RecyclerView recyclerView;
    public DragHelper touchHelper;

    /**
     * Positions held here are bound as disabled views through isItemEnabled; nothing here shifts
     * them when items move or are removed.
     */
    public LinkedHashSet<Integer> checkedPositions = new LinkedHashSet<>();
    /**
     * Maps each holder made by onCreateViewHolder to the view type it was made for; weak keys let
     * holders that are no longer referenced drop out of findHolder's scan.
     */
    public final Map<VH, Integer> holderPositions = new WeakHashMap<>();
    public OnItemClickListener<ITEM> onItemClickListener;
    public OnItemLongClickListener<ITEM> onItemLongClickListener;
    /**
     * Cap on the size of the active list; setItems, add and both addAll overloads truncate to it
     * or skip.
     */
    public int maxCount = Integer.MAX_VALUE;
    /**
     * Key is the footer's adapter position and value is the footer item; the pair (-1, null) means
     * there is no footer.
     */
    public KeyValuePair<Integer, ITEM> footer = new KeyValuePair<>(-1, null);
    /**
     * The list counted by getItemCount and reported to the RecyclerView; each single call on it is
     * synchronized.
     */
    public final List<ITEM> items = Collections.synchronizedList(new ArrayList<ITEM>());
    /**
     * Non-empty only while a filter is applied, and its emptiness is what selects it as the active
     * list.
     */
    public final List<ITEM> filteredItems = new ArrayList<>();
    public List<OnItemClickListener<ITEM>> onItemClickListeners = new ArrayList<>();
    public List<OnItemLongClickListener<ITEM>> onItemLongClickListeners = new ArrayList<>();

    public BaseItemAdapter(@NonNull Context context) {
        // Keeps the application context, so the adapter holds no reference to the passed-in
        // context itself.
        this.context = context.getApplicationContext();
        viewFactory = InflaterFactory.obtain(context);
    }

    public final BaseItemAdapter setItems(List<ITEM> list) {
        // Strips nulls from the caller's list in place, so that list must allow removal whenever
        // it contains null.
        list.removeAll(Collections.singleton(null));

        if (!filteredItems.isEmpty()) {
            filteredItems.clear();
            // subList clips to maxCount: with maxCount 10 and 15 entries, only the first 10 are
            // taken.
            filteredItems.addAll(list.subList(0, maxCount > list.size() ? list.size() : maxCount));
        } else {
            items.clear();
            items.addAll(list.subList(0, maxCount > list.size() ? list.size() : maxCount));
            // A full reset is announced, then setFooter moves the footer key to the new end.
            notifyDataSetChanged();
            setFooter(footer.value);
        }

        return this;
    }

    public final ITEM getItem(int position) {
        // The footer check comes first because the footer's position equals the active list's
        // size, which would be out of range for get.
        if (isFooterPosition(position)) {
            return footer.value;
        }

        return (filteredItems.isEmpty() ? items : filteredItems).get(position);
    }

    public boolean isEmpty() {
        return items.isEmpty() && filteredItems.isEmpty();
    }

    public int size2() {
        return (filteredItems.isEmpty() ? items : filteredItems).size();
    }

    /**
     * With copy the caller gets a snapshot ArrayList; without it, a read-only view that reflects
     * later edits to the active list.
     */
    public final List<ITEM> getItems(boolean copy) {
        return copy
                ? new ArrayList<>(filteredItems.isEmpty() ? items : filteredItems)
                : Collections.unmodifiableList(filteredItems.isEmpty() ? items : filteredItems);
    }

    public final int indexOf2(ITEM item) {
        // Identity comparison: the footer item reports index size2(), the row right after the last
        // item.
        if (item == footer.value) {
            return size2();
        }

        return (filteredItems.isEmpty() ? items : filteredItems).indexOf(item);
    }

    public final BaseItemAdapter add(ITEM item) {
        if (size2() < maxCount) {
            if (!filteredItems.isEmpty()) {
                filteredItems.add(item);
            } else {
                items.add(item);
                // After the add, size2() - 1 is the new last index, for example 3 for a fourth
                // item.
                notifyItemInserted(size2() - 1);
                setFooter(footer.value);
            }
        }

        return this;
    }

    @SafeVarargs
    public final BaseItemAdapter addAll(ITEM... array) {
        if (maxCount == size2()) {
            return this;
        }

        int previousSize = size2();
        List<ITEM> additions = Arrays.asList(array);
        int currSize = additions.size();
        // Clipping example: with maxCount 5, 3 items present and 4 given, only the first 2 are
        // kept.
        if (previousSize + currSize > maxCount) {
            additions = additions.subList(0, maxCount - previousSize);
        }

        if (!filteredItems.isEmpty()) {
            filteredItems.addAll(additions);
        } else {
            items.addAll(additions);
            notifyItemRangeInserted(previousSize, additions.size());
            setFooter(footer.value);
        }

        return this;
    }

    public final BaseItemAdapter addAll(List<ITEM> list) {
        if (maxCount == size2()) {
            return this;
        }

        // Nulls are removed from the caller's list, and the local reference may then be swapped
        // for a clipped subList view.
        list.removeAll(Collections.singleton(null));
        int currSize = list.size();
        if (size2() + currSize > maxCount) {
            list = list.subList(0, maxCount - size2());
        }

        // Taken after clipping, so the range insert starts at the old end.
        int previousSize = size2();
        if (!filteredItems.isEmpty()) {
            filteredItems.addAll(list);
        } else {
            items.addAll(list);
            notifyItemRangeInserted(previousSize, list.size());
            setFooter(footer.value);
        }

        return this;
    }

    public final BaseItemAdapter set(int index, ITEM item) {
        if (!filteredItems.isEmpty()) {
            // In filter mode the slot is replaced without any notification.
            filteredItems.set(index, item);
        } else {
            items.set(index, item);
            notifyItemChanged(index);
        }

        return this;
    }

    public final void addOnItemClickListener(OnItemClickListener<ITEM> listener) {
        onItemClickListeners.add(listener);
    }

    public void remove(ITEM item) {
        // An absent item gives indexOf -1, which fails in removeItem: IndexOutOfBoundsException
        // from the filtered list, or IllegalArgumentException from checkPosition on items.
        if (!filteredItems.isEmpty()) {
            removeItem(filteredItems.indexOf(item));
        } else {
            removeItem(items.indexOf(item));
        }
    }

    public void removeItem(int index) {
        if (!filteredItems.isEmpty()) {
            filteredItems.remove(index);
        } else {
            // Validates against size2(), which here equals items.size(), before anything changes.
            checkPosition(index);
            items.remove(index);
            notifyItemRemoved(index);
            setFooter(footer.value);
        }
    }

    public void clear() {
        if (!filteredItems.isEmpty()) {
            filteredItems.clear();
        } else {
            // The count is taken before clearing, so the range removal covers every old row; a
            // full refresh follows it.
            int count = size2();
            items.clear();
            notifyItemRangeRemoved(0, count);
            notifyDataSetChanged();
            setFooter(footer.value);
        }
    }

    public void setFooter(@Nullable ITEM item) {
        // Skips work when the footer item is unchanged and is either absent or already on the last
        // row.
        if (footer.value == item && (footer.value == null || footer.key == (getItemCount() - 1))) {
            return;
        }

        // With no footer before, the new one takes key items.size(), and the insert is reported
        // after the swap, when getItemCount() - 1 is that same index; with 3 items the footer goes
        // in at 3.
        if (footer.value == null) {
            footer = new KeyValuePair<>(getItemCount(), item);
            notifyItemInserted(getItemCount() - 1);
        } else if (item != null) {
            // Follows list growth or shrinkage: a footer at 3 with 4 items now becomes 4; the
            // insert or remove already reported the shift, so the footer is only rebound.
            footer = new KeyValuePair<>(getItemCount() - 1, item);
            notifyItemChanged(footer.key);
        } else {
            // Here getItemCount() no longer counts the footer, so it equals the slot the footer
            // occupied, for example 3 with 3 items.
            footer = new KeyValuePair<>(-1, null);
            notifyItemRemoved(getItemCount());
        }
    }

    // The footer is reported with view type -2.
    public KeyValuePair<Integer, Integer> getExtraItemInfo(int position) {
        if (isFooterPosition(position)) {
            return new KeyValuePair<>(-2, 1);
        }
        return null;
    }

    @LayoutRes
    public abstract int getItemLayout(int viewType);

    public final void applyFilter() {
        // clear() empties items with removal notifications before the copy goes into
        // filteredItems, so the RecyclerView then shows only the footer, if any, while the
        // filtered list holds the content.
        if (!isEmpty()) {
            List<ITEM> current = new ArrayList<>(items);
            clear();
            filteredItems.addAll(current);
        }
    }

    public final void removeFilter() {
        // filteredItems is emptied first so that addAll targets items and reports the insert
        // range; maxCount still caps the restored list.
        if (!filteredItems.isEmpty()) {
            List<ITEM> restored = new ArrayList<>(filteredItems);
            filteredItems.clear();
            addAll(restored);
        }
    }

    public void checkPosition(int... positions) {
        // Each position must lie in [0, size2()); the first one outside throws with that position
        // and the size in the message.
        for (int position : positions) {
            if (position < 0 || position >= size2()) {
                throw new IllegalArgumentException(
                        StringHelper.newBuilderIntString("checked position ", position, "; size ").append(size2()).toString());
            }
        }
    }

    @Override
    @CallSuper
    public void onBindViewHolder(@NonNull VH holder, int i) {
        ITEM item = getItem(i);

        holder.bindData(i, item);
        if (isFooterPosition(i)) {
            // Footer clicks go to onFooterClick and then to the single onItemClickListener field,
            // not to the listener list.
            holder.itemView.setOnClickListener(v -> {
                holder.getItemData();
                onFooterClick();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getItemData(), holder.getItemPosition());
                }
            });

            holder.itemView.setOnLongClickListener(v -> {
                holder.getItemData();
                onFooterLongClick();
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(holder.getItemData(), holder.getItemPosition());
                }

                return true;
            });
            onBindFooter(holder, item, i);
        } else {
            // Enabled state is set on every bind because holders are reused; isItemEnabled throws
            // for positions outside the active list.
            holder.itemView.setEnabled(isItemEnabled(i));
            holder.itemView.setOnClickListener(v -> {
                // Data and position are read from the holder at click time, so they reflect its
                // latest bind rather than the i passed to this bind.
                onItemClicked(holder, holder.getItemData(), holder.getItemPosition());
                for (OnItemClickListener<ITEM> listener : onItemClickListeners) {
                    listener.onItemClick(holder.getItemData(), holder.getItemPosition());
                }
            });

            holder.itemView.setOnLongClickListener(v -> {
                holder.getItemData();
                holder.getItemPosition();
                // A long press on an item starts a drag when a touch helper is set, then notifies
                // every long-click listener; returning true consumes the press.
                startDrag(holder);
                for (OnItemLongClickListener<ITEM> listener : onItemLongClickListeners) {
                    listener.onItemLongClick(holder.getItemData(), holder.getItemPosition());
                }

                return true;
            });

            bindItem(holder, item, i);
        }
    }

    public boolean isFooterPosition(int position) {
        return position == footer.key;
    }

    public void onBindFooter(VH holder, ITEM item, int position) {

    }

    public abstract void bindItem(VH holder, ITEM item, int position);

    public void onItemClicked(VH holder, ITEM data, int position) {

    }

    public boolean isItemEnabled(int position) {
        // Range is checked first, so out-of-range positions throw before the checked set is
        // consulted.
        checkPosition(position);

        if (checkedPositions.contains(position)) {
            return false;
        }
        return true;
    }

    public void onFooterClick() {

    }

    public void onFooterLongClick() {

    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        logger.debug("onViewRecycled");
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is cast to RecyclerView and kept for bindCallback and getRecyclerView.
        recyclerView = (RecyclerView) parent;
        // A layout id of 0 makes the view come from getFooterView, which returns null unless
        // overridden.
        View view = getItemLayout(viewType) != 0
                ? viewFactory.inflate(getClass().getSimpleName(), getItemLayout(viewType), parent, false, null)
                : getFooterView(viewType);

        VH holder = createViewHolder(view, viewType);
        holderPositions.put(holder, viewType);
        // bindCallback lets the holder ask for a rebind from its current adapter position.
        holder.setBinder(bindCallback);

        return holder;
    }

    public abstract VH createViewHolder(View view, int viewType);

    public View getFooterView(int viewType) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so an item's ID changes when it moves.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        KeyValuePair<Integer, Integer> pair = getExtraItemInfo(position);
        // Footer rows get -2 from getExtraItemInfo; every other row falls back to the default
        // type.
        return pair != null ? pair.key : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Counts items plus one footer row; filteredItems is not counted.
        return items.size() + (footer.value != null ? 1 : 0);
    }

    public final ItemBinder<ITEM, RvHolderBase<ITEM>> bindCallback = holder -> {
        // -1 means the holder has no adapter position, so there is nothing to bind.
        if (holder.getAdapterPosition() == -1) {
            return;
        }

        if (recyclerView instanceof RecyclerViewWrapper) {
            // When the wrapper has header rows the adapter position is shifted back: position 5
            // with 2 headers binds item 3.
            int position = holder.getAdapterPosition() - ((RecyclerViewWrapper) recyclerView).getRealHeaderCount();
            holder.bindData(position, getItem(position));
        } else {
            int position = holder.getAdapterPosition();
            holder.bindData(position, getItem(position));
        }
    };

    @Nullable
    public final VH findHolder(int position) {
        // Linear scan over the holders still in the map; only an active holder bound to this
        // position matches, otherwise null is returned.
        for (VH holder : holderPositions.keySet()) {
            if (holder.isActive() && holder.getItemPosition() == position) {
                return holder;
            }
        }

        return null;
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @CallSuper
    public void startDrag(RvHolderBase holder) {
        if (touchHelper != null) {
            touchHelper.startDrag(holder);
        }
    }

    @Override
    public final void onItemDismiss(int position) {
        logger.debug(StringHelper.concatInt("onDismissItem--->", position));
        // Edits items directly, without checkPosition.
        items.remove(position);
        notifyItemRemoved(position);
        if (isFooterPosition(getItemCount() - 1)) {
            notifyItemChanged(getItemCount() - 1);
        }
        // A footer still keyed one past the end moves up, and setFooter refreshes it once.
        setFooter(footer.value);
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition, boolean isDrop) {
        if (isDrop) {
            // A drop only ends the gesture through onDragEnd; nothing is moved.
            onDragEnd();
        } else {
            logger.debug(StringHelper.concatIntStringInt("onMoveItem--->from: ", fromPosition, "---to: ", toPosition));
            // Remove then insert shifts the rows between: moving from 1 to 3 in [a, b, c, d] gives
            // [a, c, d, b]. Only items is edited, whatever the filter state.
            ITEM item = items.remove(fromPosition);
            items.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    public void onDragEnd() {

    }

    @Override
    public void onItemClear() {
    }

    @Override
    public void onItemSelected(int actionState) {
    }
}
