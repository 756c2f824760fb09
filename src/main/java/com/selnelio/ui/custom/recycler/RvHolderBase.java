/*
 * A ViewHolder base that stores the application context and the item and position last passed to
 * bindData. getItem and getDataPosition first call the registered binder's onBindData on this
 * holder, so registerBinder must run before either is used.
 */
package com.selnelio.ui.custom.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RvHolderBase<ITEM> extends RecyclerView.ViewHolder {

	protected final Context context;
	private HolderDataBinder<ITEM, RvHolderBase<ITEM>> mBinder;
	private ITEM mItem;
	private int mPosition;

	public RvHolderBase(View itemView) {
		super(itemView);
		// Holds the application context rather than the view's own context.
		this.context = itemView.getContext().getApplicationContext();
	}

	void registerBinder(HolderDataBinder<ITEM, RvHolderBase<ITEM>> binder) {
		mBinder = binder;
	}

	void bindData(int position, ITEM item) {
		mItem = item;
		mPosition = position;
	}

	public int getDataPosition() {
		mBinder.onBindData(this);
		return mPosition;
	}

	public ITEM getItem() {
		mBinder.onBindData(this);
		return mItem;
	}

	public View getView() {
		return itemView;
	}

	public boolean isAttached() {
		// Attached means RecyclerView currently reports an adapter position other than
		// NO_POSITION.
		return getAdapterPosition() != RecyclerView.NO_POSITION;
	}
}
