/*
 * Base RecyclerView adapter that holds a list of items plus an optional trailing "tail" row, and
 * leaves layout choice, holder creation and per-row updates to subclasses. Each mutator edits the
 * live list, sends the matching notify call, then calls setTail so the tail row is moved to sit
 * one past the last item. After dismiss, items are held in a side list, and mutators edit that
 * list without notifying until restore adds them back. Binding attaches click handlers that read
 * the holder's current item and position. A touch helper, once enabled, reports drag moves and
 * dismissals back through onMoveItem and onDismissItem.
 */
package com.selnelio.ui.custom.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.util.layout.Inflater;
import com.selnelio.ui.util.layout.SuperLayoutInflater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class RvAdapterBase<ITEM, VH extends RvHolderBase<ITEM>>
        extends RecyclerView.Adapter<VH>
        implements RecyclerSwapable {

    /**
     * View type returned for the tail row by the default getItemType.
     */
    static final int LAYOUT_TYPE_TAIL = -2;

    protected final Logcat logcat = Logcat.obtain(this);
    /**
     * Stores the application context rather than the one passed in, while the inflater below is
     * still built from the passed context.
     */
    protected final Context context;
    private final Inflater mInflater;
    /**
     * Set on first holder creation from the parent view, or by setItemSwapable; null until one of
     * these runs.
     */
    private RecyclerView mRecyclerView;

    /**
     * Mutable per-position enable flags: an entry here is a disabled data position. The add and
     * remove methods leave this set untouched, so a flag stays with the index, not with the item.
     */
    private boolean mSwapable;
    private LinkedHashSet<Integer> mDisables = new LinkedHashSet<>();
    /**
     * Weak keys let recycled holders be collected; the value is the view type each holder was
     * created for.
     */
    private final Map<VH, Integer> mHolders = new WeakHashMap<>();
    private LocalItemTouchHelper mItemTouchHelper;
    private int mMaxSize = Integer.MAX_VALUE;
    /**
     * Key is the tail's adapter position, with -1 meaning no tail; a non-null value means the tail
     * row exists and adds one to getItemCount.
     */
    private KeyValuePair<Integer, ITEM> mTail = new KeyValuePair<>(-1, null);
    private OnItemClickListener<ITEM> mTailClickListener;
    private OnItemLongClickListener<ITEM> mTailLongClickListener;

    /**
     * Live data backing the visible rows; each single call is synchronized, but compound steps
     * such as remove-then-add are not atomic.
     */
    private final List<ITEM> mItems = Collections.synchronizedList(new ArrayList<>());
    /**
     * Non-empty only while dismissed; every mutator checks it first and, if set, edits this list
     * without notifying the view.
     */
    private final List<ITEM> mStored = new ArrayList<>();
    private List<OnItemClickListener<ITEM>> mItemClickListeners = new ArrayList<>();
    private List<OnItemLongClickListener<ITEM>> mItemLongClickListeners = new ArrayList<>();

    public RvAdapterBase(Context context) {
        this.context = context.getApplicationContext();
        mInflater = SuperLayoutInflater.obtainBlockInflater(context);
    }

    @Override
    public final int getItemViewType(int position) {
        // The pair's key becomes the view type; its value is not read here.
        KeyValuePair<Integer, Integer> itemType = getItemType(position);

        if (itemType != null) {
            return itemType.key;
        } else {
            // No custom type, so RecyclerView.Adapter's default type (0) is used.
            return super.getItemViewType(position);
        }
    }

    /**
     * 返回null时使用默认的 view type
     */
    protected KeyValuePair<Integer, Integer> getItemType(int position) {
        // For example, with three items and a tail, position 3 gets type -2 and positions 0 to 2
        // fall back to the default type.
        if (isTail(position)) {
            return new KeyValuePair<>(LAYOUT_TYPE_TAIL, 1);
        } else {
            return null;
        }
    }

    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Assumes the parent passed to holder creation is the RecyclerView itself.
        mRecyclerView = (RecyclerView) parent;
        View view;
        // A non-zero layout id wins; only a zero id falls back to onBindView, which returns null
        // unless a subclass overrides it.
        if (onBindLayout(viewType) != 0) {
            // The adapter's simple class name is passed to the inflater along with the layout id.
            view = mInflater.inflate(getClass().getSimpleName(),
                    onBindLayout(viewType), parent, false, null);
        } else {
            view = onBindView(viewType);
        }

        VH holder = onCreateHolder(view, viewType);
        mHolders.put(holder, viewType);
        // Lets the holder ask for a rebind later; mDataBinder resolves its current item from its
        // adapter position.
        holder.registerBinder(mDataBinder);

        return holder;
    }

    private final HolderDataBinder<ITEM, RvHolderBase<ITEM>> mDataBinder = holder -> {
        // A holder that is not bound to any adapter position has nothing to rebind.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        if (mRecyclerView instanceof RecyclerViewWrapper) {
            // A wrapping RecyclerView adds header rows ahead of the data, so they are subtracted:
            // with 2 headers, adapter position 5 is data index 3.
            int dataPosition = holder.getAdapterPosition() - ((RecyclerViewWrapper) mRecyclerView).getRealHeaderCount();
            holder.bindData(dataPosition, getItem(dataPosition));
        } else {
            int dataPosition = holder.getAdapterPosition();
            holder.bindData(dataPosition, getItem(dataPosition));
        }
    };

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        logcat.d("onViewRecycled");
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        ITEM item = getItem(position);
        // Binds before the tail check so the tail row also gets its item through the same path.
        holder.bindData(position, item);

        if (isTail(position)) {
            // The handlers read holder.getItem() and getDataPosition() at click time instead of
            // capturing position, so a row moved later still reports its current data.
            holder.itemView.setOnClickListener(v -> {
                onTailClick(holder, holder.getItem());
                if (mTailClickListener != null) {
                    mTailClickListener.onItemClick(holder.getItem(), holder.getDataPosition());
                }
            });

            holder.itemView.setOnLongClickListener(v -> {
                onTailLongClick(holder, holder.getItem());
                if (mTailLongClickListener != null) {
                    mTailLongClickListener.onItemLongClick(holder.getItem(), holder.getDataPosition());
                }
                // Returning true consumes the long press so no click follows it.
                return true;
            });

            onTailUpdate(holder, item, position);
        } else {
            // Disabled positions come from mDisables; isItemEnable throws for positions outside
            // the data range, which is why only non-tail rows reach it.
            holder.itemView.setEnabled(isItemEnable(position));

            holder.itemView.setOnClickListener(v -> {
                onItemClick(holder, holder.getItem(), holder.getDataPosition());
                for (OnItemClickListener<ITEM> listener: mItemClickListeners) {
                    listener.onItemClick(holder.getItem(), holder.getDataPosition());
                }
            });

            holder.itemView.setOnLongClickListener(v -> {
                onItemLongClick(holder, holder.getItem(), holder.getDataPosition());
                for (OnItemLongClickListener<ITEM> listener: mItemLongClickListeners) {
                    listener.onItemLongClick(holder.getItem(), holder.getDataPosition());
                }
                return true;
            });

            onItemUpdate(holder, item, position);
        }
    }

    /**
     * Return a layout id to inflate, or 0 to build the view in onBindView.
     */
    protected abstract int onBindLayout(int viewType);

    protected View onBindView(int viewType) {
        return null;
    }

    protected abstract VH onCreateHolder(View view, int viewType);

    protected void onTailUpdate(VH holder, ITEM item, int position) {
    }

    protected abstract void onItemUpdate(VH holder, ITEM item, int position);

    protected void onTailClick(VH holder, ITEM item) {
    }

    protected void onTailLongClick(VH holder, ITEM item) {
    }

    protected void onItemClick(VH holder, ITEM item, int position) {
    }

    /**
     * The default long-press behaviour starts a drag when setItemSwapable has installed the touch
     * helper.
     */
    protected void onItemLongClick(VH holder, ITEM item, int position) {
        if (mItemTouchHelper != null) {
            mItemTouchHelper.startDrag(holder);
        }
    }

    @Override
    public void onSwapStart(int fromPosition) {
    }

    @Override
    public void onSwapFinished() {
    }

    @Override
    public final void onDismissItem(int position) {
        logcat.d("onDismissItem--->" + position);
        // Throws if position is past the live list; the tail row itself is not stored in mItems.
        mItems.remove(position);
        notifyItemRemoved(position);

        if (isTail(getItemCount() - 1)) {
            notifyItemChanged(getItemCount() - 1);
        }
        // A tail still keyed one past the end moves up, and setTail refreshes it once.
        setTail(mTail.value);
    }

    @Override
    public final void onMoveItem(int fromPosition, int toPosition, boolean isSwap) {
        // A plain move reorders the list and notifies; a swap is left entirely to onItemSwapped.
        if (!isSwap) {
            logcat.d("onMoveItem--->from: " + fromPosition + "---to: " + toPosition);
            ITEM item = mItems.remove(fromPosition);
            mItems.add(toPosition, item);

            notifyItemMoved(fromPosition, toPosition);
        } else {
            onItemSwapped(fromPosition, toPosition);
        }
    }

    protected void onItemSwapped(int fromPosition, int toPosition) {
    }

    @Override
    public int getItemCount() {
        // For example, 4 items with a tail gives 5 rows.
        return mItems.size() + (mTail.value != null ? 1 : 0);
    }

    public int getDataSize() {
        // Size of whichever list is active, so while dismissed this is the stored count even
        // though no rows are shown.
        return (mStored.isEmpty() ? mItems : mStored).size();
    }

    public boolean isTail(int position) {
        return position == mTail.key;
    }

    public void setTail(ITEM item) {
        // Acts when the tail value changes or when an existing tail is no longer on the last row.
        // With 3 items and tail t (key 3), addItem makes the count 5; key 3 differs from 4, so the
        // tail is re-keyed to 4 and that row is changed.
        if (mTail.value != item
                || (mTail.value != null && mTail.key != getItemCount() - 1)) {
            if (mTail.value == null) {
                // Before assignment the count excludes the tail, so the key equals the data size;
                // after it, count minus one is that same index for the insert notice.
                mTail = new KeyValuePair<>(getItemCount(), item);
                notifyItemInserted(getItemCount() - 1);
            } else if (item != null) {
                // An insert or remove has already shifted the tail row, so it is only rebound.
                mTail = new KeyValuePair<>(getItemCount() - 1, item);
                notifyItemChanged(mTail.key);
            } else {
                // After the reset the count drops back to the data size, which is the index the
                // tail row occupied.
                mTail = new KeyValuePair<>(-1, null);
                notifyItemRemoved(getItemCount());
            }
        }
    }

    protected final VH findHolderByPosition(int position) {
        // Only attached holders are considered, and the first match wins; null if no attached
        // holder shows that data position.
        for (VH holder : mHolders.keySet()) {
            if (holder.isAttached()
                    && holder.getDataPosition() == position) {
                return holder;
            }
        }
        return null;
    }

    public ITEM getTail() {
        return mTail.value;
    }

    public boolean isEmpty() {
        return mItems.isEmpty() && mStored.isEmpty();
    }

    public final void dismiss() {
        // Copies the live items, lets clear notify their removal, then parks them in mStored so
        // later edits go there silently.
        if (!isEmpty()) {
            List<ITEM> items = new ArrayList<>(mItems);
            clear();
            mStored.addAll(items);
        }
    }

    public final void restore() {
        if (!mStored.isEmpty()) {
            List<ITEM> items = new ArrayList<>(mStored);
            mStored.clear();
            // addItems re-applies the max size and null filtering, notifies the inserts and
            // re-places the tail.
            addItems(items);
        }
    }

    public void clear() {
        // While dismissed, clearing only drops the stored items and sends no notice.
        if (!mStored.isEmpty()) {
            mStored.clear();
        } else {
            // Read before clearing because getDataSize would otherwise already be zero.
            int size = getDataSize();
            mItems.clear();
            notifyItemRangeRemoved(0, size);
            notifyDataSetChanged();
            // Re-keys an existing tail to position 0, now the last row.
            setTail(mTail.value);
        }
    }

    public void removeItem(int position) {
        if (!mStored.isEmpty()) {
            // The stored list is edited without the bounds check used for the live list.
            mStored.remove(position);
        } else {
            checkBounds(position);
            mItems.remove(position);
            notifyItemRemoved(position);
            setTail(mTail.value);
        }
    }

    public void removeItems(int fromPosition, int toPosition) {
        // The second argument is added to the first, so removeItems(2, 3) removes positions 5 down
        // to 2; removing from the top keeps the lower indices valid.
        toPosition = toPosition + fromPosition;
        checkBounds(fromPosition, toPosition);
        for (; toPosition >= fromPosition; toPosition--) {
            removeItem(toPosition);
        }
    }

    public void removeItems(Integer... sortedPositions) {
        // Sorts the caller's array in place; removing from the largest index first stops earlier
        // removals from shifting later targets.
        Arrays.sort(sortedPositions);
        for (int i = sortedPositions.length - 1; i >= 0; i--) {
            removeItem(sortedPositions[i]);
        }
    }

    public void removeItem(ITEM item) {
        if (!mStored.isEmpty()) {
            // An item that is absent gives index -1, which throws from the list here and from
            // checkBounds in the live branch.
            removeItem(mStored.indexOf(item));
        } else {
            removeItem(mItems.indexOf(item));
        }
    }

    public final RvAdapterBase addItem(ITEM item) {
        // Silently ignored once the data size reaches mMaxSize.
        if (getDataSize() < mMaxSize) {
            if (!mStored.isEmpty()) {
                mStored.add(item);
            } else {
                mItems.add(item);
                // After the add, the data size minus one is the new item's index.
                notifyItemInserted(getDataSize() - 1);
                setTail(mTail.value);
            }
        }
        return this;
    }

    public final RvAdapterBase addItemsClear(List<ITEM> items) {
        // Removes nulls from the caller's list itself, so that list must support removal.
        items.removeAll(Collections.singleton(null));
        if (!mStored.isEmpty()) {
            mStored.clear();
            // Keeps at most mMaxSize items: with a max of 5 and 8 items, only the first 5 are
            // kept.
            mStored.addAll(items.subList(0, mMaxSize > items.size() ? items.size() : mMaxSize));
        } else {
            mItems.clear();
            mItems.addAll(items.subList(0, mMaxSize > items.size() ? items.size() : mMaxSize));
            // The whole list is replaced, so a full refresh is sent rather than ranged notices.
            notifyDataSetChanged();
            setTail(mTail.value);
        }
        return this;
    }

    public final RvAdapterBase addItemsReverseClear(List<ITEM> items) {
        items.removeAll(Collections.singleton(null));
        mItems.clear();
        // Reverses the caller's list in place before the first mMaxSize items are taken.
        Collections.reverse(items);
        if (!mStored.isEmpty()) {
            mStored.clear();
            mStored.addAll(items.subList(0, mMaxSize > items.size() ? items.size() : mMaxSize));
        } else {
            mItems.addAll(items.subList(0, mMaxSize > items.size() ? items.size() : mMaxSize));
            notifyDataSetChanged();
            setTail(mTail.value);
        }
        return this;
    }

    public final RvAdapterBase addItems(List<ITEM> items) {
        if (mMaxSize == getDataSize()) {
            return this;
        }

        items.removeAll(Collections.singleton(null));
        // Trims to the remaining room: with a max of 5, 3 stored and 4 new items, only the first 2
        // are added.
        if (items.size() + getDataSize() > mMaxSize) {
            items = items.subList(0, mMaxSize - getDataSize());
        }

        // Insert range starts at the old end of the data.
        int pos = getDataSize();
        if (!mStored.isEmpty()) {
            mStored.addAll(items);
        } else {
            mItems.addAll(items);
            notifyItemRangeInserted(pos, items.size());
            setTail(mTail.value);
        }
        return this;
    }

    @SafeVarargs
    public final RvAdapterBase addItems(ITEM... items) {
        if (mMaxSize == getDataSize()) {
            return this;
        }

        int pos = getDataSize();
        List<ITEM> list = Arrays.asList(items);
        if (list.size() + getDataSize() > mMaxSize) {
            list = list.subList(0, mMaxSize - getDataSize());
        }

        if (!mStored.isEmpty()) {
            mStored.addAll(list);
        } else {
            mItems.addAll(list);
            notifyItemRangeInserted(pos, list.size());
            setTail(mTail.value);
        }
        return this;
    }

    public final RvAdapterBase addItemsReverse(List<ITEM> items) {
        if (mMaxSize == getDataSize()) {
            return this;
        }

        int pos = getDataSize();
        items.removeAll(Collections.singleton(null));
        // Reversal happens before trimming, so when capped the kept items come from the end of the
        // original list.
        Collections.reverse(items);
        if (items.size() + getDataSize() > mMaxSize) {
            items = items.subList(0, mMaxSize - getDataSize());
        }
        if (!mStored.isEmpty()) {
            mStored.addAll(items);
        } else {
            mItems.addAll(items);
            notifyItemRangeInserted(pos, items.size());
            setTail(mTail.value);
        }
        return this;
    }

    public RvAdapterBase insertItem(int index, ITEM item) {
        if (getDataSize() < mMaxSize) {
            if (!mStored.isEmpty()) {
                mStored.add(index, item);
            } else {
                // Throws if index is beyond the live list size.
                mItems.add(index, item);
                notifyItemInserted(index);
                setTail(mTail.value);
            }
        }
        return this;
    }

    public final RvAdapterBase setItem(int index, ITEM item) {
        if (!mStored.isEmpty()) {
            // In stored mode no notice is sent, as with the other mutators.
            mStored.set(index, item);
        } else {
            mItems.set(index, item);
            notifyItemChanged(index);
        }
        return this;
    }

    public final RvAdapterBase setItem(ITEM item) {
        // findPosition uses equals via indexOf, so a different but equal instance replaces the
        // stored one; no match leaves the list untouched.
        int idx = findPosition(item);
        if (idx >= 0) {
            setItem(idx, item);
        }
        return this;
    }

    public final RvAdapterBase setItemSilent(int index, ITEM item) {
        if (!mStored.isEmpty()) {
            mStored.set(index, item);
        } else {
            // Skips the change notice, so a visible row keeps showing the old item until it is
            // bound again.
            mItems.set(index, item);
        }
        return this;
    }

    public RvAdapterBase insertItems(int index, List<ITEM> items) {
        if (mMaxSize == getDataSize()) {
            return this;
        }

        // As with addItems, the caller's list is filtered and may be replaced by a trimmed view of
        // it.
        items.removeAll(Collections.singleton(null));
        if (items.size() + getDataSize() > mMaxSize) {
            items = items.subList(0, mMaxSize - getDataSize());
        }
        if (!mStored.isEmpty()) {
            mStored.addAll(index, items);
        } else {
            mItems.addAll(index, items);
            notifyItemRangeInserted(index, items.size());
            setTail(mTail.value);
        }
        return this;
    }

    public final List<ITEM> getItems(boolean clone) {
        // With clone true the copy is non-null and a fresh ArrayList is returned; with clone false
        // the left side is null and a read-only view of the active list is returned.
        return (clone ? new ArrayList<>(mStored.isEmpty() ? mItems : mStored) : null)
                == null ? Collections.unmodifiableList(mStored.isEmpty() ? mItems : mStored)
                : new ArrayList<>(mStored.isEmpty() ? mItems : mStored);
    }

    public final ITEM getItem(int position) {
        // The tail position returns the tail item; any other position indexes the active list and
        // throws if out of range.
        return isTail(position) ? mTail.value
                : (mStored.isEmpty() ? mItems : mStored).get(position);
    }

    public final int findPosition(ITEM item) {
        // Compares with the tail by reference; when there is no tail, a null item matches the null
        // tail value and returns the data size.
        return item == mTail.value ? getDataSize() : (mStored.isEmpty() ? mItems : mStored).indexOf(item);
    }

    /**
     * @return 受影响的 itemPosition 数量
     */
    public int setItemEnable(int itemPosition, boolean enable) {
        // Returns 0 or 1: 1 only if the flag actually changed, and only then is the row refreshed.
        checkBounds(itemPosition);
        int count = 0;
        if (!enable) {
            if (mDisables.add(itemPosition)) {
                count++;
            }
        } else {
            if (mDisables.remove(itemPosition)) {
                count++;
            }
        }
        if (count > 0) {
            notifyItemChanged(itemPosition);
        }
        return count;
    }

    /**
     * @return 受影响的 itemPosition 数量
     */
    public int disableAll() {
        int count = 0;
        // Checks the size on every pass; each call adds at most 1, so the result counts positions
        // newly disabled.
        for (int i = 0; i < getDataSize(); i++) {
            count += setItemEnable(i, false);
        }
        return count;
    }

    /**
     * @return 受影响的 itemPosition 数量
     */
    public int enableAll() {
        int count = 0;
        // Iterates over an array copy because setItemEnable removes entries from mDisables during
        // the loop.
        for (Integer itemPosition : mDisables.toArray(new Integer[0])) {
            count += setItemEnable(itemPosition, true);
        }
        return count;
    }

    public boolean isItemEnable(int itemPosition) {
        checkBounds(itemPosition);
        // Positions not in mDisables are enabled by default.
        return !mDisables.contains(itemPosition);
    }

    public final void addOnItemClickListener(OnItemClickListener<ITEM> clickListener) {
        mItemClickListeners.add(clickListener);
    }

    public final void addOnItemLongClickListener(OnItemLongClickListener<ITEM> longClickListener) {
        mItemLongClickListeners.add(longClickListener);
    }

    public void setTailClickListener(OnItemClickListener<ITEM> tailClickListener) {
        this.mTailClickListener = tailClickListener;
    }

    public void setTailLongClickListener(OnItemLongClickListener<ITEM> tailLongClickListener) {
        this.mTailLongClickListener = tailLongClickListener;
    }

    public void setItemSwapable(RecyclerView recyclerView) {
        mSwapable = true;
        mRecyclerView = recyclerView;
        // The callback gets both the RecyclerView and this adapter, which receives move and
        // dismiss events through RecyclerSwapable.
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(mRecyclerView, this);
        mItemTouchHelper = new LocalItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    public void setMaxSize(int size) {
        // Zero or negative sizes are rejected with an IllegalArgumentException.
        if (size <= 0) {
            throw new IllegalArgumentException("size : " + size);
        }

        mMaxSize = size;
        if (mMaxSize < getDataSize()) {
            // Trims from the end through removeItem, one notice each: lowering the max to 3 with 5
            // items removes indices 4 then 3.
            for (int i = getDataSize() - 1; i >= size; --i) {
                removeItem(i);
            }
        }
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public boolean isIntertable() {
        return getDataSize() < mMaxSize;
    }

    protected static <ITEM> void swapData(List<ITEM> models, int fromPosition, int toPosition) {
        // Removing then re-inserting shifts the items between the two positions by one rather than
        // exchanging two entries.
        ITEM from = models.remove(fromPosition);
        models.add(toPosition, from);
    }

    void checkBounds(int fromPosition, int toPosition) {
        // Both ends are inclusive and must fall inside the active data list, with from no larger
        // than to.
        if (fromPosition < 0
                || (fromPosition > toPosition)
                || toPosition >= getDataSize() || toPosition < 0) {
            throw new IllegalArgumentException("checked position from " + fromPosition + " to " + toPosition + "; size " + getDataSize());
        }
    }

    void checkBounds(int... position) {
        for (int pos : position) {
            // Any single position outside 0 to data size minus one throws.
            if (pos < 0 || pos >= getDataSize()) {
                throw new IllegalArgumentException("checked position " + pos + "; size " + getDataSize());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are adapter positions, so an item's id changes when rows above it are inserted or
        // removed.
        return position;
    }

}
