/*
 * Adapter for a row of tab titles whose text colour blends from grey to white by progress. The
 * channel deltas are precomputed from the two colours. applyTextColor colours a tab during binding
 * from its item's progress. updateTabColor recolours a visible tab directly from a progress value.
 * On attach, each item's height is set from the RecyclerView's measured height once layout has
 * run.
 */
package unnamed;

import com.evvimex.zishuo.R;
import com.selnelio.ui.base.ViewComponent;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.selnelio.ui.custom.recycler.RvHolderBase;

public class TabIndicatorAdapter extends HostedBindingAdapter {
	public int activeColor = 0xFFFFFFFF;
	public int inactiveColor = 0xFF63646A;
	/**
	 * Per-channel differences between the active and inactive colours: red 255-99=156, green
	 * 255-100=155, blue 255-106=149.
	 */
	public float redDelta = Color.red(activeColor) - Color.red(inactiveColor);
	public float greenDelta = Color.green(activeColor) - Color.green(inactiveColor);
	public float blueDelta = Color.blue(activeColor) - Color.blue(inactiveColor);
	public int inactiveRed = Color.red(inactiveColor);
	public int inactiveGreen = Color.green(inactiveColor);
	public int inactiveBlue = Color.blue(inactiveColor);

	public TabIndicatorAdapter(@NonNull ViewComponent host) {
		super(host);
	}

	@Override
	public RvHolderBase onCreateHolder(View itemView, int viewType) {
		return createHolder(itemView);
	}

	@Override
	public void onItemUpdate(RvHolderBase viewHolder, Object item, int dataPosition) {
		applyTextColor((TabHolder)viewHolder, (TabItem)item, dataPosition);
	}

	@Override
	public void onViewAttachedToWindow(RvHolderBase viewHolder) {
		adjustItemHeight((TabHolder)viewHolder, (TabItem)viewHolder.getItem(), viewHolder.getDataPosition());
	}

	@Override
	public int onBindLayout(int viewType) {
		return R.layout.item_tab_indicator;
	}

	public TabHolder createHolder(View itemView) {
		return new TabHolder(itemView, this.host);
	}

	public void adjustItemHeight(final TabHolder viewHolder, final TabItem item, final int dataPosition) {
		// The onViewAttachedToWindow override routes here, so the parent behaviour runs from this call.
		super.onViewAttachedToWindow(viewHolder);
		// Posted so the RecyclerView has been measured before its height is read.
		this.getRecyclerView().post(new Runnable() {
			public void run() {
				ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
				// Three 40 dp blocks are subtracted, e.g. a 600 px list at density 2 gives
				// 600-3*80=360 px.
				int height = TabIndicatorAdapter.this.getRecyclerView().getMeasuredHeight() - ViewUtils.dpToPx(TabIndicatorAdapter.this.context, 40.0F) * 3;
				if (layoutParams == null) {
					// With no params yet, width matches the parent and only the height comes from
					// this calculation.
					layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
				} else {
					layoutParams.height = height;
				}

				viewHolder.itemView.setLayoutParams(layoutParams);
			}
		});
	}

	public void applyTextColor(TabHolder viewHolder, TabItem item, int dataPosition) {
		TextView itemView = (TextView)viewHolder.itemView;
		itemView.setText(item.title);
		// The data position is stored as the view's tag.
		itemView.setTag(dataPosition);
		if (item.progress >= 1.0F) {
			itemView.setTextColor(this.activeColor);
		} else if (item.progress <= 0.0F) {
			itemView.setTextColor(this.inactiveColor);
		} else {
			// Linear blend per channel, truncated to int. At progress 0.5: red 156*0.5+99=177,
			// green 77.5+100 gives 177, blue 74.5+106 gives 180, so the colour is 0xFFB1B1B4.
			int colorValue = 0xFF000000 | (int)(this.redDelta * item.progress + (float)this.inactiveRed) << 16 | (int)(this.greenDelta * item.progress + (float)this.inactiveGreen) << 8 | (int)(this.blueDelta * item.progress + (float)this.inactiveBlue);
			itemView.setTextColor(colorValue);
		}

	}

	public void updateTabColor(int position, float progress) {
		// Positions outside the list, and tabs with no bound holder, are ignored.
		if (position >= 0 && position < this.getItemCount()) {
			TabHolder holder = (TabHolder)this.findHolderByPosition(position);
			if (holder != null) {
				TextView itemView = (TextView)holder.itemView;
				// Only the shown text changes here; a later rebind takes the colour from the
				// item's own progress.
				if (progress <= 0.0F) {
					itemView.setTextColor(this.inactiveColor);
				} else if (progress >= 1.0F) {
					itemView.setTextColor(this.activeColor);
				} else {
					int colorValue = 0xFF000000 | (int)(this.redDelta * progress + (float)this.inactiveRed) << 16 | (int)(this.greenDelta * progress + (float)this.inactiveGreen) << 8 | (int)(this.blueDelta * progress + (float)this.inactiveBlue);
					itemView.setTextColor(colorValue);
				}
			}

		}
	}

	public static class TabItem {
		public String title = "";
		public float progress = 0.0F;

		public TabItem(String title) {
			this.title = title;
		}
	}

	public class TabHolder extends LocalRvHolderBase<TabItem> {
		public TabHolder(@NonNull View root, @NonNull ViewComponent host) {
			super(root, host);
		}
	}
}
