/*
 * Recycler adapter of Float items that draws wave bars. Each position gets view type position mod
 * 11, and that type picks a starting margin ratio from waveWeights when the holder is created. On
 * bind, the item's own Float then replaces that ratio in the bar's WaveItemView.
 */
package com.evvimex.zishuo.ui.music.clip;

import android.support.annotation.NonNull;
import android.view.View;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.KeyValuePair;
import com.evvimex.zishuo.base.LocalRvHolderBase;

import unnamed.HostedBindingAdapter;
import com.selnelio.ui.base.ViewComponent;

/**
 * 音乐波形绘制
 */
public class WaveAdapter extends HostedBindingAdapter<Float, WaveAdapter.VH> {

	public WaveAdapter(@NonNull ViewComponent hostPage) {
		super(hostPage);
	}

	//vMarginRatio
	public static final float[] waveWeights = {
			0.0f, 0.143f, 0.292f, 0.302f, 0.143f,
			0.143f, 0.0f, 0.302f, 0.143f,
			0.292f, 0.143f
	};

	@Override
	public KeyValuePair<Integer, Integer> getItemType(int position) {
		// Example: position 13 gives type 13 % 11 = 2 and weight 0.292.
		return new KeyValuePair<>(position % waveWeights.length, 1);
	}

	@Override
	public VH onCreateHolder(View convertView, int viewType) {
		return new VH(convertView, host, waveWeights[viewType]);
	}

	@Override
	public void onItemUpdate(VH holder, Float rectHeight, int viewType) {
		// The bound Float replaces the ratio set at creation from waveWeights.
		holder.wivTest.setVMarginRatio(rectHeight);
	}

	@Override
	public int onBindLayout(int viewType) {
		return R.layout.item_wave;
	}

	public class VH extends LocalRvHolderBase<Float> {
		public WaveItemView wivTest;

		public VH(@NonNull View itemView, @NonNull ViewComponent hostPage, float vMarginRatio) {
			super(itemView, hostPage);
			wivTest.setVMarginRatio(vMarginRatio);
		}
	}
}
