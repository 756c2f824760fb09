/*
 * Adapts a list of titled items into pages for a VerticalViewPager and recycles page views through
 * a holder stored on each view. instantiateItem and destroyItem move views between the pager and a
 * cache, and the per-holder hooks report creation, update, selection, deselection, removal and
 * scrolling to subclasses and registered listeners. Every data change marks affected positions in
 * mChanged and calls notifyDataSetChanged. A posted runnable then rebinds the matching visible
 * pages, and each update clears its position from the set. The inner listener is registered on the
 * pager at the first instantiateItem and turns page-change callbacks into select and deselect
 * calls.
 */
package com.selnelio.ui.custom.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.Range;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.R;
import com.selnelio.ui.util.layout.Inflater;
import com.selnelio.ui.util.layout.SuperLayoutInflater;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * ITEM is the per-page data and HOLDER binds one ITEM to one recycled view, so subclasses only
 * supply the view and the holder.
 */
public abstract class VerticalPagerAdapter<ITEM extends Serializable, HOLDER extends PagerHolder<ITEM>>
            extends InternalPagerAdapter {
    private static Logcat logcat = Logcat.obtain(VerticalPagerAdapter.class);
    /**
     * The holder lives under this key, while the plain tag of the same view holds its current
     * position as an Integer. internalUpdate and internalNotifyRemove read that position tag.
     */
    private static final int HOLDER_TAG = R.id.tag_view_holder;
    protected final Context mContext;
    private final Inflater mLayoutInflater;

    /**
     * destroyItem pushes views at the head and instantiateItem takes from the head, so the most
     * recently released view is reused first.
     */
    private final LinkedList<View> mViewCache = new LinkedList<>();
    /**
     * Each entry's key is the page title returned by getPageTitle, and its value is the item bound
     * to that page.
     */
    private final List<KeyValuePair<String, ITEM>> mItems = new ArrayList<>();

    private final List<OnPagerItemListener<ITEM>> mListeners = new ArrayList<>();
    /**
     * Stays null until the first instantiateItem call, so every pager-dependent method checks it
     * and getCurrentPosition falls back to 0.
     */
    private VerticalViewPager mViewPager;
    /**
     * detachAll replaces this with a fresh instance, which drops the old mLastItem and scroll
     * state.
     */
    private VerticalPagerAdapter<ITEM, HOLDER>.PagerListener mPagerListener;

    public VerticalPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = SuperLayoutInflater.obtainBlockInflater(context);
    }

    /**
     * 返回创建View的布局ID
     * @param position item位置
     * @return 0则表示通过{@link #onCreate(int)}方法创建
     */
    protected int bindLayout(int position) {
        // Any value not greater than 0 makes instantiateItem fall back to onCreate.
        return 0;
    }

    /**
     * 创建view，如果{@link #bindLayout(int)}返回为0则调用这个方法
     * @param position
     * @return
     */
    protected View onCreate(int position) {
        // If neither this nor bindLayout is overridden, instantiateItem gets null here and throws
        // NullPointerException.
        return null;
    }

    /**
     * 创建item的绑定Holder实例可以绑定一个视图
     * @param position item位置
     * @param convertView 已经创建好的视图
     * @return
     */
    protected abstract HOLDER onCreateHolder(int position, View convertView);

    //override adapter methods

    @Override
    public final boolean isViewFromObject(View contentView, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return contentView == object;
    }

    @Override
    public int getCount() {
        return getDataSize();
    }

    public final int getDataSize() {
        return mItems.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The container is adopted as the pager on first use, and the cast fails if it is not a
        // VerticalViewPager.
        if(mViewPager == null) {
            mViewPager = (VerticalViewPager) container;
            mViewPager.addOnPageChangeListener(mPagerListener = new PagerListener());
        }

        View convertView;
        HOLDER holder;

        // A recycled view already carries its holder, so it is only rebound and onItemCreate is
        // not repeated for it.
        if (!mViewCache.isEmpty()) {
            convertView = mViewCache.removeFirst();
            holder = (HOLDER) convertView.getTag(HOLDER_TAG);
            //绑定item
            holder.bindItem(position, mItems.get(position).value);
        } else {
            int layoutId = bindLayout(position);
            if (layoutId > 0) {
                convertView = mLayoutInflater.inflate(getClass().getSimpleName(),
                        layoutId, container, false, null);
            } else {
                convertView = onCreate(position);
            }
            // Reached when bindLayout returns 0 or less and onCreate returns null.
            if (convertView == null) {
                throw new NullPointerException("convertView");
            }

            holder = onCreateHolder(position, convertView);
            convertView.setTag(HOLDER_TAG, holder);

            //绑定item
            holder.bindItem(position, mItems.get(position).value);

            //触发初始化方法
            onItemCreate(holder, holder.getItem(), holder.getPosition());
        }

        //触发cell更新
        convertView.setTag(position);
        // onItemUpdate removes this position from mChanged, so getItemPosition stops reporting the
        // page as changed.
        onItemUpdate(holder, holder.getItem(), holder.getPosition());

        //确保视图状态
        container.removeView(convertView);
        // The view is removed first because addView rejects a child that still has a parent, which
        // can happen with a reused view.
        container.addView(convertView);

        //通知监听器item更新
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onItemUpdate(holder.getItem(), holder.getPosition());
        }

        //通知TAB以选择
        if (position == getCurrentPosition()) {
            // Only the page created at the pager's current position is passed to
            // dispatchOnPageSelected.
            mViewPager.dispatchOnPageSelected(position);
        }
        return convertView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View contentView = (View) object;
        container.removeView(contentView);
        HOLDER holder = (HOLDER) contentView.getTag(HOLDER_TAG);
        // Only the page at the last index has its holder unbound to position -1 with a null item.
        // For example, with 5 items, destroying position 4 unbinds it and destroying 3 does not.
        if (getCount() - 1 == position) {
            holder.bindItem(-1, null);
        }
        //保存到缓存
        mViewCache.addFirst(contentView);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).key;
    }

    //model's operate

    @Override
    public final int getItemPosition(Object object) {
        HOLDER holder = (HOLDER) ((View) object).getTag(HOLDER_TAG);
        // A holder beyond the new end gets POSITION_NONE so the pager drops the page. For example,
        // after a removal leaves 4 items, a holder at 4 gives 4 > 3. A position still in mChanged
        // is returned as-is, and every other page defers to the superclass.
        if (holder.getPosition() > getCount() - 1) {
            return POSITION_NONE;
        } else if (mChanged.contains(holder.getPosition())) {
            return holder.getPosition();
        }
        return super.getItemPosition(object);
    }

    /**
     * Runs once per newly created view, after its first bind. Listeners hear about creation only
     * through this base implementation.
     */
    protected void onItemCreate(HOLDER holder, ITEM data, int position) {
        logcat.d("onItemCreate--->" + position);
        for (int i=0; i<mListeners.size(); i++) {
            mListeners.get(i).onItemCreate(data, position);
        }
    }

    protected void onItemUpdate(HOLDER holder, ITEM data, int position) {
        logcat.d("onItemUpdate--->" + position);
        // This is the only place a position leaves mChanged, apart from detachAll clearing the
        // whole set.
        mChanged.remove(position);
    }

    protected void onItemSelect(HOLDER holder, ITEM data, int position, boolean fromUser) {
        // The holder is attached before listeners are told of the selection.
        holder.attach();

        logcat.d("onItemSelect--->" + position + " : " + fromUser);
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onItemSelect(data, position);
        }
    }

    protected void onItemDeselect(HOLDER holder, ITEM data, int position, boolean immediately) {
        logcat.d("onItemDeselect--->" + position + " : " + immediately);
        // A gradual deselect (immediately false, sent when a scroll starts) calls detach(true),
        // and an immediate one calls detach(false).
        holder.detach(!immediately);
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onItemDeselect(data ,position, immediately);
        }
    }

    protected void onItemRemoved(HOLDER holder, ITEM data, int position) {
        logcat.d("onItemRemoved--->" + position);
        // Unlike the other hooks, removal is not forwarded to listeners.
        holder.detach(false);
    }

    /**
     * Default does nothing but log. The state argument is the last scroll state the listener
     * recorded.
     */
    protected void onItemScrolled(HOLDER holder, ITEM data, int position, boolean focused,
                                  float positionOffset, int positionOffsetPixels, int state) {
        logcat.d("onItemScrolled--->" + position);
    }

    public void addItemListener(OnPagerItemListener<ITEM> l) {
        mListeners.add(l);
    }

    /**
     * 判断当前是否存在Item
     * @return
     */
    public final boolean isEmpty() {
        return mItems.isEmpty();
    }

    /**
     * 返回index位置上的Item数据对象
     * @param position
     * @return
     */
    public ITEM getItem(int position) {
        return mItems.get(position).value;
    }

    /**
     * 添加一个新Item到数组末尾
     * @param item
     */
    public final void addItem(String title, ITEM item) {
        mItems.add(new KeyValuePair<>(title, item));
        // Marks only the new last index. For example, after adding to 2 items, the range is 2..2.
        internalNotify(Range.from(getCount() - 1, getCount() - 1));
    }

    public final void insertItem(int index, String title, ITEM item) {
        mItems.add(index, new KeyValuePair<>(title, item));
        // Marks two positions, index and index + 1, and internalNotifyInsert shifts the current
        // page by 1 when index is at or before it.
        internalNotifyInsert(Range.from(index, index + 1));
    }

    public final void insertItems(int index, List<ITEM> list) {
        if(list.isEmpty()) return;
        // Every inserted item gets an empty title.
        insertItems(index, KeyValuePair.wrapper2List(
                CommonKits.createList(list.size(), ""), list).toArray(new KeyValuePair[list.size()]));
    }

    /**
     * 添加一组新Item
     * @param items 要添加的items
     */
    @SafeVarargs
    public final void addItems(KeyValuePair<String, ITEM>... items) {
        if(items.length == 0) return;
        // Emptiness is captured before adding, because it decides which range is marked.
        boolean empty = isEmpty();
        mItems.addAll(Arrays.asList(items));
        // When the list was empty, only one position is marked: the current page if a pager is
        // bound, otherwise 0. Adding 3 items with no pager marks just {0}.
        if(empty) {
            if(mViewPager != null) {
                internalNotify(Range.from(getCurrentPosition(), getCurrentPosition()));
            } else {
                internalNotify(Range.from(0, 0));
            }
        } else {
            // Marks exactly the appended block. For example, 2 existing plus 3 new gives count 5
            // and range 2..4.
            internalNotify(Range.from(getCount() - items.length, getCount() - 1));
        }
    }

    public final void addItemsClear(List<ITEM> items) {
        boolean empty = isEmpty();
        if (!empty) {
            // detachAll deselects attached holders, swaps the listener and clears both mItems and
            // mChanged before the new items go in.
            detachAll();
        }
        mItems.addAll(KeyValuePair.wrapper2List(
                CommonKits.createList(items.size(), ""), items));
        if (!empty) {
            // Re-setting the adapter makes the pager rebuild its pages from the replaced list, and
            // an empty adapter only needs a data-set notification.
            setAdapter();
        } else {
            notifyDataSetChanged();
        }
    }

    public final void addItems(List<ITEM> items) {
        if(items.isEmpty()) return;
        addItems(CommonKits.createList(items.size(), ""), items);
    }

    @SafeVarargs
    public final void insertItems(int index, KeyValuePair<String, ITEM>... items) {
        if(items.length == 0) return;
        // Marks index through index + length. Inserting 2 items at 1 marks 1..3 and shifts a
        // current page at 1 or later by 2.
        mItems.addAll(index, Arrays.asList(items));
        internalNotifyInsert(Range.from(index, index + items.length));
    }

    public final void addItems(List<String> keys, List<ITEM> items) {
        if(items.isEmpty()) return;
        // keys and items are paired in order into an array sized by items.
        KeyValuePair<String, ITEM>[] arr = new KeyValuePair[items.size()];
        addItems(KeyValuePair.wrapper2List(keys, items).toArray(arr));
    }

    /**
     * 替换指定位置的Item
     * @param index
     * @param item
     */
    public final void setItem(int index, KeyValuePair<String, ITEM> item) {
        mItems.set(index, item);
        internalNotify(Range.from(index, index));
    }

    /**
     * 移除一组值
     * @param index 位置
     */
    public final void removeItem(int index) {
        // Computed before the removal, because the count shrinks afterwards.
        boolean atEnd = (index == getCount() - 1);
        ITEM item = mItems.remove(index).value;
        if(atEnd) {
            internalNotifyRemove(Range.<Integer>create(index, index), item);
        } else {
            // Marks every shifted position. With 5 items, removing index 1 leaves 4 and marks
            // 1..3. An end removal passes index..index, which adds nothing because index now
            // equals the count, but still finds the view for onItemRemoved.
            internalNotifyRemove(Range.<Integer>create(index, getCount() - 1), item);
        }
    }


    /**
     * 根据对象进行移除
     * @param item 要移除的对象
     */
    public final void removeItem(ITEM item) {
        for (int i=0; i<getCount(); i++) {
            // Only the first item that equals the argument is removed.
            if(getItem(i).equals(item)) {
                removeItem(i);
                break;
            }
        }
    }

    /**
     * 清空数据并清除所有的缓存
     */
    public final void clear() {
        mItems.clear();
        // Dropping the cache means later pages are built fresh. With no items, the 0..0 range
        // marks nothing.
        mViewCache.clear();
        internalNotify(Range.from(0, 0));
    }

    //model value's methods

    /**
     * 获取当前记录集
     * @return
     */
    public List<KeyValuePair<String, ITEM>> getItems() {
        // A read-only view over the live list, so later changes show through it.
        return Collections.unmodifiableList(mItems);
    }

    /**
     * 查询数据对应的位置
     * @param data
     * @return
     */
    public int findItemPosition(ITEM data) {
        // Matches by equals and returns -1 when no item matches.
        return getDataItems().indexOf(data);
    }

    /**
     * 返回所有Item的数据对象
     * @return
     */
    public List<ITEM> getDataItems() {
        return KeyValuePair.getValues(mItems);
    }

    /**
     * 获取当前选择项位置
     * @return
     */
    public final int getCurrentPosition() {
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    public final ITEM getCurrentItem() {
        if (mViewPager != null && getDataItems() != null && !isEmpty()) {
            return getDataItems().get(mViewPager.getCurrentItem());
        }
        return null;
    }

    public final void notifyUpdate() {
        if(mViewPager != null) {
            // Resetting mLastItem keeps a later onPageSelected for the same position from being
            // treated as a repeat.
            mPagerListener.mLastItem = -1;
            for (int i=0; i<mViewPager.getChildCount(); i++) {
                View child = mViewPager.getChildAt(i);
                // Children without a position tag were not prepared by instantiateItem and are
                // skipped.
                if(child.getTag() == null) continue;
                HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                if(holder != null) onItemUpdate(holder, holder.getItem(), holder.getPosition());
            }
        }
    }

    private void resetAll() {
        // detachAll leaves the item list empty, so setAdapter then rebinds the pager to no pages.
        detachAll();
        setAdapter();
    }

    private void detachAll() {
        if(mViewPager != null) {
            // A fresh listener starts with no last item and an idle state.
            mViewPager.removeOnPageChangeListener(mPagerListener);
            mViewPager.addOnPageChangeListener(mPagerListener = new PagerListener());
            for (int i=0; i<mViewPager.getChildCount(); i++) {
                View child = mViewPager.getChildAt(i);
                if(child.getTag() == null) continue;
                HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                if(holder != null && holder.isAttached()) {
                    // Every attached holder is deselected immediately, as its item is about to be
                    // cleared.
                    onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                }
            }
        }
        mItems.clear();
        mChanged.clear();
    }

    /**
     * One shared instance lets setAdapter cancel a pending post with removeCallbacks.
     */
    private final Runnable UPDATE = this::internalUpdate;

    private void internalUpdate() {
        // Runs only when posted from a notify method, which happens only when mViewPager is set.
        for (int i=0; i<mViewPager.getChildCount(); i++) {
            View child = mViewPager.getChildAt(i);
            Object tag = child.getTag();
            if(tag != null && mChanged.contains(tag)) {
                @SuppressWarnings("unchecked")
                HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                // A stale position tag outside the current item range is skipped instead of
                // indexing past the list.
                if(holder == null || (int) tag < 0 || (int) tag >= getCount()) continue;
                int position = (int) tag;
                //override update
                holder.bindItem(position, getItem(position));
                onItemUpdate(holder, holder.getItem(), holder.getPosition());

                //evaluate for holder status
                if (holder.getPosition() == getCurrentPosition() && !holder.isAttached()) {
                    mPagerListener.onPageSelected(getCurrentPosition());
                }
            }
        }
    }

    /**
     * Positions whose visible pages must be rebound. They are filled by the notify methods,
     * drained by onItemUpdate and cleared by detachAll.
     */
    private Set<Integer> mChanged = new HashSet<>();

    private void internalNotify(Range<Integer> range) {
        // The upper bound is inclusive and also capped by the count.
        for (int i = range.getLower(); i <= range.getUpper() && i < getCount(); i++) {
            mChanged.add(i);
        }
        this.notifyDataSetChanged();
        if (mViewPager != null) {
            // Posting defers the rebind until the pager has handled the data-set change.
            mViewPager.post(UPDATE);
        }
    }


    private void internalNotifyInsert(Range<Integer> range) {
        // Read before notifying, so the shift below is based on the page that was showing.
        int currentItem = getCurrentPosition();

        for (int i = range.getLower(); i <= range.getUpper() && i < getCount(); i++) {
            mChanged.add(i);
        }

        this.notifyDataSetChanged();

        if (mViewPager != null) {
            // Keeps the same item on screen. With the current page at 3, inserting one item at 1
            // gives range 1..2 and moves to 4. An insert after the current page leaves it alone.
            if (range.getLower() <= currentItem)
                setCurrentItem(currentItem + range.getUpper() - range.getLower());
            mViewPager.post(UPDATE);
        }
    }

    private void internalNotifyRemove(Range<Integer> range, ITEM item) {
        int currentItem = getCurrentPosition();

        int index = range.getLower();
        for (int i = range.getLower(); i <= range.getUpper() && i < getCount(); i++) {
            mChanged.add(i);
        }

        // Runs before notifyDataSetChanged so the removed page's holder is found by its old
        // position tag and gets the removed item.
        for (int i=0; mViewPager != null && i<mViewPager.getChildCount(); i++) {
            View child = mViewPager.getChildAt(i);
            Object tag = child.getTag();
            if(tag != null && index == (int) tag) {
                @SuppressWarnings("unchecked")
                HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                if(holder != null) {
                    onItemRemoved(holder, item, index);
                }
                break;
            }
        }

        this.notifyDataSetChanged();

        if (mViewPager != null) {
            // Landing past the new end moves back one page. For example, being on page 4 of 5 and
            // removing an item gives count 4, so the pager goes to 3.
            if (currentItem == getCount()) {
                setCurrentItem(currentItem - 1);
            }
            mViewPager.post(UPDATE);
        }
    }

    private void setAdapter() {
        if(mViewPager != null) {
            // A pending rebind is cancelled because re-setting the adapter rebuilds the pages
            // anyway.
            mViewPager.removeCallbacks(UPDATE);
            mViewPager.setAdapter(this);
        }
    }

    private void setCurrentItem(int index) {
        if(mViewPager != null) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    private class PagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last reported scroll state, where 0 equals ViewPager.SCROLL_STATE_IDLE.
         */
        private int mState = 0;
        /**
         * Position last selected through this listener, or -1 when none.
         */
        private int mLastItem = -1;
        private float mPositionOffset;
        private int mPositionOffsetPixels;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Saved so onPageScrollStateChanged can pass the latest offsets to onItemScrolled.
            mPositionOffset = positionOffset;
            mPositionOffsetPixels = positionOffsetPixels;
            // Only the first attached child is handled, because of the break below.
            for (int i=0; i<mViewPager.getChildCount(); i++) {
                View child = mViewPager.getChildAt(i);
                HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                if(!holder.isAttached()) continue;
                if(holder.isPreDetach()) {
                    // A pre-detached holder waits until the offset returns to 0. It is deselected
                    // immediately only if the scroll settled away from the current page, and it is
                    // reset either way.
                    if(0 == positionOffset) {
                        if (position != getCurrentPosition()) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        }
                        holder.reset();
                    }
                } else if (0 != positionOffset) {
                    // A settled holder starts a gradual deselect as soon as the offset becomes
                    // non-zero.
                    onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                }
                onItemScrolled(holder, holder.getItem(), holder.getPosition(), position == getCurrentPosition(), positionOffset,
                        positionOffsetPixels, mState);
                break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a scroll, or for a repeat of the last selection, nothing is selected and
            // attached holders not yet pre-detached start a gradual deselect. Selection then waits
            // for the idle state.
            if (mState != 0 || mLastItem == position) {
                for (int i=0; i<mViewPager.getChildCount(); i++) {
                    View child = mViewPager.getChildAt(i);
                    HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);

                    //当选择后触发当前隐藏后的视图状态
                    if (holder.isAttached() && !holder.isPreDetach()) {
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                    }
                }
                return;
            }

            // On a real change while idle, the matching page is selected and the previously
            // selected page is deselected immediately.
            for (int i=0; i<mViewPager.getChildCount(); i++) {
                View child = mViewPager.getChildAt(i);
                HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                if (holder.getPosition() == position) {
                    onItemSelect(holder, holder.getItem(), holder.getPosition(), true);
                    mLastItem = position;
                } else if(holder.getPosition() == mLastItem && holder.isAttached()) {
                    onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mState = state;
            int position = getCurrentPosition();
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // When scrolling stops, attached off-screen pages are deselected, the current
                    // page is selected if it was not already, and attached pages get a final
                    // scroll report.
                    for (int i=0; i<mViewPager.getChildCount(); i++) {
                        View child = mViewPager.getChildAt(i);
                        HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);

                        //当停止后触发当前隐藏后的视图状态
                        if (holder.isAttached() && holder.getPosition() != position) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        } else if (mLastItem != position && holder.getPosition() == position){
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), true);
                            mLastItem = position;
                        }

                        if(holder.isAttached()) {
                            onItemScrolled(holder, holder.getItem(), holder.getPosition(), holder.getPosition() == position, mPositionOffset,
                                    mPositionOffsetPixels, state);
                        }
                    }

                    //取消缓存中仍处于附着状态的视图
                    for (View convertView : mViewCache) {
                        // Cached views are off screen, so any holder still attached there is
                        // deselected immediately.
                        HOLDER holder = (HOLDER) convertView.getTag(HOLDER_TAG);
                        if (holder.isAttached()) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        }
                    }

                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    //拖动时触发当前视图
                    for (int i=0; i<mViewPager.getChildCount(); i++) {
                        View child = mViewPager.getChildAt(i);
                        HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                        // While dragging, only attached holders receive scroll reports, using the
                        // offsets from the last onPageScrolled.
                        if(!holder.isAttached()) continue;
                        onItemScrolled(holder, holder.getItem(), holder.getPosition(), holder.getPosition() == position, mPositionOffset,
                                mPositionOffsetPixels, state);
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
