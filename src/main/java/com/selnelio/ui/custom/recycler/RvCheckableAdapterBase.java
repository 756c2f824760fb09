/*
 * Keeps track of which adapter positions are checked, holding them as mutable boxed integers in an
 * insertion-ordered set and applying single or multiple selection with a maximum count. Every
 * check or uncheck goes through the private three-argument setItemCheck. It first asks the
 * external callback, or the overridable onItemCheckChange, whether the change is allowed. It then
 * updates the set and notifies onItemCheckChanged followed by each registered listener. Range and
 * varargs variants add up the per-position results, and item inserts and removals shift the stored
 * positions in place before the set is rebuilt.
 */
package com.selnelio.ui.custom.recycler;

import android.content.Context;

import com.selnelio.tools.data.ValueBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class RvCheckableAdapterBase<ITEM, VH extends RvHolderBase<ITEM>> extends RvAdapterBase<ITEM, VH>
		implements AdapterCheckable<ITEM>, OnItemCheckCallback<ITEM>, OnItemCheckChangeListener<ITEM> {

	public RvCheckableAdapterBase(Context context) {
		super(context);
	}

	/**
	 * 已勾选条目的下标
	 */
	private final LinkedHashSet<ValueBox<Integer>> mCheckeds = new LinkedHashSet<ValueBox<Integer>>();

	/**
	 * The default mode is Multiple, and the field initializer takes the limit from that mode, so
	 * an adapter that never calls setCheckMode uses CheckMode.Multiple's own maximum.
	 */
	private CheckMode mCheckMode = CheckMode.Multiple;
	private int mMaxCount = mCheckMode.getMaxCount();
	private OnItemCheckCallback<ITEM> mOnItemCheckCallback;
	private final List<OnItemCheckChangeListener<ITEM>> mOnItemCheckListeners = new ArrayList<OnItemCheckChangeListener<ITEM>>();

	@Override
	public final void setCheckMode(CheckMode checkMode, int maxCount) {
		mCheckMode = checkMode;
		// The caller's maxCount only applies in Multiple mode; any other mode takes its limit from
		// the mode itself.
		if (CheckMode.Multiple == mCheckMode) mMaxCount = maxCount;
		else mMaxCount = mCheckMode.getMaxCount();
	}

	public final void setOnItemCheckCallback(OnItemCheckCallback<ITEM> onItemCheckCallback) {
		mOnItemCheckCallback = onItemCheckCallback;
	}

	public final void addOnItemCheckedChangeListener(OnItemCheckChangeListener<ITEM> onItemCheckChangeListener) {
		mOnItemCheckListeners.add(onItemCheckChangeListener);
	}

	public final void removeOnItemCheckedChangeListener(OnItemCheckChangeListener<ITEM> onItemCheckChangeListener) {
		// Passing null removes every listener, not just one.
		if (null == onItemCheckChangeListener) mOnItemCheckListeners.clear();
		else mOnItemCheckListeners.remove(onItemCheckChangeListener);
	}

	/**
	 * 当前条目的勾选逻辑
	 *
	 * @param item     当前条目数据
	 * @param position 当前操作条目下标
	 * @param checked  选中/取消
	 * @return 是否允许此次勾选动作
	 */
	@Override
	public boolean onItemCheckChange(ITEM item, int position, boolean checked) {
		logcat.d("onItemCheckChange---> position: " + position + "; checked: " + checked);
		// Returning false refuses the change, so with no callback set and no override, every check
		// and uncheck returns 0 and leaves the set unchanged.
		return false;
	}

	/**
	 * 条目对外选中状态事件处理
	 *
	 * @param item     变更条目数据
	 * @param position 变更条目下标
	 * @param checked  选中/取消
	 */
	@Override
	public void onItemCheckChanged(ITEM item, int position, boolean checked) {
		logcat.d("onItemCheckChanged---> position: " + position + "; checked: " + checked);
		notifyItemChanged(position);
		// The holder is looked up after notifyItemChanged and passed to the protected
		// four-argument hook for per-view handling.
		VH holder = findHolderByPosition(position);
		onItemCheckChanged(holder, item, position, checked);
	}

	/**
	 * 更新对应条目的UI
	 */
	@Override
	protected void onItemUpdate(VH holder, ITEM item, int position) {

	}

	/**
	 * 条目选中状态事件内部处理
	 *
	 * @param holder   变更条目ViewHolder
	 * @param item     变更条目数据
	 * @param position 变更条目下标
	 * @param checked  选中/取消
	 */
	protected void onItemCheckChanged(VH holder, ITEM item, int position, boolean checked) {
	}

	/**
	 * 设置条目打勾
	 *
	 * @param position
	 * @return 是否修改
	 */
	@Override
	public final int check(int position) {
		return setItemCheck(position, true);
	}

	/**
	 * 条目取消打勾
	 *
	 * @param position
	 * @return 是否修改
	 */
	@Override
	public final int uncheck(int position) {
		return setItemCheck(position, false);
	}

	@Override
	public final int setItemCheck(int position, boolean isChecked) {
		return setItemCheck(position, isChecked, false);
	}

	/**
	 * Returns 1 when the state actually changed and 0 otherwise. isCleared is true only from
	 * clearCheck, which lets it uncheck in Single mode.
	 */
	private int setItemCheck(int position, boolean isChecked, boolean isCleared) {
		int executed = 0;
		ValueBox<Integer> itemId = ValueBox.wrapper(position);
		// Bounds are checked before getItem so an invalid position fails here rather than inside
		// the data lookup.
		checkBounds(position);
		ITEM item = getItem(position);

		if (isChecked) {
			// In non-Single modes a full selection rejects new checks. For example, with maxCount
			// 3 and positions 1, 4 and 6 checked, check(8) returns 0 without consulting the
			// callback. Single mode skips this test so a new check can replace the old one.
			if (CheckMode.Single != mCheckMode && getCheckCount() >= mMaxCount) return executed;

			// An already checked position yields 0 and the callback is not asked.
			executed = !mCheckeds.contains(itemId) ? 1 : 0;
			if (executed > 0) {
				executed = (null != mOnItemCheckCallback ?
						mOnItemCheckCallback.onItemCheckChange(item, position, true) :
						onItemCheckChange(item, position, true)) ? 1 : 0;

				if (executed > 0) mCheckeds.add(itemId);

				// 如果是单选模式则清除其他已选条目
				if (CheckMode.Single == mCheckMode && getCheckCount() > 1) {
					int cPos = getCheckPositions().get(0);
					if (mCheckeds.remove(ValueBox.wrapper(cPos))) {
						onItemCheckChanged(getItem(cPos), cPos, false);
						for (OnItemCheckChangeListener<ITEM> onItemCheckChangeListener : mOnItemCheckListeners) {
							onItemCheckChangeListener.onItemCheckChanged(getItem(cPos), cPos, false);
						}
					}
				}
			}
		} else {
			// Outside clearCheck, Single mode ignores unchecks, so the one selection can only be
			// replaced, not removed.
			if (!isCleared && CheckMode.Single == mCheckMode) return executed;

			if (mCheckeds.contains(itemId)) {
				if (null != mOnItemCheckCallback) {
					if (!mOnItemCheckCallback.onItemCheckChange(item, position, false)) {
						executed = 0;
					} else {
						mCheckeds.remove(itemId);
						executed = 1;
					}
				} else if (!onItemCheckChange(item, position, false)) {
					executed = 0;
				} else {
					mCheckeds.remove(itemId);
					executed = 1;
				}
			}
		}

		if (executed > 0) {
			// The adapter's own handler runs before the external listeners.
			onItemCheckChanged(item, position, isChecked);
			for (OnItemCheckChangeListener<ITEM> onItemCheckChangeListener : mOnItemCheckListeners) {
				onItemCheckChangeListener.onItemCheckChanged(item, position, isChecked);
			}
		}

		return executed;
	}

	@Override
	public final int check(ITEM item) {
		return check(findPosition(item));
	}

	@Override
	public final int uncheck(ITEM item) {
		return uncheck(findPosition(item));
	}

	@Override
	public final int setItemCheck(ITEM item, boolean isChecked) {
		return setItemCheck(findPosition(item), isChecked);
	}

	@Override
	public final int check(int min, int max) {
		checkBounds(min, max);
		int executed = 0;
		while (min <= max) {
			executed += check(min++);
		}
		return executed;
	}

	@Override
	public final int uncheck(int min, int max) {
		checkBounds(min, max);
		int executed = 0;
		while (min <= max) {
			executed += uncheck(min++);
		}
		return executed;
	}

	@Override
	public final int check(int... positions) {
		checkBounds(positions);

		int executed = 0;
		for (int position : positions) {
			executed += check(position);
		}
		return executed;
	}

	@Override
	public final int uncheck(int... positions) {
		checkBounds(positions);

		int executed = 0;
		for (int position : positions) {
			executed += uncheck(position);
		}
		return executed;
	}

	@Override
	public final int getCheckCount() {
		// Positions at or past the current data size are pruned. For example, after the data
		// shrinks to 5 items a stored 7 is dropped, so every getter that calls this also cleans
		// the set.
		Iterator<ValueBox<Integer>> iterator = mCheckeds.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().unbox() >= getDataSize()) {
				iterator.remove();
			}
		}
		return mCheckeds.size();
	}

	@Override
	public final boolean isItemChecked(int position) {
		return mCheckeds.contains(ValueBox.wrapper(position));
	}

	@Override
	public final boolean isItemChecked(ITEM item) {
		return mCheckeds.contains(ValueBox.wrapper(findPosition(item)));
	}

	@Override
	public final List<ITEM> getCheckItems() {
		if (getCheckCount() > 0) {
			final List<ITEM> items = new ArrayList<ITEM>(getCheckCount());
			for (ValueBox<Integer> checked : mCheckeds) {
				items.add(getItem(checked.unbox()));
			}
			return Collections.unmodifiableList(items);
		}
		return Collections.emptyList();
	}

	@Override
	public final List<Integer> getCheckPositions() {
		if (getCheckCount() > 0) {
			final List<Integer> positions = new ArrayList<Integer>(getCheckCount());
			for (ValueBox<Integer> checked : mCheckeds) {
				positions.add(checked.unbox());
			}
			return Collections.unmodifiableList(positions);
		}
		return Collections.emptyList();
	}

	@Override
	public final int clearCheck() {
		int executed = 0;
		// getCheckPositions returns a separate list, so removing entries from the set during the
		// loop does not disturb iteration. Each uncheck still goes through the callback and may be
		// refused.
		for (int position : getCheckPositions()) {
			executed += setItemCheck(position, false, true);
		}
		return executed;
	}

	@Override
	public final void clear() {
		mCheckeds.clear();
		super.clear();
	}

	@Override
	public final void removeItem(int position) {
		// Drops the removed position and shifts later ones down. For example, checked {1, 4} with
		// item 2 removed becomes {1, 3}.
		if (!mCheckeds.isEmpty()) {
			mCheckeds.remove(ValueBox.wrapper(position));
			for (ValueBox<Integer> checked : mCheckeds) {
				if (checked.unbox() > position) {
					checked.reset(checked.unbox() - 1);
				}
			}
			rehashCheckeds();
		}

		super.removeItem(position);
	}

	@Override
	public final RvAdapterBase insertItem(int position, ITEM item) {
		int oldSize = getDataSize();
		super.insertItem(position, item);
		// The size comparison confirms the insert took effect. Positions at or after the insert
		// point move up by one, so {2, 5} with an insert at 2 becomes {3, 6}.
		if (getDataSize() > oldSize && !mCheckeds.isEmpty()) {
			for (ValueBox<Integer> checked : mCheckeds) {
				if (checked.unbox() >= position) {
					checked.reset(checked.unbox() + 1);
				}
			}
			rehashCheckeds();
		}
		return this;
	}

	@Override
	public final RvAdapterBase insertItems(int position, List<ITEM> items) {
		int oldSize = getDataSize();
		super.insertItems(position, items);
		// The shift uses the number of items actually added rather than the list's length.
		int offset = getDataSize() - oldSize;
		if (offset > 0 && !mCheckeds.isEmpty()) {
			for (ValueBox<Integer> checked : mCheckeds) {
				if (checked.unbox() >= position) {
					checked.reset(checked.unbox() + offset);
				}
			}
			rehashCheckeds();
		}
		return this;
	}

	/**
	 * The boxes were changed in place while inside the set, so every entry is re-added under its
	 * new value to keep later contains and remove lookups by wrapped position consistent.
	 */
	private void rehashCheckeds() {
		List<ValueBox<Integer>> checkeds = new ArrayList<ValueBox<Integer>>(mCheckeds);
		mCheckeds.clear();
		mCheckeds.addAll(checkeds);
	}
}
