/*
 * Backs a vertical ViewPager with a list of keyed items. When loop is on and there are at least
 * two items, getCount reports three copies of the list, and toRealPosition folds any page index
 * back into the list with a modulo. instantiateItem creates pages or reuses them from the recycled
 * queue, tags each with its adapter position and binds it through a HOLDER. Data changes add
 * positions to pendingPositions and call notifyDataSetChanged; updateVisibleItems then rebinds the
 * matching visible children, either directly or posted to the pager. A PageListener attached to
 * the pager turns scroll events into select, deselect and scroll hooks, which subclasses and the
 * registered OnPagerItemListener entries receive.
 */
package unnamed;

import com.selnelio.ui.util.layout.Inflater;
import com.selnelio.ui.util.layout.SuperLayoutInflater;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.Range;
import com.selnelio.ui.custom.pager.InternalPagerAdapter;
import com.selnelio.ui.custom.pager.OnPagerItemListener;
import com.selnelio.ui.custom.pager.VerticalViewPager;
import com.evvimex.zishuo.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Pager adapter over keyed items that can repeat the list three times so paging wraps; each child
 * view carries its adapter position as its plain tag and its holder under R.id.tag_view_holder.
 */
public abstract class LoopPagerAdapter<ITEM extends Serializable, HOLDER extends ItemViewHolder<ITEM>>
        extends InternalPagerAdapter {

    public static Logger2 LOG = new Logger2(LoopPagerAdapter.class.getSimpleName());

    public final Inflater inflater;

    /**
     * View回收缓存
     */
    public final LinkedList<View> recycled = new LinkedList<>();

    /**
     * 数据管理
     */
    public final List<KeyValuePair<String, ITEM>> items = new ArrayList<>();

    /**
     * 事件监听
     */
    public final List<OnPagerItemListener<ITEM>> listeners = new ArrayList<>();

    /**
     * 等待更新的位置
     */
    public Set<Integer> pendingPositions = new HashSet<>();

    /**
     * 待更新队列任务
     */
    public final Runnable updateTask = this::updateVisibleItems;

    /**
     * 相关ViewPager
     */
    public VerticalViewPager pager;

    /**
     * 是否开启Loop
     */
    public boolean loop;

    /**
     * Created by the first instantiateItem that runs while a pager is present. setItems and reset
     * replace it with a fresh instance, which also drops its recorded selectedPosition.
     */
    public PageListener listener;

    /**
     * Only stores the pager; no page listener is attached until the first page is instantiated.
     */
    public LoopPagerAdapter(Context context, VerticalViewPager pager) {
        this.pager = pager;
        this.inflater = SuperLayoutInflater.obtainBlockInflater(context);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Calls markBound on the holder before notifying each registered OnPagerItemListener in order.
     * Overrides must call super so both still happen.
     */
    @CallSuper
    public void onItemSelect(HOLDER holder, final ITEM item, final int position, boolean immediately) {
        holder.markBound();
        LOG.debug("onItemSelect--->" + position + " : " + immediately);
        for (OnPagerItemListener<ITEM> listener : listeners) {
            listener.onItemSelect(item, position);
        }
    }

    @Override
    public final int getCount() {
        // Tripling lets the pager start in the middle copy and scroll either way; for example 4
        // looping items give 12 pages. With a single item or with loop off the plain size is
        // returned, so one item never wraps.
        return (loop && items.size() > 1) ? items.size() * 3 : items.size();
    }

    /**
     * Item销毁之前的回调
     *
     * @param position 位置
     */
    public void onItemPreDestroy(final int position) {
        LOG.debug(StringHelper.concatInt("preDestroyItem--->", position));
    }

    /**
     * 移除Item
     *
     * @param position 位置
     */
    public final void removeItem(@IntRange(from = 0) final int position) {
        // Takes an adapter position and folds it to a list index. Example with loop off and 5
        // items: removing position 2 marks pages 2..3 against the new count of 4. Removing
        // position 4 is the last page, so only 4..4 is marked.
        int realPos = toRealPosition(position);
        // Computed before items.remove, so it compares against the old page count.
        boolean lastItem = (position == getCount() - 1);
        ITEM item = items.remove(realPos).value;
        if (lastItem) {
            removeRangeAt(Range.create(position, position), item);
        } else {
            removeRangeAt(Range.create(realPos, getCount() - 1), item);
        }
    }

    /**
     * 清除所有数据
     */
    public final void clearItems() {
        // Data and recycled views are dropped first. markRangeForUpdate then stops at the new
        // count of 0, so nothing is queued and only the notify and the posted update run.
        items.clear();
        recycled.clear();
        markRangeForUpdate(Range.create(0, 0));
    }

    /**
     * 当前所在位置
     */
    public final int getCurrentPosition() {
        // Falls back to 0 when no pager is attached.
        return (pager != null) ? pager.getCurrentItem() : 0;
    }

    /**
     * Returns only the values; the keys are dropped.
     */
    public List<ITEM> getItems() {
        return KeyValuePair.getValues(items);
    }

    /**
     * Looping with n items gives 3n pages, and half of that rounded down to a multiple of n is n,
     * the first page of the middle copy: 4 items give 12 / 2 = 6, then 6 - 6 % 4 = 4. With loop
     * off it is the middle page, since 5 items give 5 / 2 = 2 and 2 % 5 = 2 leaves 2.
     */
    public int getStartPosition() {
        int size = getCount() / 2;
        size = size - (size % items.size());
        return size;
    }

    /**
     * 更新所有可见项
     */
    public final void updateVisibleItems() {
        // Walks the pager's attached children and rebinds those whose plain tag (the adapter
        // position set in instantiateItem) is in pendingPositions. onItemUpdate removes each
        // rebound position from the set, so a pending page is rebound once.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i);
            Object tag = view.getTag();
            if (tag != null && pendingPositions.contains(tag)) {
                ItemViewHolder<ITEM> holder = (ItemViewHolder<ITEM>) view.getTag(R.id.tag_view_holder);
                if (holder == null) {
                    continue;
                }

                int currPos = (Integer) tag;
                // Skips tags that fall outside the page range after the list has shrunk.
                if (currPos < 0 || currPos >= getCount()) {
                    continue;
                }

                // getItem maps the looped position back to a list index before binding.
                holder.bind(currPos, getItem((Integer) tag));
                onItemUpdate((HOLDER) holder, holder.getItem(), holder.getPosition());
                // When the rebound page is the current one and the holder is not bound, the page
                // listener is asked to select it. This relies on listener having been set by an
                // earlier instantiateItem.
                if (holder.getPosition() == getCurrentPosition() && !holder.isBound()) {
                    listener.onPageSelected(getCurrentPosition());
                }
            }
        }
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Attached on the first page creation; later calls skip this because listener is no longer
        // null.
        if (pager != null && listener == null) {
            pager.addOnPageChangeListener(listener = new PageListener());
        }

        HOLDER holder;
        View view;
        // A reused view already carries its holder under R.id.tag_view_holder, so it is only
        // rebound, and onItemCreate is not called again.
        if (!recycled.isEmpty()) {
            view = recycled.removeFirst();
            holder = (HOLDER) view.getTag(R.id.tag_view_holder);

            holder.bind(position, items.get(toRealPosition(position)).value);
        } else {
            // A positive layout id is inflated; otherwise createFallbackView is used. Both default
            // to nothing, so a subclass must override one of them or the NullPointerException
            // below is thrown.
            int layoutId = getItemLayoutRes(position);
            if (layoutId > 0) {
                view = inflater.inflate(getClass().getSimpleName(), layoutId, container, false, null);
            } else {
                view = createFallbackView();
            }
            if (view == null) {
                throw new NullPointerException("convertView");
            }

            holder = createHolder(position, view);
            view.setTag(R.id.tag_view_holder, holder);
            holder.bind(position, items.get(toRealPosition(position)).value);
            onItemCreate(holder.getItem(), holder.getPosition());
        }

        // The plain tag holds the adapter position, which updateVisibleItems, removeRangeAt and
        // setItems read back later.
        view.setTag(position);
        onItemUpdate(holder, holder.getItem(), holder.getPosition());

        // ViewGroup.addView throws if the child already has a parent, so the view is removed
        // first. removeView does nothing for a view that is not a child.
        container.removeView(view);
        container.addView(view);

        for (OnPagerItemListener<ITEM> listener : listeners) {
            listener.onItemUpdate(holder.getItem(), holder.getPosition());
        }

        // When the new page is the current one, the pager is asked to dispatch a page-selected
        // event for it.
        if (position == getCurrentPosition()) {
            pager.dispatchOnPageSelected(position);
        }
        return view;
    }

    public int toRealPosition(int position) {
        // Example with 3 looping items: page 7 gives 7 % 3 = 1. With loop off, or with no items,
        // the position is returned unchanged.
        return (!loop || items.isEmpty()) ? position : (position % items.size());
    }

    public ITEM getItem(final int position) {
        return items.get(toRealPosition(position)).value;
    }

    /**
     * 更新全部数据
     *
     * @param items 数据列表
     */
    public final void setItems(final List<ITEM> items) {
        // When items already exist, every bound visible page is deselected and the page listener
        // is replaced so the old selection is forgotten. The list and the pending set are then
        // cleared.
        if (!isEmpty()) {
            if (pager != null) {
                pager.removeOnPageChangeListener(listener);
                pager.addOnPageChangeListener(listener = new PageListener());
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View view = pager.getChildAt(i);
                    if (view.getTag() != null) {
                        HOLDER holder = (HOLDER) view.getTag(R.id.tag_view_holder);
                        if (holder != null && holder.isBound()) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        }
                    }
                }
            }
            this.items.clear();
            this.pendingPositions.clear();
            // An empty new list needs its own notify, because appendValues returns at once on
            // empty input.
            if (items.isEmpty()) {
                notifyDataSetChanged();
            }
        }
        // A non-empty list reaches addItems with the list now empty, so it takes the first-load
        // path and jumps to the start position.
        appendValues(items);
    }

    /**
     * Deselects every bound page, swaps in a new PageListener and drops all items, so the next
     * setItems starts from a clean selection.
     */
    public final void reset() {
        if (pager != null) {
            pager.removeOnPageChangeListener(listener);
            pager.addOnPageChangeListener(listener = new PageListener());
            for (int i = 0; i < pager.getChildCount(); i++) {
                View view = pager.getChildAt(i);
                if (view.getTag() != null) {
                    HOLDER holder = (HOLDER) view.getTag(R.id.tag_view_holder);
                    if (holder != null && holder.isBound()) {
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                    }
                }
            }
        }
        this.items.clear();
        this.pendingPositions.clear();
        // Unlike setItems, this notifies even when the list was already empty.
        notifyDataSetChanged();
    }

    /**
     * 标记更新范围
     *
     * @param range 范围
     */
    public final void markRangeForUpdate(@NonNull Range<Integer> range) {
        // Positions at or beyond getCount are not added. The rebind is posted to the pager, so it
        // runs on a later main-thread message rather than inside this call.
        for (int i = range.getLower(); i <= range.getUpper() && i < getCount(); i++) {
            pendingPositions.add(i);
        }
        notifyDataSetChanged();
        if (pager != null) {
            pager.post(updateTask);
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The view is detached and pushed onto the front of recycled, so the next instantiateItem
        // reuses the most recently destroyed view.
        container.removeView(view);

        HOLDER holder = (HOLDER) view.getTag(R.id.tag_view_holder);
        ITEM item = holder.getItem();

        onItemPreDestroy(position);

        // Reset item
        if (getCount() - 1 == position) {
            holder.bind(-1, null);
        }
        recycled.addFirst(view);
    }

    @Override
    public final int getItemPosition(Object object) {
        // ViewPager reads -2 as POSITION_NONE and -1 as POSITION_UNCHANGED. A holder past the new
        // last page is dropped, a pending one reports its own position, and any other stays where
        // it is.
        HOLDER holder = (HOLDER) ((View) object).getTag(R.id.tag_view_holder);
        if (holder.getPosition() > getCount() - 1) {
            return -2;
        } else if (pendingPositions.contains(holder.getPosition())) {
            return holder.getPosition();
        } else {
            return -1;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page object, so identity is enough.
        return view == object;
    }

    /**
     * Item创建钩子方法(bind之后调用)
     *
     * @param item     数据
     * @param position 位置
     */
    @CallSuper
    public void onItemCreate(Serializable item, final int position) {
        LOG.debug(StringHelper.concatInt("onItemCreate--->", position));
        for (OnPagerItemListener listener : listeners) {
            listener.onItemCreate(item, position);
        }
    }

    /**
     * Item更新钩子方法(bind之后调用)
     *
     * @param item     数据
     * @param position 位置
     */
    @CallSuper
    public void onItemUpdate(HOLDER holder, final ITEM item, final int position) {
        LOG.debug(StringHelper.concatInt("onItemUpdate--->", position));
        // This removal is what clears the pending mark. An override that skips super leaves the
        // page pending, and it is rebound on every update pass.
        pendingPositions.remove(position);
    }

    /**
     * 取消命中回调
     *
     * @param item     数据项
     * @param position 位置
     */
    @CallSuper
    public void onItemDeselect(HOLDER holder, final ITEM item, final int position, boolean immediately) {
        LOG.debug("onItemDeselect--->" + position + " : " + immediately);
        // A deselect that is not immediate leaves the holder pending. PageListener.onPageScrolled
        // completes it once the scroll offset returns to 0.
        holder.setPending(!immediately);
        for (OnPagerItemListener<ITEM> listener : listeners) {
            listener.onItemDeselect(item, position, immediately);
        }
    }

    /**
     * 删除后的回调
     *
     * @param holder   持有者
     * @param position 位置
     */
    @CallSuper
    public void onItemRemoved(ItemViewHolder holder, final int position) {
        LOG.debug(StringHelper.concatInt("onItemRemoved--->", position));
        // A removed page's holder no longer waits on a deferred deselect.
        holder.setPending(false);
    }

    /**
     * 监听自身的ViewPager滑动
     *
     * @param holder 持有者
     * @param item   数据项
     * @param willX  数据项的位置
     * @param hitX   是否为当前位置
     */
    @CallSuper
    public void onItemScrolled(HOLDER holder, final ITEM item,
                               final int willX, final boolean hitX,
                               float offset, int offsetPixels, int state) {
        LOG.debug(StringHelper.concatInt("onItemScrolled--->", willX));
    }

    /**
     * 数据变更
     *
     * @param elements 元素
     */
    public final void addItems(final KeyValuePair<String, ITEM>... elements) {
        if (elements.length == 0) return;
        // Emptiness is checked before the add, so only the first batch into an empty list takes
        // the refresh-and-jump path.
        boolean empty = isEmpty();
        items.addAll(Arrays.asList(elements));
        if (empty) {
            // 数据项的添加即为加载第一页 (中间页开始)
            if (pager != null) {
                refreshRange(Range.create(getCurrentPosition(), getCurrentPosition()));
            } else {
                refreshRange(Range.create(0, 0));
            }
        } else {
            // Without looping marks the last elements.length pages, e.g. 5 pages plus 2 new items
            // marks pages 5 and 6. With looping every page's mapping shifts, so all are marked
            // but the current one, which keeps the item it shows and plays.
            markRangeForUpdate(loop ? Range.create(0, getCount() - 1)
                    : Range.create(getCount() - elements.length, getCount() - 1));
            if (loop) {
                pendingPositions.remove(getCurrentPosition());
            }
        }
    }

    public final void appendValues(final List<ITEM> items) {
        if (items.isEmpty()) return;
        appendKeyedValues(CommonUtils.repeatToList(items.size(), ""), items);
    }

    /**
     * 批量添加ItemKVP
     *
     * @param values 数据列表
     * @param keys   数据标识列表
     */
    public final void appendKeyedValues(@NonNull List<String> keys,
                                        @NonNull List<ITEM> values) {
        if (values.isEmpty()) return;
        // keys and values are paired by KeyValuePair.wrapper2List, and the array is sized by the
        // number of values.
        KeyValuePair<String, ITEM>[] kvps = new KeyValuePair[values.size()];
        addItems((KeyValuePair[]) KeyValuePair.wrapper2List(keys, values).toArray(kvps));
    }

    /**
     * 刷新数据范围
     *
     * @param range 范围
     */
    public final void refreshRange(@NonNull Range<Integer> range) {
        // Unlike markRangeForUpdate, this jumps the pager without animation to getStartPosition
        // and then rebinds pending children at once instead of posting the update.
        for (int i = range.getLower(); i <= range.getUpper() && i < getCount(); i++) {
            pendingPositions.add(i);
        }
        notifyDataSetChanged();
        if (pager != null) {
            int correct = getStartPosition();
            if (pager != null) {
                pager.setCurrentItem(correct, false);
            }

            updateVisibleItems();
        }
    }

    /**
     * 移除对应位置的项
     *
     * @param range 范围
     */
    public final void removeRangeAt(@NonNull Range<Integer> range, ITEM item) {
        // The current position is read before the notify. If it now equals the new page count, the
        // removed page was the last one, so the pager steps back one page.
        int currPos = getCurrentPosition();
        int index = range.getLower();

        for (int i = range.getLower(); i <= range.getUpper() && i < getCount(); i++) {
            pendingPositions.add(i);
        }

        // Only the first child whose tag equals the lower bound of the range gets onItemRemoved.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i);
            Object tag = view.getTag();
            if (tag == null) continue;
            int pos = (Integer) tag;
            if (index == pos) {
                ItemViewHolder<ITEM> holder = (ItemViewHolder<ITEM>) view.getTag(R.id.tag_view_holder);
                if (holder != null) {
                    onItemRemoved(holder, index);
                }
                break;
            }
        }

        notifyDataSetChanged();
        if (pager != null) {
            if (currPos == getCount()) {
                if (pager != null) {
                    pager.setCurrentItem(currPos - 1, false);
                }
            }
            pager.post(updateTask);
        }
    }

    /***************
     * subclass define
     */

    @LayoutRes
    public int getItemLayoutRes(int position) {
        // 0 means no layout, which sends instantiateItem to createFallbackView.
        return 0;
    }

    /**
     * Called once per inflated view; the holder stays stored on that view and is reused whenever
     * the view is recycled.
     */
    public abstract HOLDER createHolder(int position, @NonNull View convertView);

    public View createFallbackView() {
        return null;
    }

    /**
     * Records the last scroll state, offset and selected position, and maps pager events onto the
     * adapter's select, deselect and scroll hooks for the visible holders.
     */
    public class PageListener implements ViewPager.OnPageChangeListener {

        /**
         * 最后记录的滑动状态
         */
        public int scrollState = ViewPager.SCROLL_STATE_IDLE;

        /**
         * -1 means nothing has been selected through this listener yet; replacing the listener
         * resets it.
         */
        public int selectedPosition = -1;

        public float scrollOffset;

        public int scrollOffsetPixels;

        @Override
        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
            int curr = getCurrentPosition();
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // While dragging, only bound holders get the scroll hook, each flagged with
                    // whether it is the current page.
                    for (int i = 0; i < pager.getChildCount(); i++) {
                        HOLDER holder = (HOLDER) pager.getChildAt(i).getTag(R.id.tag_view_holder);
                        if (holder.isBound()) {
                            onItemScrolled(holder, holder.getItem(),
                                    holder.getPosition(), holder.getPosition() == curr,
                                    scrollOffset, scrollOffsetPixels, state);
                        }
                    }
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // On settling, bound holders off the current page are deselected. The current
                    // page is selected only when selectedPosition differs, so repeated idle events
                    // do not select it twice.
                    for (int i = 0; i < pager.getChildCount(); i++) {
                        HOLDER holder = (HOLDER) pager.getChildAt(i).getTag(R.id.tag_view_holder);
                        if (holder.isBound() && holder.getPosition() != curr) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        } else if (selectedPosition != curr && holder.getPosition() == curr) {
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), true);
                            selectedPosition = curr;
                        }

                        if (holder.isBound()) {
                            onItemScrolled(holder, holder.getItem(),
                                    holder.getPosition(), holder.getPosition() == curr,
                                    scrollOffset, scrollOffsetPixels, state);
                        }
                    }

                    // Bound views waiting in recycled are deselected too, so detached pages
                    // receive their deselect.
                    for (View view : recycled) {
                        HOLDER holder = (HOLDER) view.getTag(R.id.tag_view_holder);
                        if (holder.isBound()) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            this.scrollOffset = positionOffset;
            this.scrollOffsetPixels = positionOffsetPixels;
            // Only the first bound child is handled because of the break below. A pending holder
            // completes its deferred deselect once the offset is 0 and the page is not current. A
            // non-pending one gets a non-immediate deselect, which sets it pending, as soon as the
            // offset moves off 0.
            for (int i = 0; i < pager.getChildCount(); i++) {
                HOLDER holder = (HOLDER) pager.getChildAt(i).getTag(R.id.tag_view_holder);
                if (!holder.isBound()) {
                    continue;
                }

                if (holder.isPending()) {
                    if (0 == positionOffset) {
                        if (position != getCurrentPosition()) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        }
                        holder.clearPending();
                    }
                } else {
                    if (0 != positionOffset) {
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                    }
                }

                onItemScrolled(holder, holder.getItem(),
                        holder.getPosition(), position == getCurrentPosition(),
                        positionOffset, positionOffsetPixels, scrollState);
                break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // When idle and the position changed, the holder at the new position is selected and
            // the bound holder at the previous position is deselected. Otherwise every bound,
            // non-pending holder gets only a non-immediate deselect, leaving the select to a later
            // idle change.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE && selectedPosition != position) {
                int previous = selectedPosition;
                for (int i = 0; i < pager.getChildCount(); i++) {
                    HOLDER holder = (HOLDER) pager.getChildAt(i).getTag(R.id.tag_view_holder);
                    if (holder.getPosition() == position) {
                        onItemSelect(holder, holder.getItem(), holder.getPosition(), true);
                        selectedPosition = position;
                    } else if (holder.getPosition() == previous && holder.isBound()) {
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                    }
                }
            } else {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    HOLDER holder = (HOLDER) pager.getChildAt(i).getTag(R.id.tag_view_holder);
                    if (holder.isBound() && !holder.isPending()) {
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                    }
                }
            }
        }
    }
}
