/*
 * Base adapter for a vertical view pager that keeps a list of titled items, recycles page views
 * through a cache, and can show the list three times over so paging appears to loop. Subclasses
 * supply a layout id or a view plus a holder. instantiateItem binds holders by position modulo the
 * item count, and destroyItem returns views to the cache. Add, insert, set and remove record the
 * affected pager positions in a changed set, call notifyDataSetChanged, then rebind visible
 * children, either through the posted UPDATE runnable or directly. A PagerListener registered on
 * the first instantiate turns scroll callbacks into select, deselect and scroll calls on holders
 * and on registered item listeners.
 */
package com.evvimex.zishuo.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.Range;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.custom.pager.InternalPagerAdapter;
import com.selnelio.ui.custom.pager.OnPagerItemListener;
import com.selnelio.ui.custom.pager.PagerHolder;
import com.selnelio.ui.custom.pager.VerticalPagerAdapter;
import com.selnelio.ui.custom.pager.VerticalViewPager;
import com.selnelio.ui.util.layout.Inflater;
import com.selnelio.ui.util.layout.SuperLayoutInflater;
import com.evvimex.zishuo.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 无限竖向pager adapter
 * @see VerticalPagerAdapter
 */
public abstract class InfiniteVerticalPagerAdapter<ITEM extends Serializable,
        HOLDER extends PagerHolder<ITEM>> extends InternalPagerAdapter
{
    /**
     * Key under which each page view stores its holder; the plain view tag holds the pager
     * position set in instantiateItem instead.
     */
    private static final int HOLDER_TAG = R.id.tag_view_holder;
    private static Logcat logcat = Logcat.obtain(VerticalPagerAdapter.class);
    protected final Context mContext;
    private final Inflater mLayoutInflater;

    /**
     * Views released by destroyItem are pushed to the front and instantiateItem takes from the
     * front, so the most recently released view is reused first.
     */
    private final LinkedList<View> mViewCache;
    /**
     * Backing data as title/value pairs; pager positions map into it through getRealPosition.
     */
    private final List<KeyValuePair<String, ITEM>> mItems;
    private final List<OnPagerItemListener<ITEM>> mListeners;
    /**
     * Pager positions waiting to be rebound: filled by the internal notify methods, read by
     * internalUpdate and getItemPosition, and emptied entry by entry in onItemUpdate.
     */
    private Set<Integer> mChanged;

    protected VerticalViewPager mViewPager;
    /**
     * Created lazily in instantiateItem and replaced in detachAll; notifyUpdate resets its last
     * selected position.
     */
    private PagerListener mPagerListener;

    /**
     * Only takes effect with more than one item, when getCount triples and positions wrap.
     */
    private boolean isInfinite;

    /**
     * Does not attach the adapter to the pager; the page change listener is registered later, when
     * the first page is created.
     */
    InfiniteVerticalPagerAdapter(Context context, VerticalViewPager verticalViewPager) {
        this.mViewCache = new LinkedList<>();
        this.mItems = new ArrayList<>();
        this.mListeners = new ArrayList<>();
        this.mChanged = new HashSet<>();

        this.mContext = context;
        this.mViewPager = verticalViewPager;
        this.mLayoutInflater = SuperLayoutInflater.obtainBlockInflater(mContext);
    }

    /**
     * Only flips the flag and sends no notification, so the new count applies the next time the
     * pager asks for it.
     */
    public void setInfiniteScroll(boolean infiniteScroll) {
        isInfinite = infiniteScroll;
    }

    @Override
    final public int getCount() {
        // Example: 4 items give 12 pages; 1 item gives 1 page, with no wrapped copies.
        if (isInfinite) {
            if (mItems.size() > 1) {
                // 大于一个元素才允许无限
                return mItems.size() * 3;
            }
            return mItems.size() ;
        } else {
            return mItems.size();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    final public Object instantiateItem(ViewGroup container, int position) {
        // Registers the listener once, on the first page built, because the constructor does not.
        if (mViewPager != null && mPagerListener == null) {
            mViewPager.addOnPageChangeListener(mPagerListener = new PagerListener());
        }

        View convertView;
        HOLDER holder;
        // A reused view already carries its holder, so it is only rebound and onItemCreate is
        // skipped.
        if (!mViewCache.isEmpty()) {
            // 回收复用
            convertView = mViewCache.removeFirst();
            holder = (HOLDER) convertView.getTag(HOLDER_TAG);
            holder.bindItem(position, mItems.get(getRealPosition(position)).value);
        } else {
            // 创建holder以及view
            int layout = bindLayout(position);
            if (layout > 0) {
                convertView = mLayoutInflater.inflate(getClass().getSimpleName(), layout, container, false, null);
            } else {
                convertView = onCreate(position);
            }

            if (convertView == null) {
                throw new NullPointerException("convertView");
            }

            holder = onCreateHolder(position, convertView);
            convertView.setTag(HOLDER_TAG, holder);
            holder.bindItem(position, mItems.get(getRealPosition(position)).value);

            // Called only for newly built views, not for views taken from the cache.
            onItemCreate(holder, holder.getItem(), holder.getPosition());
        }

        // Stores the pager position that internalUpdate and internalNotifyRemove compare against.
        convertView.setTag(position);
        onItemUpdate(holder, holder.getItem(), holder.getPosition());
        // Removing first keeps addView from failing when the view is still a child of the
        // container.
        container.removeView(convertView);
        container.addView(convertView);
        for (OnPagerItemListener<ITEM> listener : mListeners) {
            listener.onItemUpdate(holder.getItem(), holder.getPosition());
        }

        // A page created at the current position is selected again now that it is a child and can
        // be found by the listener.
        if (position == getCurrentPosition()) {
            mViewPager.dispatchOnPageSelected(position);
        }

        return convertView;
    }

    /**
     * Example: 4 items with infinite scrolling, position 9 maps to 1. An empty list returns the
     * position unchanged, which avoids a modulo by zero.
     */
    public int getRealPosition(int position) {
        if (isInfinite && !mItems.isEmpty()) {
            return position % mItems.size();
        } else {
            return position;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    final public void destroyItem(ViewGroup container, int position, Object object) {
        View convertView = (View) object;
        container.removeView(convertView);
        HOLDER holder = (HOLDER) convertView.getTag(HOLDER_TAG);
        preDestroyItem(holder, holder.getItem(), position);
        // Only the page at the last position has its holder cleared to position -1 and a null item
        // before caching; the others keep their binding until reused.
        if (getCount() - 1 == position) {
            // 还原holder
            holder.bindItem(-1, null);
        }

        // Pushed to the front to pair with removeFirst in instantiateItem.
        mViewCache.addFirst(convertView);
    }

    public void preDestroyItem(HOLDER holder, ITEM item, int position) {
        logcat.d("preDestroyItem--->" + position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the key of the pair at the wrapped position.
        return mItems.get(getRealPosition(position)).key;
    }

    @Override
    final public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @SuppressWarnings("unchecked")
    @Override
    final public int getItemPosition(Object object) {
        // A holder past the current count is dropped with POSITION_NONE; a changed position
        // reports its own position; anything else defers to the superclass.
        HOLDER holder = (HOLDER) ((View) object).getTag(HOLDER_TAG);
        if (holder.getPosition() > getCount() - 1)
            return POSITION_NONE;
        if (mChanged.contains(holder.getPosition()))
            return holder.getPosition();
        return super.getItemPosition(object);
    }

    /**
     * 创建view
     * @param position 数据item的下标
     * @return 对应的view
     */
    protected View onCreate(int position) {
        // Used only when bindLayout returns 0 or less.
        return null;
    }

    /**
     * 获取View xml Id
     * @param position 数据item的下标
     * @return view 对应的xml resId
     */
    protected int bindLayout(int position) {
        return 0;
    }

    /**
     * Called once for each newly built view; the holder is stored on the view and reused with it.
     */
    protected abstract HOLDER onCreateHolder(int position, View convertView);

    /**
     * 当view创建之后
     * @param holder 承载数据的容器
     * @param item 数据
     * @param position 数据的下标
     */
    protected void onItemCreate(HOLDER holder, ITEM item, int position) {
        logcat.d("onItemCreate--->" + position);

        for (OnPagerItemListener<ITEM> listener : mListeners) {
            listener.onItemCreate(item, position);
        }
    }

    /**
     * 当view更新之后
     * @param holder 承载数据的容器
     * @param item 数据
     * @param position 数据的下标
     */
    protected void onItemUpdate(HOLDER holder, ITEM item, int position) {
        logcat.d("onItemUpdate--->" + position);
        // Removing the position stops internalUpdate from rebinding it again and getItemPosition
        // from treating it as changed, so overrides must call super.
        mChanged.remove(position);
    }

    /**
     * 当view选中之后
     * @param holder 承载数据的容器
     * @param item 数据
     * @param position 数据的下标
     * @param clicked 是否是点击选中
     */
    protected void onItemSelect(HOLDER holder, ITEM item, int position, boolean clicked) {
        // Marks the holder attached; the listener tests this flag to decide what to deselect.
        holder.attach();
        logcat.d("onItemSelect--->" + position + " : " + clicked);

        for (OnPagerItemListener<ITEM> listener : mListeners) {
            listener.onItemSelect(item, position);
        }
    }

    /**
     * 当view滑走之后
     * @param holder 承载数据的容器
     * @param item 数据
     * @param position 数据的下标
     * @param clicked 是否是点击滑走
     */
    protected void onItemDeselect(HOLDER holder, ITEM item, int position, boolean clicked) {
        logcat.d("onItemDeselect--->" + position + " : " + clicked);
        // Passes the inverse of clicked on to the holder.
        holder.detach(!clicked);

        for (OnPagerItemListener<ITEM> listener : mListeners) {
            listener.onItemDeselect(item, position, clicked);
        }
    }

    /**
     * 当view移除之后
     * @param holder 承载数据的容器
     * @param item 数据
     * @param position 数据的下标
     */
    protected void onItemRemoved(HOLDER holder, ITEM item, int position) {
        logcat.d("onItemRemoved--->" + position);
        holder.detach(false);
    }

    /**
     * 当view滚动时
     * @param holder 承载数据的容器
     * @param item 数据
     * @param position 数据的下标
     * @param selected 是否是当前选中项目
     * @param positionOffset 0.0--->1.0
     * @param positionOffsetPixels 实际偏移像素
     * @param scrollState 状态
     */
    protected void onItemScrolled(HOLDER holder, ITEM item, int position, boolean selected
            , float positionOffset, int positionOffsetPixels, int scrollState) {
        logcat.d("onItemScrolled--->" + position);
    }

    public void addItemListener(OnPagerItemListener<ITEM> listener) {
        // Duplicates are not checked, so a listener added twice is notified twice.
        this.mListeners.add(listener);
    }

    final public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public ITEM getItem(int position) {
        return mItems.get(getRealPosition(position)).value;
    }

    final public void addItem(String key, ITEM item) {
        // Marks only the last pager position. Example: infinite with 3 items growing to 4, the
        // count becomes 12 and position 11 is marked.
        mItems.add(new KeyValuePair<>(key, item));
        internalNotify(Range.from(getCount() - 1, getCount() - 1));
    }

    final public void insertItem(int position, String key, ITEM item) {
        // The pager position is mapped to a data index first; the marked range covers that index
        // and the next one.
        int realPosition = getRealPosition(position);
        mItems.add(realPosition, new KeyValuePair<>(key, item));
        internalNotifyInsert(Range.from(realPosition, realPosition + 1));
    }

    final public void insertItems(int position, List<ITEM> items) {
        if (items.isEmpty()) {
            return;
        }

        // Every item gets an empty title.
        insertItems(position, KeyValuePair.wrapper2List(CommonKits.createList(items.size(), ""), items).toArray(new KeyValuePair[items.size()]));
    }

    final public void addItems(KeyValuePair<String, ITEM>... items) {
        if (items.length == 0) {
            return;
        }

        // Checked before adding so the first batch takes firstInternalNotify, which jumps to the
        // start page.
        boolean empty = isEmpty();

        mItems.addAll(Arrays.asList(items));
        if (empty) {
            //当item为空时 则跳到中间页
            if (mViewPager != null)
                firstInternalNotify(Range.from(getCurrentPosition(), getCurrentPosition()));
            else
                //不跳
                firstInternalNotify(Range.from(0, 0));
        } else {
            // Marks the last items.length pager positions. Example: without infinite scrolling, 2
            // items plus 3 give count 5 and mark 2 to 4.
            internalNotify(Range.from(getCount() - items.length, getCount() - 1));
        }
    }

    final public void addItemsClear(List<ITEM> items) {
        // Deselects attached holders and clears the data, so the add below takes the empty-list
        // path.
        if (!isEmpty()) {
            resetAll();
        }

        addItems(items);
    }

    final public void addItems(List<ITEM> items) {
        if (items.isEmpty()) {
            return;
        }

        addItems(CommonKits.createList(items.size(), ""), items);
    }

    final public void insertItems(int position, KeyValuePair<String, ITEM>... items) {
        if (items.length == 0) {
            return;
        }

        // Inserts at the data index, and marks from that index through index plus the batch size.
        int realPosition = getRealPosition(position);
        mItems.addAll(realPosition, Arrays.asList(items));
        internalNotifyInsert(Range.from(realPosition, realPosition + items.length));
    }

    final public void addItems(List<String> titles, List<ITEM> items) {
        if (items.isEmpty()) {
            return;
        }

        KeyValuePair<String, ITEM>[] itemArray = new KeyValuePair[items.size()];
        addItems(KeyValuePair.wrapper2List(titles, items).toArray(itemArray));
    }

    /**
     * Writes the wrapped data index but marks the given pager position.
     */
    final public void setItem(int position, KeyValuePair<String, ITEM> item) {
        int realPosition = getRealPosition(position);
        mItems.set(realPosition, item);
        internalNotify(Range.from(position, position));
    }

    final public void removeItem(int position) {
        int realPosition = getRealPosition(position);
        // Read before removal because getCount shrinks afterwards. The last page marks only
        // itself; otherwise everything from the data index to the new last position is marked.
        boolean isLastItem = position == getCount() - 1;
        ITEM item = mItems.remove(realPosition).value;

        if (isLastItem)
            internalNotifyRemove(Range.create(position, position), item);
        else
            internalNotifyRemove(Range.create(realPosition, getCount() - 1), item);
    }

    final public void removeItem(ITEM item) {
        // Scans pager positions and removes only the first match; nothing happens when no item is
        // equal.
        for (int i = 0; i < getCount(); i++)
            if (getItem(i).equals(item)) {
                removeItem(i);
                return;
            }
    }

    final public void clear() {
        // Cached views are dropped too. The count is 0 afterwards, so internalNotify marks no
        // position.
        mItems.clear();
        mViewCache.clear();
        internalNotify(Range.from(0, 0));
    }

    public List<KeyValuePair<String, ITEM>> getItems() {
        // Read-only view backed by the live list.
        return Collections.unmodifiableList(mItems);
    }

    public int findItemPosition(ITEM item) {
        // Returns an index in the data list, not a pager position, and -1 when the item is absent.
        return getDataItems().indexOf(item);
    }

    public List<ITEM> getDataItems() {
        return KeyValuePair.getValues(mItems);
    }

    final public int getCurrentPosition() {
        // Without a pager the current position is taken as 0.
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    final public ITEM getCurrentItem() {
        if (mViewPager == null || KeyValuePair.getValues(mItems) == null || mItems.isEmpty())
            return null;
        return KeyValuePair.getValues(mItems).get(getRealPosition(mViewPager.getCurrentItem()));
    }

    /**
     * 数据项变动之后刷新当前所有view的数据
     */
    @SuppressWarnings("unchecked")
    final public void notifyUpdate() {
        if (mViewPager != null) {
            // Resetting the last selected item lets the next onPageSelected select the current
            // page again.
            if (mPagerListener != null)
                mPagerListener.mLastItem = -1;
            View convertView;
            Object tag;
            HOLDER holder;
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                convertView = mViewPager.getChildAt(i);
                // Children without a position tag are skipped.
                if (convertView.getTag() != null) {
                    tag = convertView.getTag(HOLDER_TAG);
                    if (tag != null) {
                        holder = (HOLDER) tag;
                        onItemUpdate(holder, holder.getItem(), holder.getPosition());
                    }
                }
            }
        }
    }

    private void resetAll() {
        detachAll();
    }

    @SuppressWarnings("unchecked")
    private void detachAll() {
        if (mViewPager != null) {
            View convertView;
            Object tag;
            HOLDER holder;

            // A fresh listener starts with idle state and no last selected item.
            mViewPager.removeOnPageChangeListener(mPagerListener);
            mViewPager.addOnPageChangeListener(mPagerListener = new PagerListener());
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                convertView = mViewPager.getChildAt(i);
                if (convertView.getTag() != null) {
                    tag = convertView.getTag(HOLDER_TAG);
                    if (tag != null) {
                        holder = (HOLDER) tag;
                        // Only attached holders are deselected, each as clicked.
                        if (holder.isAttached())
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                    }
                }
            }
        }
        // Clears the data and the changed set but not the view cache.
        mItems.clear();
        mChanged.clear();
    }

    public static int getHolderTag() {
        return HOLDER_TAG;
    }

    @SuppressWarnings("unchecked")
    private void internalUpdate() {
        View convertView;
        Object tag;
        HOLDER holder;
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            convertView = mViewPager.getChildAt(i);
            tag = convertView.getTag();
            if (tag != null && mChanged.contains(tag)) {
                holder = (HOLDER) convertView.getTag(HOLDER_TAG);
                if (holder != null && ((Integer) tag >= 0 && (Integer) tag < getCount())) {
                    holder.bindItem((Integer) tag, getItem((Integer) tag));
                    onItemUpdate(holder, holder.getItem(), holder.getPosition());

                    // If the rebound page is current but was never attached, for example when data
                    // arrived after selection, selection is dispatched again.
                    if (holder.getPosition() == getCurrentPosition() && !holder.isAttached()) {
                        // 当前项尚未选中时重新分发选中
                        mPagerListener.onPageSelected(getCurrentPosition());
                    }
                }
            }
        }
    }

    private void internalNotify(Range<Integer> changedRange) {
        // Positions at or past the count are skipped. The rebind is posted instead of run
        // directly.
        for (int i = changedRange.getLower(); i <= changedRange.getUpper(); i++)
            if (i < getCount())
                mChanged.add(i);
        notifyDataSetChanged();

        if (mViewPager != null)
            mViewPager.post(UPDATE);
    }

    /**
     * Unlike internalNotify, it moves to the start page and rebinds at once, without posting.
     */
    private void firstInternalNotify(Range<Integer> changedRange) {
        for (int i = changedRange.getLower(); i <= changedRange.getUpper(); i++)
            if (i < getCount())
                mChanged.add(i);
        notifyDataSetChanged();

        if (mViewPager != null) {

            setCurrentItem(getStartPageIndex());
            internalUpdate();
        }
    }

    public int getStartPageIndex() {
        // Example: 4 items infinite, count 12, index 6, giving 6 - 2 = 4, the first page of the
        // middle copy. Without infinite scrolling it yields 0. It needs at least one item.
        int index = getCount() / 2;
        return index - index % mItems.size();
    }

    private void internalNotifyInsert(Range<Integer> changedRange) {
        // When the insertion lands at or before the current page, the current page moves by the
        // range width so the same item stays visible. Example: range 2 to 3 with current 5 moves
        // to 6.
        int currentPosition = getCurrentPosition();
        for (int i = changedRange.getLower(); i <= changedRange.getUpper(); i++)
            if (i < getCount())
                mChanged.add(i);

        notifyDataSetChanged();

        if (mViewPager != null) {
            if (changedRange.getLower() <= currentPosition)
                setCurrentItem(currentPosition + (changedRange.getUpper() - changedRange.getLower()));

            mViewPager.post(UPDATE);
        }
    }

    /**
     * A single instance, so setAdapter can remove pending posts of it.
     */
    private final Runnable UPDATE = this::internalUpdate;

    @SuppressWarnings("unchecked")
    private void internalNotifyRemove(Range<Integer> changedRange, ITEM removedItem) {
        int currentPosition = getCurrentPosition();
        View convertView;
        Object tag;
        HOLDER holder;

        // Only the child tagged with the lower bound is reported as removed, and the loop stops
        // after the first match.
        int removedPosition = changedRange.getLower();
        for (int i = changedRange.getLower(); i <= changedRange.getUpper(); i++)
            if (i < getCount())
                mChanged.add(i);

        for (int i = 0; mViewPager != null && i < mViewPager.getChildCount(); i++) {
            convertView = mViewPager.getChildAt(i);
            tag = convertView.getTag();
            if (tag != null && removedPosition == (int) tag) {
                holder = (HOLDER) convertView.getTag(HOLDER_TAG);
                if (holder != null) {
                    onItemRemoved(holder, removedItem, removedPosition);
                }
                break;
            }
        }

        notifyDataSetChanged();

        if (mViewPager != null) {
            // Example: 3 pages with current 2; after removal the count is 2, so the pager steps
            // back to 1.
            if (currentPosition ==  getCount())
                setCurrentItem(--currentPosition);

            mViewPager.post(UPDATE);
        }
    }

    private void setAdapter() {
        if (mViewPager != null) {
            // Drops any pending rebind before the adapter is attached again.
            mViewPager.removeCallbacks(UPDATE);
            mViewPager.setAdapter(this);
        }
    }

    private void setCurrentItem(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Tracks the scroll state, the last offsets and the last selected position, and turns pager
     * callbacks into holder select, deselect and scroll calls.
     */
    private class PagerListener implements ViewPager.OnPageChangeListener {
        private int mState = ViewPager.SCROLL_STATE_IDLE;
        private float mPositionOffset;
        private int mPositionOffsetPixels;
        /**
         * -1 means no page is selected.
         */
        private int mLastItem = -1;

        @SuppressWarnings("unchecked")
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Cached so onPageScrollStateChanged can report the latest offsets.
            mPositionOffset = positionOffset;
            mPositionOffsetPixels = positionOffsetPixels;
            View convertView;
            HOLDER holder;
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                convertView = mViewPager.getChildAt(i);
                holder = (HOLDER) convertView.getTag(HOLDER_TAG);
                // Only the first attached child is handled, then the loop breaks.
                if (holder.isAttached()) {
                    if (holder.isPreDetach()) {
                        // A pre-detached holder at rest is deselected if the pager moved away, and
                        // is reset in either case.
                        if (0f == positionOffset) {
                            if (position != getCurrentPosition())
                                onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                            holder.reset();
                        }
                    } else if (0f != positionOffset) {
                        // An attached holder that starts moving is deselected as not clicked.
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                    }

                    onItemScrolled(holder, holder.getItem(), holder.getPosition(), position == getCurrentPosition()
                            , positionOffset, positionOffsetPixels, mState);
                    break;
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPageSelected(int position) {
            // Selection is applied directly only when idle and the position is new; during drag or
            // settle, attached holders not already pre-detached are deselected and selection is
            // left to the idle case.
            if (mState == ViewPager.SCROLL_STATE_IDLE && mLastItem != position) {
                HOLDER holder;
                for (int i = 0; i < mViewPager.getChildCount(); i++) {
                    holder = (HOLDER) mViewPager.getChildAt(i).getTag(HOLDER_TAG);
                    if (holder.getPosition() == position) {
                        onItemSelect(holder, holder.getItem(), holder.getPosition(), true);
                        mLastItem = position;
                    } else if (holder.getPosition() == mLastItem && holder.isAttached()) {
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                    }
                }
            } else {
                HOLDER holder;
                for (int i = 0; i < mViewPager.getChildCount(); i++) {
                    holder = (HOLDER) mViewPager.getChildAt(i).getTag(HOLDER_TAG);
                    if (holder.isAttached() && !holder.isPreDetach()) {
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                    }
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPageScrollStateChanged(int state) {
            // Saved first so onPageSelected sees the new state.
            mState = state;
            HOLDER holder;
            int currentPosition = getCurrentPosition();
            switch (state) {
                // At the start of a drag every attached holder gets a scroll call with the cached
                // offsets.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // start dragging
                    for (int i = 0; i < mViewPager.getChildCount(); i++) {
                        holder = (HOLDER) mViewPager.getChildAt(i).getTag(HOLDER_TAG);
                        if (holder.isAttached()) {
                            onItemScrolled(holder, holder.getItem(), holder.getPosition()
                                    , holder.getPosition() == currentPosition, mPositionOffset, mPositionOffsetPixels, state);
                        }
                    }
                    break;

                case ViewPager.SCROLL_STATE_SETTLING:
                    break;

                // At rest, attached holders away from the current page are deselected and the
                // current one is selected unless it already was.
                case ViewPager.SCROLL_STATE_IDLE:
                    // recovery buffer childs
                    for (int i = 0; i < mViewPager.getChildCount(); i++) {
                        holder = (HOLDER) mViewPager.getChildAt(i).getTag(HOLDER_TAG);
                        if (holder.isAttached() && holder.getPosition() != currentPosition) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        } else if (mLastItem != currentPosition && holder.getPosition() == currentPosition) {
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), true);
                            mLastItem = currentPosition;
                        }

                        if (holder.isAttached()) {
                            onItemScrolled(holder, holder.getItem(), holder.getPosition()
                                    , holder.getPosition() == currentPosition, mPositionOffset, mPositionOffsetPixels, state);
                        }
                    }

                    // Cached views whose holders are still attached are deselected too.
                    for (View convertView : mViewCache) {
                        holder = (HOLDER) convertView.getTag(HOLDER_TAG);
                        if (holder.isAttached()) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        }
                    }
                    break;
            }
        }
    }
}
