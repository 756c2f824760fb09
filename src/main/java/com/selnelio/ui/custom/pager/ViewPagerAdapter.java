/*
 * Builds pages for a ViewPager or IPager from a list of titled items, pairs each page view with a
 * holder and recycles removed page views. On the first instantiateItem it takes the container as
 * the pager and registers a PagerListener. That listener turns scroll and selection events into
 * select, deselect and scroll callbacks on holders and on registered OnPagerItemListeners. Item
 * changes mark positions in mChanged, call notifyDataSetChanged and then post UPDATE, which
 * rebinds the marked pages that are still visible. Each page view carries its holder under
 * HOLDER_TAG and its adapter position as its plain tag.
 */
package com.selnelio.ui.custom.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.Range;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.vm.ReflectType;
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
 * Subclasses supply pages through bindLayout or onCreate, and always through onCreateHolder; the
 * holder binds one ITEM and a position at a time.
 */
public abstract class ViewPagerAdapter<ITEM extends Serializable, HOLDER extends PagerHolder<ITEM>> extends PagerAdapter {

    private static final Logcat LOGCAT = Logcat.obtain(ViewPagerAdapter.class);
    /**
     * Tag key that holds each page's holder; the view's untagged slot holds its adapter position
     * instead.
     */
    private static final int HOLDER_TAG = R.id.tag_view_holder;
    protected final Context mContext;

    /**
     * Page views handed back by destroyItem; both ends work at the front, so the most recently
     * destroyed view is reused first.
     */
    private final LinkedList<View> mViewCache;

    /**
     * Key is the page title returned by getPageTitle and value is the data item; list-based adds
     * use empty-string keys.
     */
    private final List<KeyValuePair<String, ITEM>> mItems;

    private final Inflater mLayoutInflater;

    private final List<OnPagerItemListener<ITEM>> mListeners;

    /**
     * Stays null until the first instantiateItem, and most pager work is skipped while it is null.
     */
    private ViewGroup mViewPager;

    /**
     * Positions whose visible pages still need rebinding; onItemUpdate removes a position and
     * detachAll empties the set.
     */
    private Set<Integer> mChanged;

    private PagerListener mPagerListener;

    public ViewPagerAdapter(Context context) {
        this.mViewCache = new LinkedList<>();
        this.mItems = new ArrayList<>();
        this.mListeners = new ArrayList<>();

        this.mChanged = new HashSet<>();

        this.mContext = context;
        this.mLayoutInflater = SuperLayoutInflater.obtainBlockInflater(context);
    }

    @Override
    public int getCount() {
        return getDataSize();
    }

    /**
     * A positive layout id makes instantiateItem inflate that layout; the default 0 falls through
     * to onCreate.
     */
    protected int bindLayout(int position) {
        return 0x00;
    }

    public final int getDataSize() {
        return mItems.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Used only when bindLayout gives no positive id; a null result makes instantiateItem throw
     * NullPointerException.
     */
    protected View onCreate(int position) {
        return null;
    }

    protected abstract HOLDER onCreateHolder(int position, View convertView);

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        // The pager is captured from the first container only, so the listener is registered once;
        // a container that is not an IPager is cast to ViewPager.
        if (null == mViewPager) {
            mViewPager = container;
            mPagerListener = new PagerListener();
            if (mViewPager instanceof IPager) {
                ((IPager) mViewPager).setOnPageChangeListener(mPagerListener);
            } else {
                ((ViewPager) mViewPager).addOnPageChangeListener(mPagerListener);
            }
        }

        final View view;
        final HOLDER holder;
        // Wraps the position into the data range, for example position 5 with 3 items gives index
        // 2; the modulo needs at least one item.
        final int dataSize = position % getDataSize();
        // A recycled view keeps its holder, so it is only rebound and onItemCreate is not fired
        // again.
        if (!mViewCache.isEmpty()) {
            view = mViewCache.removeFirst();
            holder = (HOLDER) view.getTag(HOLDER_TAG);
            holder.bindItem(dataSize, mItems.get(dataSize).value);
        } else {
            final int layoutId = bindLayout(position);
            if (layoutId > 0) {
                view = mLayoutInflater.inflate(getClass().getSimpleName(), layoutId, container, false, null);
            } else {
                view = onCreate(position);
            }

            if (view == null) {
                throw new NullPointerException("convertView");
            } else {
                // The holder is stored on the view so that destroyItem, getItemPosition and
                // PagerListener can reach it from the child view.
                holder = onCreateHolder(position, view);
                view.setTag(HOLDER_TAG, holder);
                holder.bindItem(position, mItems.get(position).value);
                onItemCreate(holder, holder.getItem(), holder.getPosition());
            }
        }

        // internalUpdate and internalNotifyRemove compare this position against mChanged or the
        // removed index.
        view.setTag(position);
        // onItemUpdate clears this position's mark, so a pending UPDATE will not rebind the page
        // again.
        onItemUpdate(holder, holder.getItem(), holder.getPosition());
        container.addView(view);

        for (OnPagerItemListener<ITEM> listener : mListeners) {
            listener.onItemUpdate(holder.getItem(), holder.getPosition());
        }

        // The page being built is the current one, so the selection is triggered here: directly
        // for IPager, or otherwise through a reflective call to dispatchOnPageSelected whose
        // exceptions are ignored.
        if (position == getCurrentPosition()) {
            if (mViewPager instanceof IPager) {
                mPagerListener.onPageSelected(position);
            } else {
                try {
                    // 手动触发选中回调
                    ReflectType reflectType = new ReflectType(mViewPager);
                    reflectType.invoke("dispatchOnPageSelected", position);
                } catch (Exception e) {
                }
            }
        }

        // The view itself is the page key, matched by identity in isViewFromObject.
        return view;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        final View view = (View) object;
        container.removeView(view);

        final HOLDER holder = (HOLDER) view.getTag(R.id.tag_view_holder);

        // Only the page at the last index is unbound with -1 and null before caching; other pages
        // keep their binding until reused.
        if (getCount() - 1 == position) {
            holder.bindItem(-1, null);
        }

        mViewCache.addFirst(view);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).key;
    }

    @Override
    public int getItemPosition(Object object) {
        final View view = (View) object;
        HOLDER holder = (HOLDER) view.getTag(HOLDER_TAG);
        // A page whose holder position lies past the new last index gets POSITION_NONE, so the
        // pager drops it. Others get PagerAdapter's default, POSITION_UNCHANGED.
        if (holder.getPosition() > getDataSize() - 1) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    /**
     * Fired once for each newly built view, never for a recycled one.
     */
    protected void onItemCreate(HOLDER holder, ITEM item, int position) {
        LOGCAT.d("onItemCreate--->" + position);
        for (OnPagerItemListener<ITEM> listener : mListeners) {
            listener.onItemCreate(item, position);
        }
    }

    /**
     * Subclasses that override this without calling super leave the position in mChanged, so a
     * later UPDATE rebinds it again.
     */
    protected void onItemUpdate(HOLDER holder, ITEM item, int position) {
        LOGCAT.d("onItemUpdate--->" + position);
        mChanged.remove(position);
    }

    protected void onItemSelect(HOLDER holder, ITEM item, int position, boolean gotAction) {
        holder.attach();
        LOGCAT.d("onItemSelect--->" + position + " : " + gotAction);
        for (OnPagerItemListener<ITEM> listener : mListeners) {
            listener.onItemSelect(item, position);
        }
    }

    /**
     * @param immediate true表示立马执行detach，否则为依据page动态执行的软detach的方式
     */
    protected void onItemDeselect(HOLDER holder, ITEM item, int position, boolean immediate) {
        LOGCAT.d("onItemDeselect--->" + position + " : " + immediate);
        // A non-immediate deselect calls detach(true). onPageScrolled later finishes such a
        // holder, seen through isPreDetach, once the scroll offset is back at zero.
        holder.detach(!immediate);
        for (OnPagerItemListener<ITEM> listener : mListeners) {
            listener.onItemDeselect(item, position, immediate);
        }
    }

    protected void onItemRemoved(HOLDER holder, ITEM item, int position) {
        LOGCAT.d("onItemRemoved--->" + position);
        // Detaches with false, as an immediate deselect does, but tells no listeners.
        holder.detach(false);
    }

    protected void onItemScrolled(HOLDER holder, ITEM item, int position, boolean isCurrentItem, float positionOffset, int positionOffsetPixels, int state) {
        LOGCAT.d("onItemScrolled--->" + position);
    }

    public void addItemListener(OnPagerItemListener<ITEM> listener) {
        mListeners.add(listener);
    }

    /**
     * items operation codes
     **/

    public final boolean isEmpty() {
        return mItems.isEmpty();
    }

    public ITEM getItem(int position) {
        return mItems.get(position).value;
    }

    public final void addItem(String name, ITEM item) {
        mItems.add(new KeyValuePair<>(name, item));
        // Marks only the new last index, so only that page is rebound.
        internalNotify(Range.from(getCount() - 1, getCount() - 1));
    }

    public final void insertItem(int index, String name, ITEM item) {
        mItems.add(index, new KeyValuePair<>(name, item));
        // The range covers two positions, the new one and the item it pushed along; its width of 1
        // is how far internalNotifyInsert moves the current page.
        internalNotifyInsert(Range.from(index, index + 1));
    }

    public final void insertItems(int index, List<ITEM> items) {
        if (items.isEmpty()) {
            return;
        }
        // Every name is an empty string, so these pages get empty titles.
        List<String> names = CommonKits.createList(items.size(), "");
        List<KeyValuePair<String, ITEM>> list = KeyValuePair.wrapper2List(names, items);
        insertItems(index, list.toArray(new KeyValuePair[items.size()]));
    }

    public final void addItems(KeyValuePair<String, ITEM>... items) {
        if (items.length == 0) {
            return;
        }
        // 原本的数据为空?
        final boolean isEmpty = isEmpty();
        mItems.addAll(Arrays.asList(items));
        // When the list was empty before, only one position is marked: the pager's current page,
        // or 0 before a pager exists. Otherwise the appended tail is marked, for example 3 items
        // added to 2 gives 2..4.
        if (isEmpty) {
            if (mViewPager != null) {
                internalNotify(Range.from(getCurrentPosition(), getCurrentPosition()));
            } else {
                internalNotify(Range.from(0, 0));
            }
        } else {
            internalNotify(Range.from(getCount() - items.length, getCount() - 1));
        }
    }

    /**
     * Replaces the content. With old items, detachAll deselects attached pages and clears the
     * list, and setAdapter makes the pager rebuild every page. With an empty list,
     * notifyDataSetChanged suffices.
     */
    public final void addItemsClear(List<ITEM> items) {
        final boolean isEmpty = isEmpty();
        if (!isEmpty) {
            detachAll();
        }

        List<String> names = CommonKits.createList(items.size(), "");
        mItems.addAll(KeyValuePair.wrapper2List(names, items));

        if (!isEmpty) {
            setAdapter();
        } else {
            notifyDataSetChanged();
        }
    }

    public final void addItems(List<ITEM> items) {
        if (items.isEmpty()) {
            return;
        }
        List<String> names = CommonKits.createList(items.size(), "");
        addItems(names, items);
    }

    public final void insertItems(int index, KeyValuePair<String, ITEM>... items) {
        if (items.length == 0) {
            return;
        }
        mItems.addAll(index, Arrays.asList(items));
        // The range spans items.length plus one positions, for example index 2 with 3 items gives
        // 2..5.
        internalNotifyInsert(Range.from(index, index + items.length));
    }

    public final void addItems(List<String> names, List<ITEM> items) {
        if (items.isEmpty()) {
            return;
        }
        final KeyValuePair<String, ITEM>[] newItems = new KeyValuePair[items.size()];
        // wrapper2List pairs each name with the item at the same index.
        addItems(KeyValuePair.wrapper2List(names, items).toArray(newItems));
    }

    public final void setItem(int index, KeyValuePair<String, ITEM> item) {
        mItems.set(index, item);
        internalNotify(Range.from(index, index));
    }

    public final void removeItem(int index) {
        // Must be computed before the removal, because getDataSize shrinks afterwards.
        final boolean isLastItem = (index == getDataSize() - 1);
        ITEM item = mItems.remove(index).value;

        // Removing the last item marks only its index. Otherwise every position from index to the
        // new end is marked, since later items shift down: removing index 1 of 5 marks 1..3.
        if (isLastItem) {
            internalNotifyRemove(Range.create(index, index), item);
        } else {
            internalNotifyRemove(Range.create(index, getCount() - 1), item);
        }
    }

    public final void removeItem(ITEM item) {
        // Compares by equals on the stored item and removes only the first match; with no match
        // nothing changes.
        for (int index = 0; index < getDataSize(); index++) {
            if (getItem(index).equals(item)) {
                removeItem(index);
                break;
            }
        }
    }

    public final void clear() {
        // The cached views are dropped too, so later pages are built fresh.
        mItems.clear();
        mViewCache.clear();
        internalNotify(Range.from(0, 0));
    }

    public List<KeyValuePair<String, ITEM>> getItems() {
        // Read-only view over the live list, so it reflects later changes.
        return Collections.unmodifiableList(mItems);
    }

    public int findItemPosition(ITEM item) {
        // Uses equals and gives -1 when the item is absent.
        return getDataItems().indexOf(item);
    }

    public List<ITEM> getDataItems() {
        return KeyValuePair.getValues(mItems);
    }

    public final ITEM getCurrentItem() {
        // Gives null before a pager exists or when there are no items; otherwise gives the item at
        // the pager's current index.
        if (mViewPager != null && null != KeyValuePair.getValues(mItems) && !mItems.isEmpty()) {
            return KeyValuePair.getValues(mItems).get(getCurrentPosition());
        } else {
            return null;
        }
    }

    public final int getCurrentPosition() {
        // Reports 0 until a pager has been captured.
        if (mViewPager != null) {
            return (mViewPager instanceof IPager) ? ((IPager) mViewPager).getCurrentItem() : ((ViewPager) mViewPager).getCurrentItem();
        } else {
            return 0;
        }
    }

    public final void notifyUpdate() {
        if (mViewPager != null) {
            // With mLastItem at -1, the next onPageSelected while idle takes the select branch
            // even for the same position.
            mPagerListener.mLastItem = -1;
            // Refreshes only children that carry a position tag and a holder, which also clears
            // their marks.
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                final View child = mViewPager.getChildAt(i);
                if (child.getTag() != null) {
                    HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                    if (holder != null) {
                        onItemUpdate(holder, holder.getItem(), holder.getPosition());
                    }
                }
            }
        }
    }

    /**
     * Deselects and clears everything, then sets the adapter again so the pager rebuilds its
     * pages.
     */
    private void resetAll() {
        detachAll();
        setAdapter();
    }

    private void detachAll() {
        if (mViewPager != null) {
            // An IPager gets the same listener again. A ViewPager swaps in a fresh listener, so
            // scroll state restarts at idle and mLastItem at -1.
            if (mViewPager instanceof IPager) {
                ((IPager) mViewPager).setOnPageChangeListener(mPagerListener);
            } else {
                ((ViewPager) mViewPager).removeOnPageChangeListener(mPagerListener);
                ((ViewPager) mViewPager).addOnPageChangeListener(mPagerListener = new PagerListener());
            }
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                final View child = mViewPager.getChildAt(i);
                if (child.getTag() != null) {
                    HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                    if (holder != null && holder.isAttached()) {
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                    }
                }
            }
        }
        // The items and marks are cleared, but mViewCache is kept for reuse.
        mItems.clear();
        mChanged.clear();
    }

    private void internalUpdate() {
        // Runs only from the posted UPDATE, which is posted only once mViewPager is set.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            final View child = mViewPager.getChildAt(i);
            final Object tag = child.getTag();
            if (tag != null && mChanged.contains(tag)) {
                // 有此tag，代表需要更新的页面
                HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                if (holder != null) {
                    int position = (Integer) tag;
                    // Positions now past the end are skipped; the rest wrap into the data range
                    // before rebinding.
                    if (position >= 0 && position < getCount()) {
                        final int realPosition = position % getDataSize();
                        holder.bindItem(realPosition, getItem(realPosition));
                        onItemUpdate(holder, holder.getItem(), holder.getPosition());
                        // A rebound current page that is not attached gets its selection replayed
                        // through the listener.
                        if (holder.getPosition() == getCurrentPosition() && !holder.isAttached()) {
                            mPagerListener.onPageSelected(getCurrentPosition());
                        }
                    }
                }
            }
        }
    }

    private void internalNotify(Range<Integer> range) {
        // The loop stops at getCount, so an empty list marks nothing, even for the range 0..0.
        for (int i = range.getLower(); i <= range.getUpper() && i < getCount(); i++) {
            mChanged.add(i);
        }
        notifyDataSetChanged();
        if (mViewPager != null) {
            // Rebinding is posted to the pager's queue and runs later on the UI thread; pages
            // built before then clear their own marks and are skipped.
            mViewPager.post(UPDATE);
        }
    }

    private void internalNotifyInsert(Range<Integer> range) {
        final int originalPosition = getCurrentPosition();
        for (int i = range.getLower(); i <= range.getUpper() && i < getCount(); i++) {
            mChanged.add(i);
        }
        notifyDataSetChanged();
        if (mViewPager != null) {
            // An insert at or before the current page moves the pager by the range width, so the
            // same item stays shown: current 3 plus insertItem at 1 moves to 4.
            if (range.getLower() <= originalPosition) {
                setCurrentItem(originalPosition + (range.getUpper() - range.getLower()));
            }
            mViewPager.post(UPDATE);
        }
    }

    private void internalNotifyRemove(Range<Integer> range, ITEM removed) {
        final int originalPosition = getCurrentPosition();

        int removePosition = range.getLower();

        for (int i = range.getLower(); i <= range.getUpper() && i < getCount(); i++) {
            mChanged.add(i);
        }

        // Only the visible child whose position tag equals the removed index gets onItemRemoved
        // with the removed item; the search stops at the first match.
        for (int i = 0; mViewPager != null && i < mViewPager.getChildCount(); i++) {
            final View child = mViewPager.getChildAt(i);
            final Object tag = child.getTag();
            if (tag != null && removePosition == (int) tag) {
                // 被删除的页面已被加载
                final HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                if (holder != null) {
                    onItemRemoved(holder, removed, removePosition);
                }
                break;
            }
        }

        notifyDataSetChanged();
        if (mViewPager != null) {
            // If the shown page was the last one and was removed, the current index now equals the
            // count, so the pager steps back: 4 items, showing 3, remove 3, moves to 2.
            if (originalPosition == getCount()) {
                setCurrentItem(originalPosition - 1);
            }
            mViewPager.post(UPDATE);
        }
    }

    /**
     * A single Runnable instance, so setAdapter can cancel pending posts with removeCallbacks.
     */
    private final Runnable UPDATE = () -> internalUpdate();

    // viewPager操作封装

    private void setAdapter() {
        if (mViewPager != null) {
            // Drops any pending rebind, because setting the adapter again rebuilds the pages.
            mViewPager.removeCallbacks(UPDATE);
            if (mViewPager instanceof IPager) {
                ((IPager) mViewPager).setAdapter(ViewPagerAdapter.this);
            } else {
                ((ViewPager) mViewPager).setAdapter(ViewPagerAdapter.this);
            }
        }
    }

    private void setCurrentItem(int pos) {
        if (mViewPager != null) {
            if (mViewPager instanceof IPager) {
                ((IPager) mViewPager).setCurrentItem(pos, false);
            } else {
                ((ViewPager) mViewPager).setCurrentItem(pos, false);
            }
        }
    }

    /**
     * Keeps the scroll state, the last offsets and the last selected position, so each settled
     * page is selected once and the others are deselected.
     */
    private class PagerListener implements ViewPager.OnPageChangeListener {

        private float mPositionOffset;

        private int mPositionOffsetPixels;

        private int mState;

        /**
         * Last selected position; -1 means none, so the next selection goes through.
         */
        private int mLastItem;

        public PagerListener() {
            mState = ViewPager.SCROLL_STATE_IDLE;
            mLastItem = -1;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mPositionOffset = positionOffset;
            mPositionOffsetPixels = positionOffsetPixels;

            // Because of the break, only the first attached holder among the children is handled
            // per event.
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                final View child = mViewPager.getChildAt(i);
                HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                if (holder != null && holder.isAttached()) {
                    // A soft-deselected holder is finished when the offset returns to 0: it is
                    // deselected immediately if it is not the current page, and reset in either
                    // case.
                    if (holder.isPreDetach()) {
                        // pagerView滑动到当前页面完全停止后
                        if (0f == positionOffset) {
                            if (position != getCurrentPosition()) {
                                onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                            }
                            holder.reset();
                        }
                    } else {
                        // 滑动开始时，那当前的页面就要直接detach
                        if (0f != positionOffset) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                        }
                    }
                    onItemScrolled(holder, holder.getItem(), holder.getPosition(), position == getCurrentPosition(), positionOffset, positionOffsetPixels, mState);
                    break;
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // 切换页面时，调用此处
            if (mState != ViewPager.SCROLL_STATE_IDLE || mLastItem == position) {
                for (int i = 0; i < mViewPager.getChildCount(); i++) {
                    final View child = mViewPager.getChildAt(i);
                    HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                    if (holder != null && holder.isAttached() && !holder.isPreDetach()) {
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), false);
                    }
                }
            } else {
                // When idle and on a new position, the holder at that position is selected and the
                // previously selected holder, if still attached, is deselected immediately.
                for (int i = 0; i < mViewPager.getChildCount(); i++) {
                    final View child = mViewPager.getChildAt(i);
                    HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                    if (holder == null) continue;
                    if (holder.getPosition() == position) {
                        onItemSelect(holder,holder.getItem(), holder.getPosition(), true);
                        mLastItem = position;
                    } else if (holder.getPosition() == mLastItem && holder.isAttached()) {
                        // 前台常规的onDeselect检测
                        onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The state is stored first, so the onItemScrolled calls below receive the new state.
            mState = state;
            final int position = getCurrentPosition();
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE: {
                    // When idle, each attached holder not on the current position is deselected
                    // immediately and the current one is selected once. Attached holders then get
                    // a final scroll callback with the last offsets.
                    for (int childIndex = 0; childIndex < mViewPager.getChildCount(); childIndex++) {
                        final View child = mViewPager.getChildAt(childIndex);
                        HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                        if (holder == null) continue;
                        if (holder.isAttached() && holder.getPosition() != position) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        } else if (mLastItem != position && holder.getPosition() == position) {
                            onItemSelect(holder, holder.getItem(), holder.getPosition(), true);
                            mLastItem = position;
                        }
                        if (holder.isAttached()) {
                            onItemScrolled(holder, holder.getItem(), holder.getPosition(), holder.getPosition() == position, mPositionOffset, mPositionOffsetPixels, mState);
                        }
                    }
                    // Cached views can still hold attached holders, and these are deselected so
                    // off-screen pages do not stay attached.
                    for (View viewCache : mViewCache) {
                        HOLDER holder = (HOLDER) viewCache.getTag(HOLDER_TAG);
                        if (holder.isAttached()) {
                            onItemDeselect(holder, holder.getItem(), holder.getPosition(), true);
                        }
                    }
                    break;
                }

                case ViewPager.SCROLL_STATE_DRAGGING: {
                    // While dragging, each attached holder gets the latest stored offsets and the
                    // dragging state.
                    for (int childIndex = 0; childIndex < mViewPager.getChildCount(); childIndex++) {
                        final View child = mViewPager.getChildAt(childIndex);
                        HOLDER holder = (HOLDER) child.getTag(HOLDER_TAG);
                        if (holder != null && holder.isAttached()) {
                            onItemScrolled(holder, holder.getItem(), holder.getPosition(), holder.getPosition() == position, mPositionOffset, mPositionOffsetPixels, mState);
                        }
                    }
                    break;
                }
            }
        }
    }
}
