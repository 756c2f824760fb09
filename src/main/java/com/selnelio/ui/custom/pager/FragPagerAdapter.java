/*
 * Drives a ViewPager of fragments built lazily from a list of title/item pairs. getItem calls
 * onCreate for an uncached position, caches the result by position and stamps that position into
 * the fragment's arguments. Mutators edit the list and then refresh the pager in one of three
 * ways: a plain notify, marking positions in mChanged so getItemPosition reports them as replaced,
 * or re-setting the adapter on the pager. mClearState is raised around bulk clears so destroyItem
 * ignores isSaveInstance and finishUpdate removes every fragment from the manager. dismiss and
 * restore move the list into a store and back without losing it.
 */
package com.selnelio.ui.custom.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.log.Logcat;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment适配器模型
 */
public abstract class FragPagerAdapter<ITEM extends Serializable, Frag extends Fragment>
        extends FragmentPagerAdapter {
    protected final Logcat logcat = Logcat.obtain(this);
    /**
     * Fragment位置参数属性
     */
    private static final String POS = "frag_position";
    /**
     * 与{@link android.support.v4.view.PagerAdapter#POSITION_NONE}相同的值
     * 用于{@link #getItemPosition(Object)}的返回,同时标记被移位的Fragment
     */
    private static final int SWAP_POS = -2;
    /**
     * 许可Adapter清理恢复状态(重置此状态会清空状态内的所有内容,包括Activity不被回收的可能性并以此重置故注意内存)
     */
    private boolean mClearState;
    /**
     * 位置变更集合
     */
    private Set<Integer> mChanged;
    /**
     * 数据集合(包含标题)
     */
    private List<KeyValuePair<String, ITEM>> mItems;
    /**
     * 缓存的Frag集合(添加clear支持)
     */
    private ArrayMap<Integer, Frag> mFragments;
    /**
     * 仓储列表
     */
    private List<KeyValuePair<String, ITEM>> mStore;
    /**
     * 位置选中变更器
     */
    private ViewPager mPager;

    public FragPagerAdapter(FragmentManager fm) {
        super(fm);
        mItems = new ArrayList<>();
        mFragments = new ArrayMap<>();
        mChanged = new HashSet<>();
        mStore = new ArrayList<>();
    }

    /**
     * 控制Fragment加载模型,看-Fragment生命周期
     *
     * @return 是否需要缓存Item
     */
    protected boolean isSaveInstance(int position) {
        // Returning true makes destroyItem skip removal outside a clear, so the fragment stays
        // added and cached when its page scrolls away.
        return false;
    }

    /**
     * 包下可见加载Page的内容
     */
    @SuppressWarnings({"unchecked", "UnusedParameters"})
    protected abstract Frag onCreate(int position, ITEM item);

    @Override
    public final Frag getItem(int position) {
        // Never a read-only lookup: a missing fragment is always created here.
        return getFrag(position, false);
    }

    @Override
    public final int getCount() {
        return mItems.size();
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The container is assumed to be a ViewPager; the stored reference is what getCurrentItem,
        // addItemsClear and notifyInsert act on, and it stays null until the first page is
        // instantiated.
        mPager = (ViewPager) container;
        Object newFragment = super.instantiateItem(container, position);

        // 当前页加载时手动分发一次选中事件
        if (position == getCurrentItem()) {
            try {
                // The private dispatchOnPageSelected is invoked by reflection so page-change
                // listeners get a selection callback when the current page first loads; any
                // failure is swallowed and no callback happens.
                Method method = ViewPager.class.getDeclaredMethod("dispatchOnPageSelected", int.class);
                method.setAccessible(true);
                method.invoke(mPager, position);
            } catch (Exception e) {
            }
        }

        return newFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).key;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A kept page is neither removed nor has its cache slot cleared, so the next getItem
        // returns the same instance.
        if (!mClearState && isSaveInstance(position)) {
            return;
        }

        super.destroyItem(container, position, object);
        // During a clear, fragments that notifyInsert marked with SWAP_POS keep their cache slot;
        // every other destroyed page has its slot nulled so getItem builds a fresh fragment.
        if (mClearState) {
            if (SWAP_POS != ((Fragment) object).getArguments().getInt(POS, -1)) {
                mFragments.put(position, null);
            }
        } else {
            mFragments.put(position, null);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // This runs after the base class commits its own transaction, so a clear ends with every
        // fragment the manager lists removed in one immediate commit.
        if (mClearState) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (Fragment f : mFragmentManager.getFragments()) {
                transaction.remove(f);
            }
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment.getArguments() != null) {
            int position = fragment.getArguments().getInt(POS, -1);
            // Set.remove returns true only when the mark was present, so each mark forces exactly
            // one replacement. Example: setItem(3, x) leaves mChanged = {3}; the fragment stamped
            // 3 gets POSITION_NONE and the mark is consumed. After clear the count is 0, so every
            // page's position is out of range and is dropped.
            if (mChanged.remove(position) || position >= getCount()) {
                return SWAP_POS;
            }
        }
        return super.getItemPosition(object);
    }

    // ----通常应用方法----

    protected int getCurrentItem() {
        // Falls back to page 0 before any page has been instantiated.
        return mPager != null ? mPager.getCurrentItem() : 0;
    }

    /**
     * With read true this only consults the cache and may return null. The position is re-stamped
     * on every call so getItemPosition can map a fragment back to its slot.
     */
    protected Frag getFrag(int position, boolean read) {
        KeyValuePair<String, ITEM> pair = mItems.get(position);
        Frag fragment = mFragments.get(position);

        if (null == fragment && !read) {
            fragment = onCreate(position, pair.value);
            mFragments.put(position, fragment);
        }

        if (null != fragment) {
            if (null == fragment.getArguments()) {
                fragment.setArguments(new Bundle());
            }

            fragment.getArguments().putInt(POS, position);
        }
        return fragment;
    }

    /**
     * 是否为空,包括数据调用dismiss隐藏的数据
     *
     * @return 是否为空
     */
    public final boolean isEmpty() {
        // Counts items parked by dismiss, so a dismissed adapter is not empty.
        return mItems.isEmpty() && mStore.isEmpty();
    }

    /**
     * 数据是否被清空(调用clear后为true,restore后为false)
     *
     * @return 是否为空
     */
    public final boolean isDismiss() {
        // True only between dismiss and restore, or when clear was called after a dismiss.
        return mItems.isEmpty() && !mStore.isEmpty();
    }

    /**
     * 添加Item
     */
    public final void addItem(ITEM item) {
        addItem("", item);
    }

    /**
     * 添加Item
     */
    public final void addItem(String key, ITEM t) {
        // Appending leaves existing positions unchanged, so a plain notify is enough and no page
        // is marked for replacement.
        mItems.add(new KeyValuePair<>(key, t));
        notifyDataSetChanged();
    }

    public final void addItem(KeyValuePair<String, ITEM> pair) {
        mItems.add(pair);
        notifyDataSetChanged();
    }

    /**
     * 在指定位置进行插入
     */
    public final void insertItem(int position, String key, ITEM item) {
        mItems.add(position, new KeyValuePair<>(key, item));
        notifyInsert(position, 1);
    }

    /**
     * 在指定位置持续插入
     */
    public final void insertItem(int position, KeyValuePair<String, ITEM> item) {
        mItems.add(position, item);
        notifyInsert(position, 1);
    }

    /**
     * 在指定位置进行插入
     */
    public final void insertItem(int position, ITEM item) {
        mItems.add(position, new KeyValuePair<>("", item));
        notifyInsert(position, 1);
    }

    /**
     * 增加新集合
     */
    @SafeVarargs
    public final void addItems(KeyValuePair<String, ITEM>... items) {
        mItems.addAll(Arrays.asList(items));
        notifyDataSetChanged();
    }

    /**
     * 增加新集合
     */
    @SafeVarargs
    public final void addItems(ITEM... items) {
        addItems(Arrays.asList(items));
    }

    /**
     * 增加新集合
     */
    public final void addItems(List<ITEM> items) {
        mItems.addAll(KeyValuePair.wrapperSingleList(items));
        notifyDataSetChanged();
    }

    /**
     * 增加全新的多个数据内容
     *
     * @param keys  标题集合
     * @param items 数据集合
     */
    public final void addItems(List<String> keys, List<ITEM> items) {
        mItems.addAll(KeyValuePair.wrapper2List(keys, items));
        notifyDataSetChanged();
    }

    /**
     * 添加新的数据集
     */
    public final void addItemsClear(List<String> keys, List<ITEM> items) {
        mClearState = true;

        // 原本非空时重新setAdapter  否则直接刷新
        boolean isEmpty = isEmpty();
        clear();
        addItems(keys, items);
        if (!isEmpty) {
            if (null != mPager) {
                // Re-setting the adapter makes the pager drop and rebuild all of its pages instead
                // of diffing positions.
                mPager.setAdapter(this);
            }
        } else {
            notifyDataSetChanged();
        }

        mClearState = false;
    }

    /**
     * 在指定位置插入N个
     */
    @SafeVarargs
    public final void insertItems(int position, KeyValuePair<String, ITEM>... items) {
        mItems.addAll(position, Arrays.asList(items));
        notifyInsert(position, items.length);
    }

    /**
     * 修改指定位置的数据
     */
    public final void setItem(int position, final KeyValuePair<String, ITEM> item) {
        mItems.set(position, item);
        notifySet(position);
    }

    /**
     * 清空当前的Item
     */
    public final void clear() {
        // The flag is read by destroyItem and finishUpdate, which ViewPager calls synchronously
        // while handling notifyDataSetChanged, so it only needs to be raised for the duration of
        // this call.
        mClearState = true;
        mItems.clear();
        mFragments.clear();
        notifyDataSetChanged();
        mClearState = false;
    }

    /**
     * 抛弃当前的Item到仓储区
     */
    public final void dismiss() {
        // On an empty list nothing happens, so a previously stored list is not overwritten with
        // nothing.
        if (!mItems.isEmpty()) {
            mStore.clear();
            mStore.addAll(mItems);
            clear();
        }
    }

    /**
     * 恢复仓储区中的数据到Item
     */
    public final void restore() {
        if (!mStore.isEmpty()) {
            //noinspection unchecked
            addItems(mStore.toArray(new KeyValuePair[mStore.size()]));
            mStore.clear();
        }
    }

    /**
     * 获取数据值
     */
    public final ITEM getItemData(final int position) {
        return mItems.get(position).value;
    }

    /**
     * 获取Items对象
     */
    public List<KeyValuePair<String, ITEM>> getItems() {
        // Read-only view over the live list; changes must go through the mutators so the pager is
        // refreshed.
        return Collections.unmodifiableList(mItems);
    }

    /**
     * 设置位置
     */
    private void notifySet(int position) {
        // The mark makes getItemPosition return POSITION_NONE for the fragment at this position,
        // and nulling the slot makes getItem build a new one from the new item.
        mChanged.add(position);
        mFragments.put(position, null);
        notifyDataSetChanged();
    }

    /**
     * 处理插入情况下的加载
     *
     * @param position 插入的位置
     * @param count    插入的数量
     */
    private void notifyInsert(int position, int count) {
        // getCount already includes the inserted items. Example: 5 items, 1 inserted at 2, so the
        // new count is 6. The map copies old fragments 2, 3 and 4, and the loop marks 2 to 5,
        // moves old 2→3, 3→4 and 4→5, and nulls slot 2.
        Map<Integer, Frag> map = new ArrayMap<>(getCount() - position - count);
        for (int i = position; i < getCount() - count; i++) {
            map.put(i, mFragments.get(i));
        }
        for (int i = 0; i < getCount() - position; i++) {
            mChanged.add(i + position);

            Frag fragment = map.get(i + position);
            if (null != fragment) {
                fragment.getArguments().putInt(POS, SWAP_POS);
            }
            mFragments.put(i + position + count, fragment);
            if (i < count) {
                mFragments.put(i + position, null);
            }
        }
        // When attached to a pager, the shifted cache is discarded and the adapter re-set, so
        // every page is rebuilt from the new list.
        if (mPager != null) {
            mFragments.clear();
            mPager.setAdapter(this);
        }
        notifyDataSetChanged();

        if (mPager != null) {
            // Jumps without animation to the first inserted page.
            mPager.setCurrentItem(position, false);
        }
    }
}
