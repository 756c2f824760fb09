/*
 * A RecyclerView subclass that wraps whatever adapter it is given in a WrapperAdapter, so
 * registered header views come before the data items and footer views come after them. A
 * zero-sized FrameLayout is added as the last header and hosts the empty, loading and state views.
 * The constructor reads the XML attributes, installs a grid or staggered layout manager whose span
 * lookup gives headers and footers a whole row, and adds two divider decorations and a scroll
 * listener. Each call to setAdapter with a different adapter builds a fresh wrapper, whose data
 * observer shifts change notifications by the header count and drives the empty view. Showing a
 * state view resizes the container through posted tasks and may swap in a zero-item placeholder
 * adapter, while the scroll listener turns visible positions into start and end callbacks that
 * fire the load-more and other listeners.
 */
package com.selnelio.ui.custom.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.Logger2;
import unnamed.ViewUtils;

/**
 * 包装的RecyclerView
 */
@SuppressWarnings({"unused","unchecked"})
public class RecyclerViewWrapper extends RecyclerView {
	public static final Logger2 logger = new Logger2(RecyclerViewWrapper.class.getSimpleName());
	/**
	 * 布局状态
	 */
	public LayoutManager layoutManager;
	// Scroll axis as an OrientationHelper constant, read from scroll_orientation; every size
	// calculation below uses heights when vertical and widths otherwise.
	public int orientation = OrientationHelper.VERTICAL;
	// Layout kind read from layout_type: 0 is a one-span grid used as a linear list, 1 a grid, 2 a
	// staggered grid; the constructor, addHeader and addFooter branch on it.
	public int layoutType = 0;
	// Items per row or column; forced to 1 for layout type 0 and returned by SpanSizeWrapper as
	// the span of every header and footer.
	@IntRange(from = 1) public int spanCount = 1;
	// Multiplies the milliseconds per pixel in WrapperSmoothScroller, so 2 makes smooth scrolls
	// take twice as long as 1.
	public float scrollFactor = 1;
	// When true, showing a state view also shrinks every header except the container to zero, and
	// resizeStateViewTask makes the container match the parent.
	public boolean collapsed;
	
	/**
	 * 装饰区域
	 */
	public RecyclerViewDivider horizontalDecoration;
	public RecyclerViewDivider verticalDecoration;
	
	/**
	 * 样式设置
	 */
	public Drawable horizontalDrawable;
	public Drawable verticalDrawable;
	// Passed with the matching spacing to the divider decorations the constructor creates; 0 when
	// the attribute is absent.
	public int horizontalColor;
	public int verticalColor;
	// Given to headers and footers that have no background of their own at the moment they are
	// added.
	public Drawable headerFooterBackground;
	public int horizontalSpacing;
	public int verticalSpacing;
	// When false, addHeader, addFooter and the three state-view setters do nothing, so the
	// container is never added and getHeaderCount subtracts nothing.
	public boolean headerFooterEnable = true;
	public boolean headerFooterDivider = true;
	public boolean boundDivider;
	public boolean itemAnim;
	
	/**
	 * 头部和尾部
	 */
	public List<View> headerViews = new ArrayList<>();
	public List<View> footerViews = new ArrayList<>();
	// Added as the last header with tag 8; it holds the empty, loading and state views, and its
	// size decides whether any of them count as visible.
	public FrameLayout containerLayout;
	
	// Data adapter held aside while the placeholder adapter is shown; refreshAdapterTask restores
	// it and isDataEmpty reads it in the meantime.
	public Adapter savedAdapter;

	/**
	 * 空布局,加载布局,状态布局
	 */
	public View emptyView;
	public View loadingView;
	public View stateView;
	
	// With collapsed false, chooses WRAP_CONTENT over MATCH_PARENT for the container's size along
	// the scroll axis.
	public boolean wrapHeight;
	
	// Set when the load-more listeners fire, so they fire once per approach to the end; an end
	// callback with notified false clears it.
	public boolean loadMoreTriggered;
	
	// Last known visibility of the state area; updateStateVisible compares with it so listeners
	// and the adapter swap react only to transitions.
	public boolean stateVisible;
	/**
	 * 排序
	 */
	public HeaderComparator headerComparator;
	// Used under swapped names: footerComparator sorts header lists so the container ends up last,
	// headerComparator sorts footer lists so tag-1 views end up last.
	public FooterComparator footerComparator;
	/**
	 * 包装对象
	 */
	public WrapperAdapter wrapperAdapter;
	/**
	 * 滚动监听
	 */
	public List<ScrollCallback> scrollCallbacks = new ArrayList<>();

	// Called by DefaultScrollCallback when the end of the list is first approached.
	public List<LoadMoreListener> loadMoreListeners = new ArrayList<>();
	public List<ScrollChangeListener> scrollChangeListeners = new ArrayList<>();
	public List<ReachEndListener> reachEndListeners = new ArrayList<>();
	// Called by notifyEmptyState before the empty view is shown or hidden.
	public List<EmptyListener> emptyListeners = new ArrayList<>();
	public List<StateListener> stateListeners = new ArrayList<>();
	
	/**
	 * 滚动矢量提供者
	 */
	public SmoothScroller.ScrollVectorProvider scrollVectorProvider;
	
	/**
	 * 占位用的空适配器
	 */
	public final Adapter placeholderAdapter = new Adapter(){
		// The placeholder has zero items, so RecyclerView never asks it to bind; it keeps an empty
		// data section while a state view covers the list.
		@NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
			return new ViewHolder(new View(getContext())){};
		}
		@Override public void onBindViewHolder(@NonNull ViewHolder holder, int position){ }
		@Override public int getItemCount(){
			return 0;
		}
	};

	/**
	 * 构造函数
	 * @param context 环境
	 */
	public RecyclerViewWrapper(Context context) {
		this(context, null);
	}

	/**
	 * 具有attr属性图的构造体
	 * @param context 环境
	 * @param attrs 属性图
	 */
	public RecyclerViewWrapper(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 具备attr和style属性样式的构造体
	 * @param context 环境
	 * @param attrs 属性图
	 * @param defStyle 属性样式
	 */
	public RecyclerViewWrapper(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		/**
		 * 属性初始化
		 */
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RecyclerViewWrapper);
		// Each read falls back to the field's current value when the attribute is absent, so the
		// initializers above act as the defaults.
		orientation = ta.getInt(R.styleable.RecyclerViewWrapper_scroll_orientation, orientation);
		layoutType = ta.getInt(R.styleable.RecyclerViewWrapper_layout_type, layoutType);
		spanCount = ta.getInt(R.styleable.RecyclerViewWrapper_span_count, spanCount);
		headerFooterEnable = ta.getBoolean(R.styleable.RecyclerViewWrapper_header_footer_enable, headerFooterEnable);
		headerFooterDivider = ta.getBoolean(R.styleable.RecyclerViewWrapper_header_footer_divider, headerFooterDivider);
		boundDivider = ta.getBoolean(R.styleable.RecyclerViewWrapper_bound_divider, boundDivider);
		horizontalDrawable = ta.getDrawable(R.styleable.RecyclerViewWrapper_horizontal_drawable);
		verticalDrawable = ta.getDrawable(R.styleable.RecyclerViewWrapper_vertical_drawable);
		headerFooterBackground = ta.getDrawable(R.styleable.RecyclerViewWrapper_header_footer_background);
		// A missing drawable becomes white, so both drawable fields are non-null after
		// construction.
		if (horizontalDrawable == null) {
			horizontalDrawable = new ColorDrawable(Color.WHITE);
		}
		if (verticalDrawable == null) {
			verticalDrawable = new ColorDrawable(Color.WHITE);
		}
		horizontalColor = ta.getColor(R.styleable.RecyclerViewWrapper_horizontal_color, horizontalColor);
		verticalColor = ta.getColor(R.styleable.RecyclerViewWrapper_vertical_color, verticalColor);
		horizontalSpacing =
			ta.getDimensionPixelSize(R.styleable.RecyclerViewWrapper_horizontal_spacing, horizontalSpacing);
		verticalSpacing = ta.getDimensionPixelSize(R.styleable.RecyclerViewWrapper_vertical_spacing, verticalSpacing);
		itemAnim = ta.getBoolean(R.styleable.RecyclerViewWrapper_item_anim, itemAnim);
		scrollFactor = ta.getFloat(R.styleable.RecyclerViewWrapper_scroll_factor,scrollFactor);
		// Recycling releases the TypedArray, so it must come after the last attribute read.
		ta.recycle();

		/**
		 * 初始化内部状态
		 */
		headerComparator = new HeaderComparator();
		// The comparators must exist before addHeader at the end of the constructor sorts with
		// them.
		footerComparator = new FooterComparator();
		// Starts listener lists and decorations from a known state so only what the constructor
		// adds below remains.
		clearOnScrollListeners();
		headerViews.clear();
		footerViews.clear();
		scrollCallbacks.clear();
		removeItemDecoration(horizontalDecoration);
		removeItemDecoration(verticalDecoration);

		/**
		 * 设置条目动画
		 */
		setItemAnim(itemAnim);
		
		/**
		 * 布局管理器初始化(0:线性 1:网格 2:交错)
		 */
		if (0 == layoutType || 1 == layoutType) {
			// Type 0 reuses the grid manager with one span, so the GridLayoutManager branches of
			// the position helpers serve linear lists too; any other type than 0, 1 or 2 leaves
			// layoutManager null.
			if (0 == layoutType) {
				spanCount = 1;
			}
			// The grid manager is built vertical and then switched to the configured orientation.
			layoutManager = new WrapperGridLayoutManager(getContext(), spanCount);
			((WrapperGridLayoutManager)layoutManager).setOrientation(orientation);
		} else if (2 == layoutType) {
			layoutManager = new WrapperStaggeredLayoutManager(spanCount, orientation);
		}

		/**
		 * 设置布局管理器
		 */
		setLayoutManager(layoutManager);

		/**
		 * 添加滚动监听
		 */
		addOnScrollListener(new WrapperScrollListener());
		
		/**
		 * 设置默认的滚动回调
		 */
		addScrollCallback(new DefaultScrollCallback(false));
		
		/**
		 * 创建水平和垂直分割线装饰
		 */
		horizontalDecoration = new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, horizontalSpacing, horizontalColor);
		// Both dividers are created even when their spacing is 0; setPadding forwards padding to
		// them once they exist.
		verticalDecoration = new RecyclerViewDivider(getContext(), LinearLayoutManager.VERTICAL, verticalSpacing, verticalColor);
		/**
		 * 添加分割线装饰
		 */
		addItemDecoration(horizontalDecoration);
		addItemDecoration(verticalDecoration);

		/**
		 * 添加容器
		 */
		containerLayout = new FrameLayout(getContext());
		// Tag 8 lets FooterComparator sort the container after every other header and lets
		// collapseHeaders and resetHeaders skip it.
		containerLayout.setTag(8);
		// Zero width and height keep it from taking space and make isEmptyVisible,
		// isLoadingVisible and isStateViewVisible false until resizeStateViewTask sizes it.
		containerLayout.setLayoutParams(new LayoutParams(0,0));
		// As the last header it is counted by getRealHeaderCount, subtracted by getHeaderCount,
		// and isLastHeader looks one place before it.
		addHeader(containerLayout);
	}

	/**
	 * 获取第一个可见头部的位置
	 * @return 第一个可见头部的位置,没有时为头部数量
	 */
	private int getFirstVisibleHeader(){
		// A header qualifies when attached, VISIBLE and with a non-zero width times height in its
		// params; MATCH_PARENT (-1) and WRAP_CONTENT (-2) give non-zero products, so only an
		// explicit 0, as set by collapseHeaders or on the container, excludes it.
		for (int i=0;i<headerViews.size();i++){
			View header = headerViews.get(i);
			if (header.getLayoutParams() != null){
				int width = header.getLayoutParams().width;
				int height = header.getLayoutParams().height;
				if (null != header.getParent() && View.VISIBLE == header.getVisibility() && width * height != 0){
					return i;
				}
			}
		}
		return headerViews.size();
	}

	/**
	 * 获取可见尾部的数量
	 * @return 可见尾部的数量
	 */
	private int getVisibleFooters(){
		// Uses the same attached, VISIBLE and non-zero-size rule as getFirstVisibleHeader.
		int visibles = 0;
		for (View footer:footerViews){
			ViewGroup.LayoutParams lp = footer.getLayoutParams();
			if (null != footer.getParent() && View.VISIBLE == footer.getVisibility() && lp != null
				&& lp.height * lp.width != 0){
				++visibles;
			}
		}
		return visibles;
	}

	/**
	 * 获取可见头部的数量
	 * @return 可见头部的数量
	 */
	private int getVisibleHeaders(){
		int visibles = 0;
		for (View header:headerViews){
			ViewGroup.LayoutParams lp = header.getLayoutParams();
			if (null != header.getParent() && View.VISIBLE == header.getVisibility() && lp != null
				&& lp.height * lp.width != 0){
				++visibles;
			}
		}
		return visibles;
	}

	/**
	 * 是否显示头部视图
	 * @param completely 是否完全
	 * @return 是否显示头部图
	 */
	public final boolean isFirstHeaderVisible(boolean completely){
		// With a qualifying header, compares screen rectangles: containment when completely is
		// true, overlap otherwise. With none, it asks whether adapter position headerViews.size()
		// is on screen, which is the first data item while the wrapper holds the same headers.
		int position = getFirstVisibleHeader();
		if (position < headerViews.size()){
			View header = headerViews.get(position);
			if (header.getParent() == null){
				return false;
			}
			if (completely){
				return ViewUtils.getScreenBounds(this).contains(ViewUtils.getScreenBounds(header));
			}
			return ViewUtils.getScreenBounds(this).intersect(ViewUtils.getScreenBounds(header));
		} else{
			return isPositionInRange(position, completely);
		}
	}

	/**
	 * 范围
	 * @param position 位置
	 * @param completelyVisible 是否完全可见
	 * @return 是否在范围内
	 */
	public boolean isPositionInRange(int position,boolean completelyVisible){
		// Inclusive on both ends; positions are wrapper positions, headers included.
		return position >= getFirstVisiblePosition(completelyVisible) && position <= getLastVisiblePosition(completelyVisible);
	}

	/**
	 * 获取第一个可见条目的位置
	 * @param completelyVisible 是否完全可见
	 * @return 第一个可见条目的位置
	 */
	public int getFirstVisiblePosition(boolean completelyVisible){
		int position;
		// Linear and grid lists both land in the first branch; without a layout manager both tests
		// fail and the result is 0.
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager manager = (GridLayoutManager) layoutManager;
			position = completelyVisible ? manager.findFirstCompletelyVisibleItemPosition() : manager.findFirstVisibleItemPosition();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager)layoutManager;
			// One slot per span; completely visible positions take the smallest entry, partly
			// visible ones the largest.
			int[] positions = new int[spanCount];
			if (completelyVisible) {
				manager.findFirstCompletelyVisibleItemPositions(positions);
				position = CommonUtils.minOf(positions);
			} else {
				manager.findFirstVisibleItemPositions(positions);
				position = CommonUtils.maxOf(positions);
			}
		} else {
			position = 0;
		}
		return position;
	}

	/**
	 * 获取第一个可见数据的位置
	 * @return
	 */
	public int getFirstDataPosition(boolean completely){
		// Subtracts every header including the container, e.g. first visible position 3 with 2
		// headers gives data position 1; positions inside the headers clamp to 0. Needs
		// wrapperAdapter to exist.
		int position = getFirstVisiblePosition(completely) - getRealHeaderCount();
		return position < 0 ? 0 : position;
	}

	/**
	 * 获取最后一个可见条目的位置
	 * @param completelyVisible 是否完全可见
	 * @return 最后一个可见条目的位置
	 */
	public int getLastVisiblePosition(boolean completelyVisible){
		int position;
		if(layoutManager instanceof GridLayoutManager) {
			GridLayoutManager manager = (GridLayoutManager)layoutManager;
			position = completelyVisible ? manager.findLastCompletelyVisibleItemPosition() : manager.findLastVisibleItemPosition();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager)layoutManager;
			// Same per-span array as getFirstVisiblePosition, with the smallest entry for
			// completely visible and the largest otherwise.
			int[] positions = new int[spanCount];
			if (completelyVisible) {
				manager.findLastCompletelyVisibleItemPositions(positions);
				position = CommonUtils.minOf(positions);
			} else {
				manager.findLastVisibleItemPositions(positions);
				position = CommonUtils.maxOf(positions);
			}
		} else {
			position = 0;
		}
		return position;
	}

	/**
	 * 获取最后一个数据位置
	 * @param completely
	 * @return
	 */
	public int getLastDataPosition(boolean completely){
		// Same shift and clamp as getFirstDataPosition, e.g. last visible 8 with 3 headers gives
		// 5.
		int position = getLastVisiblePosition(completely) - getRealHeaderCount();
		return position < 0 ? 0 : position;
	}

	/**
	 * 返回最后一个可见尾部的位置
	 * @return
	 */
	private int getLastVisibleFooter(){
		// Scans from the end for the first footer meeting the attached, VISIBLE, non-zero-size
		// rule; returns 0 both when footer 0 is that footer and when none qualifies.
		for (int i = footerViews.size() -1;i >= 0;i--){
			View footer = footerViews.get(i);
			if (footer.getLayoutParams() != null){
				int width = footer.getLayoutParams().width;
				int height = footer.getLayoutParams().height;
				if (null != footer.getParent() && View.VISIBLE == footer.getVisibility() && width * height != 0){
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * 是否能够垂直滚动的
	 * @param direction 方向
	 * @return 是否能够垂直滚动的
	 */
	@Override
	public boolean canScrollVertically(int direction){
		boolean canScrollVertically;
		if (direction < 0){
			if(super.canScrollVertically(direction)){
				// Backward scrolling is refused once the first qualifying header is fully on
				// screen, even when RecyclerView itself could still move.
				canScrollVertically = !isFirstHeaderVisible(true);
			} else {
				canScrollVertically = false;
			}
		} else {
			if(super.canScrollVertically(direction)){
				// Example: 2 headers, 10 data items and getLastVisibleFooter 0 give position 2, so
				// the check is on 10 + 2 - 1 = 11, the last data item; once it is fully visible
				// forward scrolling reports false.
				int position = getLastVisibleFooter() + getRealHeaderCount();
				if(isPositionInRange(getDataSize() + position - 1,true)){
					canScrollVertically = false;
				} else {
					canScrollVertically = true;
				}
			} else {
				canScrollVertically = false;
			}
		}
		return canScrollVertically;
	}

	/**
	 * 是否能够水平滚动的
	 * @param direction 方向
	 * @return 是否能够水平滚动的
	 */
	@Override
	public boolean canScrollHorizontally(int direction){
		boolean canScrollHorizontally;
		if (direction < 0){
			if (super.canScrollHorizontally(direction)){
				// Backward rule as in canScrollVertically: refused once the first qualifying
				// header is fully visible.
				canScrollHorizontally = !isFirstHeaderVisible(true);
			} else {
				canScrollHorizontally = false;
			}
		} else {
			if(super.canScrollHorizontally(direction)){
				// Same arithmetic as canScrollVertically, e.g. 1 header, 6 items and footer index
				// 0 check position 6.
				int first = getLastVisibleFooter();
				first = first + getRealHeaderCount();
				if (isPositionInRange(getDataSize() + first - 1, true)){
					canScrollHorizontally = false;
				} else {
					canScrollHorizontally = true;
				}
			} else {
				canScrollHorizontally = false;
			}
		}
		return canScrollHorizontally;
	}

	/**
	 * 是否绑定装饰分割线
	 * @return
	 */
	public boolean isBoundDivider(){
		return boundDivider;
	}
	
	/**
	 * 是否存在装饰分割线
	 * @return
	 */
	public boolean isHeaderFooterDivider(){
		return headerFooterDivider;
	}

	/**
	 * 设置头部和尾部是否有分割线
	 * @param divider 是否有分割线
	 */
	public void setHeaderFooterDivider(boolean divider){
		// The XOR is true only when the value changes, so repeated calls skip the rebind. Headers
		// are refreshed from 0; the footer range starts one position before the first footer, e.g.
		// 2 headers, 5 items and 1 footer give start 6 and count 1.
		if (headerFooterDivider ^ divider){
			if (null != wrapperAdapter){
				wrapperAdapter.notifyItemRangeChanged(0, wrapperAdapter.getHeaderItemCount());
				wrapperAdapter.notifyItemRangeChanged(
					wrapperAdapter.getItemCount() - wrapperAdapter.getFooterItemCount() - 1,
					wrapperAdapter.getFooterItemCount());
			}
		}
		headerFooterDivider = divider;
	}
	
	/**
	 * 滚动方向
	 * @return
	 */
	public int getOrientation(){
		return orientation;
	}
	
	/**
	 * 同步内边距到分割线装饰
	 */
	@Override
	public final void setPadding(int left,int top,int right,int bottom){
		// The decorations are null until the constructor creates them, so an earlier call only
		// pads the view itself.
		super.setPadding(left,top,right,bottom);
		if (null != horizontalDecoration){
			horizontalDecoration.setRecyclerPadding(this,left,top,right,bottom);
		}
		if (null != verticalDecoration){
			verticalDecoration.setRecyclerPadding(this,left,top,right,bottom);
		}
	}
	
	/**
	 * 是否属于头部布局
	 * @param header 头部图
	 * @return 是否属于头部布局
	 */
	public boolean isHeaderView(@NonNull View header){
		return headerViews.contains(header);
	}

	/**
	 * 是否为容器之前的最后一个头部
	 * @param header 头部图
	 * @return 是否为最后一个头部
	 */
	public boolean isLastHeader(@NonNull View header){
		// The container is sorted last, so the last user header sits at size - 2; e.g. with
		// headers [A, B, container] only B returns true.
		int index = headerViews.indexOf(header);
		return index >= 0 && index == headerViews.size() - 2;
	}
	
	/**
	 * 是否属于尾部布局
	 * @param footer 尾部图
	 * @return 是否属于尾部布局
	 */
	public boolean isFooterView(@NonNull View footer){
		return footerViews.contains(footer);
	}
	
	/**
	 * 添加尾部视图
	 * @param footerView 尾部图
	 */
	public void addFooter(@NonNull View footerView){
		// Ignored when headers and footers are disabled or the view is already registered, so
		// adding the same footer twice has no effect.
		if(headerFooterEnable && !isFooterView(footerView)){
			/**
			 * Tag不为1的尾部统一标记为3
			 */
			if(Integer.valueOf(1) != footerView.getTag()) {
				footerView.setTag(3);
			}
			/**
			 * 布局参数为空
			 */
			if(null == footerView.getLayoutParams()){
				// Views without params get MATCH_PARENT across and WRAP_CONTENT along the list.
				footerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			/**
			 * 交错布局全屏幕
			 */
			if(2 == layoutType){
				// Staggered layouts need StaggeredGridLayoutManager params with full span so the
				// footer crosses every column; grids get the same through SpanSizeWrapper.
				StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(footerView.getLayoutParams());
				lp.setFullSpan(true);
				footerView.setLayoutParams(lp);
			}
			/**
			 * 背景为空时设置默认背景
			 */
			if(null == footerView.getBackground()){
				footerView.setBackground(headerFooterBackground);
			}
			/**
			 * 添加尾部
			 */
			footerViews.add(footerView);
			// HeaderComparator moves tag-1 footers to the end; Collections.sort is stable, so
			// other footers keep their insertion order.
			Collections.sort(footerViews,headerComparator);
			/**
			 * 包装类不为空
			 */
			if(null != wrapperAdapter){
				// Only the new view is passed; the wrapper appends it to its own list and re-sorts
				// it the same way. Without a wrapper the next setAdapter copies it in.
				wrapperAdapter.addFooters(footerView);
			}
		}
	}

	/**
	 * 删除尾部图
	 * @param footerView 尾部图
	 */
	public void removeFooter(@NonNull View footerView){
		// This list and the wrapper's list are edited separately; a view the wrapper does not hold
		// only produces a warning there.
		footerViews.remove(footerView);

		/**
		 * 包装类不为空
		 */
		if(null != wrapperAdapter){
			wrapperAdapter.removeFooter(footerView);
		}
	}
	
	/**
	 *
	 * 把header加入到容器当中
	 * @param headerView header的视图
	 */
	public void addHeader(@NonNull View headerView){
		// Ignored when disabled or already registered; the container itself goes through this path
		// from the constructor.
		if(headerFooterEnable && !isHeaderView(headerView)){
			/**
			 * 没有Tag时标记为2
			 */
			if(null == headerView.getTag()) {
				// Only untagged headers get 2, so the container keeps its tag 8.
				headerView.setTag(2);
			}
			/**
			 * 布局参数为空
			 */
			if(null == headerView.getLayoutParams()){
				headerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			/**
			 * 交错布局全屏幕
			 */
			if(2 == layoutType){
				StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(headerView.getLayoutParams());
				lp.setFullSpan(true);
				headerView.setLayoutParams(lp);
			}
			/**
			 * 背景为空时设置默认背景
			 */
			if(null == headerView.getBackground()){
				headerView.setBackground(headerFooterBackground);
			}
			/**
			 * 添加头部
			 */
			headerViews.add(headerView);
			// FooterComparator moves the tag-8 container after all other headers, so it stays last
			// whichever order headers are added in.
			Collections.sort(headerViews,footerComparator);
			/**
			 * 包装类不为空
			 */
			if(null != wrapperAdapter){
				// Only the new view is passed; without a wrapper the next setAdapter copies the
				// whole list in.
				wrapperAdapter.addHeaders(headerView);
			}
		}
	}
	
	/**
	 * 添加可见位置的监听
	 * @param callback 可见位置的监听
	 */
	public void addScrollCallback(ScrollCallback callback){
		// Every registered callback is consulted on each scroll event; the constructor registers a
		// DefaultScrollCallback first.
		scrollCallbacks.add(callback);
	}
	
	/**
	 * 添加加载更多的监听
	 * @param listener 加载更多的监听
	 */
	public void addLoadMoreListener(LoadMoreListener listener){
		loadMoreListeners.add(listener);
	}

	/**
	 * 添加滚动变化
	 * @param listener 滚动变化
	 */
	public void addScrollChangeListener(ScrollChangeListener listener){
		scrollChangeListeners.add(listener);
	}

	/**
	 * 添加状态监听器
	 * @param listener 状态监听器
	 */
	public void addStateListener(StateListener listener){
		stateListeners.add(listener);
	}

	/**
	 * 获取包含容器在内的头部数量
	 * @return 头部数量
	 */
	public int getRealHeaderCount(){
		// Counts every header the wrapper holds, the container included; setAdapter must have
		// created wrapperAdapter first.
		return wrapperAdapter.getHeaderItemCount();
	}
	
	/**
	 * 获取头部的数据量
	 * @return 头部的数据量
	 */
	public int getHeaderCount(){
		// The container is subtracted only when headerFooterEnable is on, since only then was it
		// added; e.g. 2 user headers plus the container give 3 here before subtracting and 2
		// after.
		return wrapperAdapter.getHeaderItemCount() - (headerFooterEnable ? 1 : 0);
	}

	/**
	 * 获取尾部的数据量
	 * @return 尾部的数据量
	 */
	public int getFooterCount(){
		return wrapperAdapter.getFooterItemCount();
	}

	/**
	 * 获取实际的adapter的数据量
	 * @return 实际的adapter的数据量
	 */
	public int getDataSize(){
		// While the placeholder is swapped in this returns its 0, not the saved adapter's count.
		return getDataAdapter() != null ? getDataAdapter().getItemCount() : 0;
	}
	
	/**
	 * 获取adapter总的数据量
	 * @return adapter总的数据量
	 */
	public int getTotalSize(){
		return null != wrapperAdapter ? wrapperAdapter.getItemCount() : 0;
	}

	/**
	 * 获取布局方向
	 * @return 布局方向
	 */
	public int getLayoutOrientation(){
		return orientation;
	}

	/**
	 * 适配器适配
	 * @param adapter 适配器
	 */
	@SuppressWarnings("unchecked")
	@Override public void setAdapter(Adapter adapter){
		// Setting the same data adapter again does nothing. A different one gets a fresh wrapper
		// that takes over all current headers and footers; the old wrapper stops observing its
		// data adapter.
		if(null == wrapperAdapter || adapter != wrapperAdapter.dataAdapter) {
			if(null != wrapperAdapter && null != wrapperAdapter.dataAdapter) {
				wrapperAdapter.dataAdapter.unregisterAdapterDataObserver(wrapperAdapter.dataObserver);
			}
			// The new wrapper starts without views, so all registered headers and footers are
			// copied in; its constructor registers its own observer on the adapter.
			wrapperAdapter = new WrapperAdapter(adapter);
			wrapperAdapter.addHeaders(headerViews.toArray(new View[0]));
			wrapperAdapter.addFooters(footerViews.toArray(new View[0]));
			super.setAdapter(wrapperAdapter);
		}
	}
	
	/**
	 * 获取适配器
	 * @return 适配器
	 */
	@SuppressWarnings("unchecked")
	public final Adapter getDataAdapter(){
		return null != wrapperAdapter ? wrapperAdapter.dataAdapter : null;
	}
	
	/**
	 * 获取当前的类型
	 * @return 当前的类型
	 */
	public int getLayoutType(){
		return layoutType;
	}

	/**
	 * 获取span的数量
	 * @return span的数量
	 */
	public int getColumn(){
		return spanCount;
	}

	/**
	 * 数据是否为空
	 * @return 数据是否为空
	 */
	public boolean isDataEmpty(){
		RecyclerView.Adapter targetAdapter;
		if (null != wrapperAdapter){
			// While the placeholder is shown, emptiness is judged from savedAdapter, so swapping
			// in the zero-item placeholder does not itself count as empty. No wrapper counts as
			// empty; a null target returns false.
			if (placeholderAdapter != wrapperAdapter.dataAdapter){
				targetAdapter = wrapperAdapter.dataAdapter;
			} else {
				targetAdapter = savedAdapter;
			}
		
			if (targetAdapter != null && targetAdapter.getItemCount() == 0){
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
		
	}
	
	/**
	 * 数据是否为空或全部可见
	 * @return 数据是否为空或全部可见
	 */
	public boolean isDataFullyVisible(){
		// Example: 2 headers, 5 items and fully visible positions 2 to 6 give first 0 and last 4,
		// and min(4, 4) - 0 = 4 equals 5 - 1, so all data is visible.
		int firstExceptHeader = getFirstDataPosition(true);
		int lastExceptFooter = getLastDataPosition(true);
		return isDataEmpty() || Math.min(lastExceptFooter, getDataSize() - 1) - firstExceptHeader == getDataSize() - 1;
	}
	
	/**
	 * 设置是否启用条目动画
	 * @param enable 是否启用条目动画
	 */
	public RecyclerViewWrapper setItemAnim(boolean enable) {
		itemAnim = enable;
		// A null animator turns item animations off; enabling installs a fresh DefaultItemAnimator
		// each time.
		if (!itemAnim){
			setItemAnimator(null);
		} else {
			setItemAnimator(new DefaultItemAnimator());
		}
		return this;
	}
	
	/**
	 * 设置滚动因子
	 * @param factor 滚动速度因子
	 */
	public void setScrollFactor(float factor){
		scrollFactor = factor;
	}
	
	/**
	 * 设置滚动的矢量的提供者
	 * @param provider 提供者
	 */
	public void setPositionProvider(
		SmoothScroller.ScrollVectorProvider provider){
		// Both layout managers ask this provider first when computing smooth-scroll direction and
		// fall back to their own computation when it is null.
		scrollVectorProvider = provider;
	}

	/**
	 * 设置状态布局的显示方式
	 * @param collapsed 是否收起头部
	 * @param wrapHeight 是否包裹内容
	 */
	public final void setStateViewMode(boolean collapsed, boolean wrapHeight){
		// The container is resized only while one of the three views is showing; otherwise the
		// mode takes effect at the next show.
		this.wrapHeight = wrapHeight;
		this.collapsed = collapsed;
		if (isStateViewVisible() || isEmptyVisible() || isLoadingVisible()){
			scheduleResize();
		}
	}
	
	/**
	 * 设置空布局是否可见
	 */
	public final void setEmptyVisible(boolean visible){
		if (visible){
			if (null != emptyView){
				// The resize is posted, so it measures after the header collapse and visibility
				// change below have been applied.
				scheduleResize();
				if (collapsed){
					collapseHeaders();
				}
				emptyView.setVisibility(VISIBLE);
			}
			if (null != loadingView){
				loadingView.setVisibility(GONE);
			}
			if (null != stateView){
				stateView.setVisibility(GONE);
			}
		} else{
			// Acts only if the empty view is showing; zeroing the container makes all three
			// visibility checks false.
			if (isEmptyVisible()){
				collapseContainer();
				resetHeaders();
			}
		}
		// Posted after the resize task, and the queue runs them in order, so the visibility checks
		// see the container's new size.
		post(this::updateStateVisible);
	}
	
	/**
	 * 空布局是否可见
	 * @return 空布局是否可见
	 */
	public final boolean isEmptyVisible(){
		// Both container dimensions must be non-zero; collapseContainer zeroes one of them, which
		// makes this false even while emptyView is VISIBLE.
		return containerLayout.getLayoutParams().height * containerLayout.getLayoutParams().width != 0
			&& null != emptyView && View.VISIBLE == emptyView.getVisibility();
	}

	/**
	 * 设置加载时的视图
	 */
	public final void setLoadVisible(boolean visible){
		if (visible){
			if (null != loadingView){
				// Same sequence as setEmptyVisible: post the resize, optionally collapse headers,
				// then show the view.
				scheduleResize();
				if (collapsed){
					collapseHeaders();
				}
				loadingView.setVisibility(VISIBLE);
			}
			if (null != emptyView){
				emptyView.setVisibility(GONE);
			}
			if (null != stateView){
				stateView.setVisibility(GONE);
			}
		} else{
			// On hide the loading view is set GONE before the container collapses and headers
			// return to WRAP_CONTENT.
			if (isLoadingVisible()){
				if (null != loadingView){
					loadingView.setVisibility(GONE);
				}
				collapseContainer();
				resetHeaders();
			}
		}
		post(this::updateStateVisible);
	}
	
	/**
	 * 是否显示加载中
	 * @return 是否显示加载中
	 */
	public final boolean isLoadingVisible(){
		// Same container-size rule as isEmptyVisible, applied to the loading view.
		return containerLayout.getLayoutParams().height * containerLayout.getLayoutParams().width != 0
			&& null != loadingView && View.VISIBLE == loadingView.getVisibility();
	}
	
	/**
	 * 设置状态视图
	 * @param visible 是否显示
	 */
	public final void setStateVisible(boolean visible){
		if (visible){
			if (null != stateView){
				scheduleResize();
				if (collapsed){
					collapseHeaders();
				}
				stateView.setVisibility(VISIBLE);
			}
			if (null != emptyView){
				emptyView.setVisibility(GONE);
			}
			if (null != loadingView){
				loadingView.setVisibility(GONE);
			}
		} else{
			// Acts only if the state view is showing; it is set GONE, then the container and
			// headers are reset.
			if (isStateViewVisible()){
				if (null != stateView){
					stateView.setVisibility(GONE);
				}
				collapseContainer();
				resetHeaders();
			}
		}
		post(this::updateStateVisible);
	}
	
	/**
	 * 状态视图是否可见
	 * @return
	 */
	public final boolean isStateViewVisible(){
		// Same container-size rule as isEmptyVisible, applied to the state view.
		return containerLayout.getLayoutParams().height * containerLayout.getLayoutParams().width != 0
			&& null != stateView && View.VISIBLE == stateView.getVisibility();
	}
	
	/**
	 * 设置空布局视图
	 * @param empty 空布局视图
	 */
	public void setEmptyView(View empty){
		// Does nothing when headers are disabled, because the container was never added.
		if(headerFooterEnable) {
			emptyView = empty;
			/**
			 * 遍历工作布局找到emptyView并去除
			 */
			for (int i = 0; i < containerLayout.getChildCount(); ++i) {
				View child = containerLayout.getChildAt(i);
				// Removes the first child tagged 5 other than the new view and stops after that
				// one removal.
				if (child.getTag() instanceof Integer &&
					5 == ((Integer) child.getTag()) &&
					empty != child) {
					containerLayout.removeView(child);
					break;
				}
			}
			/**
			 * 找到emptyView并添加
			 */
			if (null != emptyView) {
				// Tag 5 marks it for the next replacement; it starts hidden and is inserted at
				// index 0, so later loading and state views draw above it.
				emptyView.setTag(5);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				emptyView.setVisibility(GONE);
				containerLayout.addView(empty, 0, lp);
			}
			/**
			 * 刷新Adapter的数据
			 */
			if (null != wrapperAdapter && null != wrapperAdapter.dataAdapter) {
				// Triggers the wrapper observer's onChanged, which may report the empty state and
				// show the new view.
				wrapperAdapter.dataAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 设置加载视图
	 * @param loading 加载视图
	 */
	public void setLoadingView(View loading){
		// Whatever headerFooterEnable is, this ends with setLoadVisible(true), so setting a
		// loading view also shows it.
		if(headerFooterEnable) {
			loadingView = loading;
			/**
			 * 遍历工作布局找到loadingView并去除
			 */
			for (int i = 0; i < containerLayout.getChildCount(); ++i) {
				View child = containerLayout.getChildAt(i);
				// Removes the first other child tagged 6, then the new view is tagged 6 and
				// appended hidden.
				if (child.getTag() instanceof Integer &&
					6 == ((Integer) child.getTag()) &&
					loading != child) {
					containerLayout.removeView(child);
					break;
				}
			}
			/**
			 * 找到loadingView并添加
			 */
			if (null != loadingView) {
				loadingView.setTag(6);
				loadingView.setVisibility(GONE);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				containerLayout.addView(loading, lp);
			}
		}
		/**
		 * 设置加载可见
		 */
		setLoadVisible(true);
	}
	
	/**
	 * 设置状态视图
	 * @param state 状态视图
	 */
	public final void setStateView(View state){
		// Unlike setLoadingView, this only installs the view hidden; setStateVisible(true) shows
		// it.
		if(headerFooterEnable) {
			stateView = state;
			/**
			 * 遍历工作布局找到stateView并去除
			 */
			for (int i = 0; i < containerLayout.getChildCount(); ++i) {
				// Removes the first other child tagged 7 before the new one is tagged 7 and
				// appended.
				View child = containerLayout.getChildAt(i);
				if (child.getTag() instanceof Integer &&
					7 == ((Integer) child.getTag()) &&
					stateView != child) {
					containerLayout.removeView(child);
					break;
				}
			}
			/**
			 * 找到stateView并添加
			 */
			if (null != stateView) {
				stateView.setTag(7);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				stateView.setVisibility(GONE);
				containerLayout.addView(stateView, lp);
			}
		}
	}

	/**
	 * 收起除容器外的头部
	 */
	public final void collapseHeaders(){
		// Zeroes the scroll-axis size of every header except the tag-8 container, which also makes
		// getFirstVisibleHeader and getVisibleHeaders skip them.
		for (View header : headerViews){
			if (header.getTag() != null && header.getTag() instanceof Integer &&
				Integer.valueOf(8) == header.getTag()){
				continue;
			}
			if (OrientationHelper.VERTICAL == orientation){
				header.getLayoutParams().height = 0;
			} else {
				header.getLayoutParams().width = 0;
			}
			header.requestLayout();
		}
	}
	
	/**
	 * 将头部重置
	 */
	public final void resetHeaders(){
		// Restores the scroll-axis size to WRAP_CONTENT whatever size the header had before
		// collapseHeaders.
		for (View header : headerViews){
			if (header.getTag() != null && header.getTag() instanceof Integer &&
				Integer.valueOf(8) == header.getTag()){
				continue;
			}
			if (OrientationHelper.VERTICAL == orientation){
				header.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				header.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			header.requestLayout();
		}
	}
	
	/**
	 * 状态布局显示时换用占位适配器,隐藏时还原数据适配器
	 */
	public final Runnable refreshAdapterTask = () -> {
		// Visibility is recomputed because this runs later than the updateStateVisible that posted
		// it.
		stateVisible = isStateViewVisible() || isEmptyVisible() || isLoadingVisible();
		if (stateVisible){
			// Comparing with the placeholder keeps a repeated show from overwriting savedAdapter
			// with the placeholder itself.
			if (null != wrapperAdapter && wrapperAdapter.dataAdapter != placeholderAdapter){
				savedAdapter = wrapperAdapter.dataAdapter;
				// An RvAdapterBase stays in place and is filtered. Any other adapter is saved and
				// swapped for the zero-item placeholder, which rebuilds the wrapper.
				if (savedAdapter instanceof RvAdapterBase){
					((RvAdapterBase)savedAdapter).dismiss();
				} else {
					// setAdapter unregisters the old wrapper's observer and builds a new wrapper
					// around the placeholder, copying the headers, so the container stays in the
					// list.
					setAdapter(placeholderAdapter); }
			}
		} else {
			// On hide, an RvAdapterBase commits its filter; otherwise the saved adapter is
			// restored.
			if (wrapperAdapter.dataAdapter instanceof RvAdapterBase){
				((RvAdapterBase)wrapperAdapter.dataAdapter).restore();
			} else {
				// Restoring goes through setAdapter, which builds a new wrapper since the saved
				// adapter differs from the placeholder.
				if (null != savedAdapter){
					setAdapter(savedAdapter);
				}
			}
		}
	};
	
	/**
	 * 状态布局可见性变化时通知监听并刷新适配器
	 */
	public final void updateStateVisible(){
		boolean visible = isStateViewVisible() || isEmptyVisible() || isLoadingVisible();
		// XOR is true only on a change, so listeners hear each transition once.
		if (stateVisible ^ visible){
			stateVisible = visible;
			for (StateListener listener : stateListeners){
				listener.onStateChanged(stateVisible);
			}
			// Removing before posting collapses rapid toggles into one pending adapter refresh.
			removeCallbacks(refreshAdapterTask);
			post(refreshAdapterTask);
		}
	}
	
	/**
	 * 收起容器
	 */
	public final void collapseContainer(){
		// Cancelling first keeps a queued resize from reopening the container after it has been
		// collapsed.
		removeCallbacks(resizeStateViewTask);
		if (OrientationHelper.VERTICAL == orientation){
			containerLayout.getLayoutParams().height = 0;
		} else {
			containerLayout.getLayoutParams().width = 0;
		}
		containerLayout.requestLayout();
	}
	
	/**
	 * 计划中调整
	 */
	public final void scheduleResize(){
		// Removing before posting keeps at most one resize queued.
		removeCallbacks(resizeStateViewTask);
		post(resizeStateViewTask);
	}
	
	/**
	 * 调整状态视图
	 */
	public final Runnable resizeStateViewTask = () -> {
		// Sizes the container along the scroll axis; across it, it always matches the parent.
		ViewGroup.LayoutParams lp = containerLayout.getLayoutParams();
		int recyclerSize = getViewSize(this);
		int headerSize = 0;
		for (View header : headerViews){
			if (header != containerLayout){
				headerSize += getViewSize(header);
			}
		}
		// Collapsed mode or wrapHeight false fills the parent, otherwise the container wraps its
		// content.
		int param = collapsed || !wrapHeight ? ViewGroup.LayoutParams.MATCH_PARENT: ViewGroup.LayoutParams.WRAP_CONTENT;
		int usable = recyclerSize - headerSize;
		int emptySize = Math.max(getViewSize(emptyView),getViewSize(loadingView));
		emptySize = Math.max(emptySize,getViewSize(stateView));
		// Example: list height 1000, headers 300 and tallest state view 800 leave 700 usable, less
		// than 800, so the container is set to exactly 800 pixels.
		if (usable < emptySize){
			param = emptySize;
		}
		if (OrientationHelper.VERTICAL == orientation) {
			lp.height = param;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			lp.width = param;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		containerLayout.requestLayout();
	};
	
	/**
	 * 获取视图在滚动方向上的尺寸
	 * @param view 视图
	 * @return 视图尺寸
	 */
	public final int getViewSize(View view){
		// Uses measured size, so a missing view counts 0 and an unmeasured one reports whatever
		// was last measured.
		if (null == view){
			return 0;
		} else {
			return OrientationHelper.VERTICAL == orientation ? view.getMeasuredHeight() : view.getMeasuredWidth();
		}
	}
	
	/**
	 * Tag为1的视图排到最后
	 */
	public final class HeaderComparator implements Comparator<View>{
		/**
		 * Returns 1 when o1 carries tag 1 (tested first), -1 when only o2 does, else 0; with the
		 * stable sort this moves tag-1 views to the end. Sorts footer lists.
		 */
		@Override public int compare(View o1,View o2){
			int compareres = 0;
			if (o1.getTag() instanceof Integer && 1 == (Integer)o1.getTag()){
				compareres = 1;
			} else if (o2.getTag() instanceof Integer && 1 == (Integer)o2.getTag()){
				compareres = -1;
			}
			return compareres;
		}
	}
	
	/**
	 * 容器视图排到最后
	 */
	public final class FooterComparator implements Comparator<View>{
		/**
		 * Same shape as HeaderComparator but for tag 8, moving the container to the end; sorts
		 * header lists.
		 */
		@Override public int compare(View o1,View o2){
			int compareres = 0;
			if (o1.getTag() instanceof Integer && 8 == (Integer)o1.getTag()){
				compareres = 1;
			} else if (o2.getTag() instanceof Integer && 8 == (Integer)o2.getTag()){
				compareres = -1;
			}
			return compareres;
		}
	}
	
	/**
	 * 包装后的适配器
	 */
	public final class WrapperAdapter extends Adapter<ViewHolder>{
		/**
		 * Wrapper positions run: headers from 0, data items after them, footers after the data;
		 * the observer below shifts every data notification by the header count.
		 */
		public Adapter dataAdapter;
		public List<View> headers = new ArrayList<>();
		public List<View> footers = new ArrayList<>();
		/**
		 * Each new adapter class gets MIN_VALUE + 20 + 100 times the classes already recorded: the
		 * first class MIN_VALUE + 20, the second MIN_VALUE + 120.
		 */
		public Map<Class,Integer> viewTypeOffsets = new HashMap<>();
		
		/**
		 * 原始的数据适配器
		 * @param dataAdapter
		 */
		public WrapperAdapter(Adapter dataAdapter){
			setDataAdapter(dataAdapter);
		}
		
		/**
		 * 设置适配器
		 * @param dataAdapter 数据适配器
		 */
		public void setDataAdapter(Adapter dataAdapter){
			// Swapping unregisters the observer from the previous adapter; getClass is called on
			// the argument, so it must be non-null.
			if (this.dataAdapter != dataAdapter){
				if (null != this.dataAdapter){
					this.dataAdapter.unregisterAdapterDataObserver(dataObserver);
				}
				this.dataAdapter = dataAdapter;
				Class<?> type = this.dataAdapter.getClass();
				if (!viewTypeOffsets.containsKey(type)){
					viewTypeOffsets.put(type, Integer.MIN_VALUE + 20 + (viewTypeOffsets.size() * 100));
				}
				this.dataAdapter.registerAdapterDataObserver(dataObserver);
			}
		}
		
		/**
		 * 加入头部
		 * @param headerViews 头部图集
		 */
		public void addHeaders(View... headerViews){
			// A full change notification is used because sorting may move existing headers.
			headers.addAll(Arrays.asList(headerViews));
			Collections.sort(headers,footerComparator);
			notifyDataSetChanged();
		}

		/**
		 * 获取头部的数据量
		 * @return 头部的数据量
		 */
		public int getHeaderItemCount(){
			return headers.size();
		}
		
		/**
		 * 获取数据的数据量
		 * @return 数据的数据量
		 */
		public int getDataItemCount(){
			return null != dataAdapter ? dataAdapter.getItemCount() : 0;
		}
		
		/**
		 * 获取尾部的数据量
		 * @return 尾部的数据量
		 */
		public int getFooterItemCount(){
			return footers.size();
		}

		/**
		 * 获取总数据量
		 * @return 头部、尾部和数据的总数量
		 */
		@Override public int getItemCount(){
			// Example: 3 headers, 10 items and 2 footers give 15.
			return getHeaderItemCount() + getFooterItemCount() + getDataItemCount();
		}
		
		/**
		 * 加入尾部
		 * @param footerViews 尾部图集
		 */
		public void addFooters(View... footerViews){
			footers.addAll(Arrays.asList(footerViews));
			Collections.sort(footers,headerComparator);
			notifyDataSetChanged();
		}

		/**
		 * 删除尾页视图
		 * @param footerView 尾页视图
		 */
		public void removeFooter(View footerView){
			// Example: 3 headers, 10 items and the footer at index 1 announce position 14; with no
			// data adapter only the list is edited.
			if(footers.contains(footerView)){
				if(null != dataAdapter){
					// Announces one removal at the footer's own position, before the list itself
					// changes.
					notifyItemRangeRemoved((getHeaderItemCount() + dataAdapter.getItemCount() + footers.indexOf(footerView)), 1);
				}
				footers.remove(footerView);
			} else{
				logger.warn("view can't find in footers");
			}
		}
		
		/**
		 * 获取当前item的viewType
		 * @param position 当前item的位置
		 * @return 当前item的viewType
		 */
		@Override public int getItemViewType(int position){
			// Example with 3 headers, 4 items and 2 footers: positions 0 to 2 give MIN_VALUE to
			// MIN_VALUE + 2, 3 to 6 use the data adapter's types, 7 and 8 give MIN_VALUE + 10 and
			// MIN_VALUE + 11.
			int headerCount = getHeaderItemCount();
			int dataCount = getDataItemCount();
			if (position < headerCount){
				return Integer.MIN_VALUE + position;
			} else if (position < headerCount + dataCount){
				return dataAdapter.getItemViewType(position - headerCount);
			} else{
				return Integer.MIN_VALUE + 10 + (position - headerCount - dataCount);
			}
		}
		
		/**
		 * 只绑定数据条目
		 * @param holder 视图持有者
		 * @param position 位置
		 */
		@Override public void onBindViewHolder(@NonNull ViewHolder holder,int position){
			// Header and footer holders wrap fixed views, so only data positions are bound,
			// shifted back by the header count.
			int headerCount = getHeaderItemCount();
			//noinspection unchecked
			if(position >= headerCount && position < getDataItemCount() + headerCount){
				dataAdapter.onBindViewHolder(holder,position - headerCount);
			}
		}
		
		@Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType){
			// MIN_VALUE + 10 equals -2147483638, so the second test matches footer types MIN_VALUE
			// + 10 up to MIN_VALUE + 9 + footerCount, and the index is the distance from MIN_VALUE
			// + 10.
			if (viewType < Integer.MIN_VALUE + getHeaderItemCount()){
				View header = headers.get(viewType - Integer.MIN_VALUE);
				// A view can have only one parent, so the header is detached from any earlier
				// holder before being wrapped again.
				ViewUtils.detachFromParent(header);
				return new WrapperViewHolder(header);
			} else if (viewType < getFooterItemCount() - 2147483638){
				View footer = footers.get(viewType - -2147483638);
				ViewUtils.detachFromParent(footer);
				return new WrapperViewHolder(footer);
			} else {
				return dataAdapter.onCreateViewHolder(parent,viewType);
			}
		}
		/**
		 * 判断内部的数据集合是否为空
		 * @return 数据集合是否为空
		 */
		public boolean isWrappedDataEmpty(){
			Adapter placeholder = getPlaceholderAdapter(RecyclerViewWrapper.this);
			// An RvAdapterBase decides its own emptiness; otherwise the item count does.
			if (placeholder != dataAdapter && dataAdapter instanceof RvAdapterBase){
				return ((RvAdapterBase) dataAdapter).isEmpty();
			}
			return dataAdapter.getItemCount() == 0;
		}
		
		/**
		 * 数据观察者
		 */
		public final AdapterDataObserver dataObserver = new AdapterDataObserver(){
			// Last empty state reported, starting true; onChanged reports only changes of it,
			// while inserts and removals report on every call and overwrite it.
			public boolean emptyNotified = true;
			
			@Override public void onChanged(){
				super.onChanged();
				// Any data change rebinds the whole wrapper, headers and footers included.
				notifyDataSetChanged();
				/**
				 * 根据数据显示recyclerView
				 */
				if (null != dataAdapter && dataAdapter != placeholderAdapter){
					if (emptyNotified && dataAdapter.getItemCount() != 0){
						notifyEmptyState(RecyclerViewWrapper.this,false);
						emptyNotified = false;
					} else {
						if (!emptyNotified && isWrappedDataEmpty()){
							notifyEmptyState(RecyclerViewWrapper.this,true);
							emptyNotified = true;
						}
					}
				}
			}
			
			@Override public void onItemRangeChanged(int positionStart,int itemCount){
				super.onItemRangeChanged(positionStart,itemCount);
				// Example: a change at data position 0 with 3 headers is announced at wrapper
				// position 3.
				notifyItemRangeChanged(getHeaderItemCount() + positionStart,itemCount);
			}
			
			@Override public void onItemRangeInserted(int positionStart,int itemCount){
				super.onItemRangeInserted(positionStart,itemCount);
				notifyItemRangeInserted(getHeaderItemCount() + positionStart,itemCount);
				/**
				 * 根据数据显示recyclerView
				 */
				if (null != dataAdapter){
					// Inserts always report non-empty.
					notifyEmptyState(RecyclerViewWrapper.this,emptyNotified = false);
				}
			}
	
			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				super.onItemRangeMoved(fromPosition, toPosition, itemCount);
				int offset = getHeaderItemCount();
				// Forwarded as one notifyItemMoved with both positions shifted by the header
				// count.
				notifyItemMoved(fromPosition + offset, toPosition + offset);
			}
			
			@Override public void onItemRangeRemoved(int positionStart,int itemCount){
				super.onItemRangeRemoved(positionStart,itemCount);
				// Shifted the same way as inserts, e.g. removing data item 2 under 3 headers
				// announces position 5.
				notifyItemRangeRemoved(getHeaderItemCount() + positionStart,itemCount);
				/**
				 * 根据数据显示recyclerView
				 */
				if (null != dataAdapter){
					boolean isEmpty = isWrappedDataEmpty();
					// Every removal reports the current emptiness and stores it in emptyNotified.
					notifyEmptyState(RecyclerViewWrapper.this,emptyNotified = isEmpty);
				}
			}
		};
		
		/**
		 * Holder used for header and footer views, which the wrapper never binds.
		 */
		public class WrapperViewHolder extends ViewHolder{
			public WrapperViewHolder(View itemView){
				super(itemView);
			}
		}
	}
	
	/**
	 * 通知空布局
	 * @param emptyState 是否是空布局
	 */
	public static void notifyEmptyState(RecyclerViewWrapper wrapper,boolean emptyState){
		// Listeners hear the new state before setEmptyVisible shows or hides the empty view.
		for (EmptyListener emptyListener : wrapper.emptyListeners){
			emptyListener.onEmptyChanged(emptyState);
		}
		wrapper.setEmptyVisible(emptyState);
	}
	
	/**
	 * 交错布局管理器
	 */
	public final class WrapperStaggeredLayoutManager extends StaggeredGridLayoutManager{
		public WrapperStaggeredLayoutManager(int spanCount, int orientation){
			super(spanCount, orientation);
			// GAP_HANDLING_NONE is set here and also returned by getGapStrategy, so it cannot be
			// switched later.
			setGapStrategy(GAP_HANDLING_NONE);
		}

		@Override public int getGapStrategy(){
			return GAP_HANDLING_NONE;
		}
		
		@Override
		public PointF computeScrollVectorForPosition(int targetPosition) {
			// A provider set through setPositionProvider replaces the layout's own scroll vector.
			return scrollVectorProvider != null ?
				scrollVectorProvider.computeScrollVectorForPosition(targetPosition) :
				super.computeScrollVectorForPosition(targetPosition);
		}
		
		/**
		 * 平滑滚动到指定位置
		 * @param recyclerView 视图
		 * @param state 状态
		 * @param position 位置
		 */
		@Override public void smoothScrollToPosition(
			RecyclerView recyclerView, RecyclerView.State state, int position){
			// Routing through WrapperSmoothScroller makes scrollFactor apply; position is a
			// wrapper position, headers included.
			WrapperSmoothScroller smoothScroller = new WrapperSmoothScroller(recyclerView.getContext());
			smoothScroller.setTargetPosition(position);
			startSmoothScroll(smoothScroller);
		}
		
		@Override public void onScrollStateChanged(int state){
			super.onScrollStateChanged(state);
			if (RecyclerView.SCROLL_STATE_IDLE == state){
				// Uses this view's canScroll overrides, so at the start means the first qualifying
				// header is fully visible; then span assignments are recomputed.
				boolean invalidate =
					(OrientationHelper.VERTICAL == orientation && !RecyclerViewWrapper.this.canScrollVertically(-1)) ||
						OrientationHelper.HORIZONTAL == orientation && !RecyclerViewWrapper.this.canScrollHorizontally(-1);
				if (invalidate){
					invalidateSpanAssignments();
				}
			}
		}
		
		/**
		 * Auto-measure lets the list size itself by its children when wrapped.
		 */
		@Override public boolean isAutoMeasureEnabled(){
			return true;
		}
	}
	
	/**
	 * <h3>网格化布局管理器</h3>
	 */
	public final class WrapperGridLayoutManager extends GridLayoutManager{
		public WrapperGridLayoutManager(Context context,int spanCount){
			// Built vertical; the RecyclerViewWrapper constructor then sets the real orientation.
			this(context,spanCount,VERTICAL,false);
		}
		
		public WrapperGridLayoutManager(Context context,int spanCount,int orientation,boolean reverseLayout){
			super(context,spanCount,orientation,reverseLayout);
			// This goes through the override below, so the installed lookup is a SpanSizeWrapper
			// around a SpanSizeWrapper(null); a later caller's lookup is likewise wrapped.
			setSpanSizeLookup(new SpanSizeWrapper(null));
		}
		
		@Override
		public PointF computeScrollVectorForPosition(int targetPosition) {
			return scrollVectorProvider != null ?
				scrollVectorProvider.computeScrollVectorForPosition(targetPosition) :
				super.computeScrollVectorForPosition(targetPosition);
		}
		
		@Override public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup){
			// Any caller's lookup is wrapped, so headers and footers keep their full-row span
			// whatever lookup is set.
			super.setSpanSizeLookup(new SpanSizeWrapper(spanSizeLookup));
		}

		@Override public void smoothScrollToPosition(
			RecyclerView recyclerView, RecyclerView.State state, int position){
			WrapperSmoothScroller smoothScroller = new WrapperSmoothScroller(recyclerView.getContext());
			smoothScroller.setTargetPosition(position);
			startSmoothScroll(smoothScroller);
		}
		
		@Override public boolean isAutoMeasureEnabled(){
			return true;
		}
	}
	
	/**
	 * 平滑滚动
	 */
	public class WrapperSmoothScroller extends LinearSmoothScroller{
		public WrapperSmoothScroller(Context context){
			super(context);
		}

		@Override public float calculateSpeedPerPixel(DisplayMetrics displayMetrics){
			// LinearSmoothScroller's value is milliseconds per pixel, so doubling and multiplying
			// by scrollFactor slows scrolling; factor 1 takes twice the default time.
			return 2.0F * super.calculateSpeedPerPixel(displayMetrics) * scrollFactor;
		}
	}
	
	/**
	 * 跨度包装,头部和尾部占满整行
	 */
	public final class SpanSizeWrapper extends GridLayoutManager.SpanSizeLookup{
		/**
		 * Lookup consulted for data items when the data adapter provides no positive span; null
		 * means one span.
		 */
		public GridLayoutManager.SpanSizeLookup delegate;
		
		public SpanSizeWrapper(GridLayoutManager.SpanSizeLookup delegate){ this.delegate = delegate; }
		
		@Override
		public int getSpanSize(int position){
			int spanSize;
			// Only data positions between the headers and the footers reach the per-item logic.
			if (position >= getRealHeaderCount() && position < getRealHeaderCount() +
				(getDataAdapter() != null ? getDataAdapter().getItemCount() : 0)) {
	
				KeyValuePair positionAndSize = null;
				// getItemType receives the data position, e.g. wrapper position 5 with 2 headers
				// asks for item 3.
				if (wrapperAdapter.dataAdapter instanceof RvAdapterBase) {
					positionAndSize =
						((RvAdapterBase)wrapperAdapter.dataAdapter).getItemType(position - getRealHeaderCount());
				}
				
				// A positive value from getItemType overrides the delegate. Zero or a
				// negative value falls back to the delegate, and with no delegate to one span.
				if (positionAndSize != null && ((Integer) positionAndSize.value) > 0) {
					spanSize = (Integer) positionAndSize.value;
				} else {
					spanSize = null != delegate ? delegate.getSpanSize(position) : 1;
				}
				
			} else {
				// Headers and footers take the full spanCount, so each occupies a whole row.
				spanSize = spanCount;
			}
			return spanSize;
		}
	}
	
	// Static accessor WrapperAdapter uses to compare its data adapter with the placeholder.
	public static Adapter getPlaceholderAdapter(RecyclerViewWrapper wrapper){
		return wrapper.placeholderAdapter;
	}
	
	/**
	 * 滚动的回调
	 */
	public static abstract class ScrollCallback{
		/**
		 * Last values reported to onStartChanged and onEndChanged; WrapperScrollListener compares
		 * with them to avoid repeating a notification. inverted moves the start and end boundaries
		 * to the first and last data items.
		 */
		public int firstPosition;
		public int lastPosition;
		public boolean inverted;
		public boolean startReached;
		public boolean endReached;
		public boolean startNotified;
		public boolean endNotified;
		public ScrollCallback(boolean inverted){
			this.inverted = inverted;
		}
		/**
		 * WrapperScrollListener reads these fields, so an override must call super or set them
		 * itself, as DefaultScrollCallback does.
		 */
		@CallSuper
		public void onStartChanged(RecyclerView recyclerView,int startPosition, boolean reached,boolean notified){
			firstPosition = startPosition;
			startReached = reached;
			startNotified = notified;
		}
		@CallSuper
		public void onEndChanged(RecyclerView recyclerView,int endPosition,boolean reached,boolean notified){
			lastPosition = endPosition;
			endReached = reached;
			endNotified = notified;
		}
		@CallSuper
		public void onPositionChanged(RecyclerView recyclerView,int position){}
	}

	public final class WrapperScrollListener extends OnScrollListener{
		/**
		 * Sum of vertical scroll deltas seen while a data adapter exists; it stays 0 until the
		 * list actually moves.
		 */
		public int totalDy = 0;

		@Override
		public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			Adapter dataAdapter = getDataAdapter();
			// Without a data adapter the event is dropped before totalDy is updated.
			if (dataAdapter == null) return;

			totalDy += dy;
			int firstUnFully = getFirstVisiblePosition(false);
			int lastUnFully = getLastVisiblePosition(false);
			int firstFully = getFirstVisiblePosition(true);
			int lastFully = getLastVisiblePosition(true);

			// Neither visible first position is 0, so the list is away from its start and only
			// earlier start notifications are withdrawn.
			if (firstUnFully != 0 && firstFully != 0) {
				for (ScrollCallback callback : scrollCallbacks) {
					if (callback.inverted) {
						if (callback.startNotified) {
							// Inverted callbacks withdraw once the first partly visible position
							// is past all headers.
							if (firstUnFully > getRealHeaderCount()) {
								callback.onStartChanged(RecyclerViewWrapper.this, 0, false, false);
							}
						}
					} else if (callback.startNotified) {
						if (firstUnFully > 0) {
							callback.onStartChanged(RecyclerViewWrapper.this, 0, false, false);
						}
					}
					// Overwrites the 0 passed to onStartChanged with the real first position, so
					// the next event compares against it.
					callback.firstPosition = firstUnFully;
				}
			} else {
				for (ScrollCallback callback : scrollCallbacks) {
					if (callback.inverted) {

						// Inverted callbacks treat the first data item, at position
						// getRealHeaderCount, as the start.
						if (getRealHeaderCount() == firstUnFully) {
							if (callback.firstPosition != firstUnFully || callback.startReached) {
								callback.onStartChanged(RecyclerViewWrapper.this, 0, false, true);
								// Partial arrival is reported alone; the fully visible case waits
								// for a later scroll event.
								continue;
							}
						}

						if (getRealHeaderCount() == firstFully) {
							if (callback.firstPosition != firstFully || !callback.startReached) {
								callback.onStartChanged(RecyclerViewWrapper.this, 0, true, true);
							}
						}
					} else {
						// Position 0 partly visible reports approaching; it is reported only if
						// the position or reached flag differs from the stored one.
						if (firstUnFully == 0) {
							if (callback.firstPosition != firstUnFully || callback.startReached) {
								callback.onStartChanged(RecyclerViewWrapper.this, 0, false, true);
								continue;
							}
						}

						if (firstFully == 0 && (callback.firstPosition != firstFully || !callback.startReached)) {
							callback.onStartChanged(RecyclerViewWrapper.this, 0, true, true);
						}
					}
				}
			}

			/**
			 * 到达低部
			 */
			if (getTotalSize() - 1 != lastUnFully && getTotalSize() - 1 != lastFully) {
				// Neither last visible position is the final wrapper item, so only earlier end
				// notifications are withdrawn.
				for (ScrollCallback callback : scrollCallbacks) {
					if (callback.inverted) {
						if (callback.endNotified) {
							// For inverted callbacks the end is the last data item, total minus
							// footers minus 1.
							if (lastUnFully < getTotalSize() - getFooterCount() - 1) {
								callback.onEndChanged(RecyclerViewWrapper.this,
									dataAdapter.getItemCount() - 1, false, false);
							}
						}
					} else {
						if (callback.endNotified) {
							if (lastUnFully < getTotalSize() - 1) {
								callback.onEndChanged(RecyclerViewWrapper.this, getTotalSize() - 1, false, false);
							}
						}
					}
					// Stores the real last position for the next comparison, overriding the value
					// passed above.
					callback.lastPosition = lastUnFully;
				}
			} else {
				for (ScrollCallback callback : scrollCallbacks) {
					if (callback.inverted) {
						// Inverted callbacks treat the last data item as the end, e.g. total 15
						// with 2 footers gives position 12.
						if (getTotalSize() - getFooterCount() - 1 == lastUnFully) {
							if (callback.lastPosition != lastUnFully || callback.endReached) {
								callback.onEndChanged(RecyclerViewWrapper.this, getTotalSize() - 1, false, true);
								continue;
							}
						}

						if (getTotalSize() - getFooterCount() - 1 == lastFully) {
							if (callback.lastPosition != lastFully || !callback.endReached) {
								callback.onEndChanged(RecyclerViewWrapper.this,
									dataAdapter.getItemCount() - 1, true, true);
							}
						}
					} else {
						// Example: total 20 and last partly visible 19 report onEndChanged(19,
						// false, true), which makes DefaultScrollCallback fire load-more once.
						if (getTotalSize() - 1 == lastUnFully) {
							if (callback.lastPosition != lastUnFully || callback.endReached) {
								callback.onEndChanged(RecyclerViewWrapper.this, getTotalSize() - 1, false, true);
								continue;
							}
						}

						if (getTotalSize() - 1 == lastFully) {
							if (callback.lastPosition != lastFully || !callback.endReached) {
								callback.onEndChanged(RecyclerViewWrapper.this, getTotalSize() - 1, true, true);
							}
						}
					}
				}
			}

			// Example: total 20, last partly visible 18 and 2 columns give 2, within range, so a
			// downward scroll reports data position 18 minus the header count.
			int diffLast = Math.abs(getTotalSize() - lastUnFully);

			/**
			 * 接近列表底部时通知位置变化
			 */
			if (dy > 0 && diffLast <= getColumn()) {
				for (ScrollCallback callback : scrollCallbacks) {
					callback.onPositionChanged(RecyclerViewWrapper.this, lastUnFully - getRealHeaderCount());
				}
			}
		}
		@Override
		public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// The check runs 50 ms later, so a drag that moved the list in that time is not
			// reported as resting at the start.
			postDelayed(() -> {
				// A drag with no accumulated vertical movement reports reached start to every
				// callback.
				if (newState == SCROLL_STATE_DRAGGING && totalDy == 0) {
					for (ScrollCallback callback : scrollCallbacks) {
						callback.onStartChanged(RecyclerViewWrapper.this, 0, true, true);
					}
				}
			}, 50);
		}
	}
	/**
	 * 默认的滚动元素监听
	 */
	public final class DefaultScrollCallback extends ScrollCallback{
		public DefaultScrollCallback(boolean inverted){
			super(inverted);
		}

		/**
		 * Sets the fields itself instead of calling super. Approaching the end (reached false,
		 * notified true) fires load-more once; a later withdrawal (notified false) re-arms it.
		 */
		@Override public void onEndChanged(RecyclerView recyclerView, int endPosition, boolean reached, boolean notified){
			lastPosition = endPosition;
			endReached = reached;
			endNotified = notified;
			if (!endReached && endNotified && !loadMoreTriggered){
				for (LoadMoreListener loadMoreListener : loadMoreListeners){
					loadMoreListener.onLoadMore();
				}
				loadMoreTriggered = true;
			}
			if (!endNotified){
				loadMoreTriggered = false;
			}
		}

		@Override public void onStartChanged(RecyclerView recyclerView, int startPosition, boolean reached, boolean notified){
			firstPosition = startPosition;
			startReached = reached;
			startNotified = notified;
			// Every start report with notified true, reached or only approached, calls the
			// reach-end listeners.
			if (startNotified){
				for (ReachEndListener reachEndListener : reachEndListeners){
					reachEndListener.onReachEnd();
				}
			}
		}

		@Override public void onPositionChanged(RecyclerView recyclerView,int position){
			super.onPositionChanged(recyclerView, position);
			// Called when scrolling forward within one row of the end.
			for (ScrollChangeListener scrollChangeListener : scrollChangeListeners){
				scrollChangeListener.onScrollChanged();
			}
		}
	}
	
	/**
	 * 加载更多监听
	 */
	public interface LoadMoreListener{
		/**
		 * Fired from DefaultScrollCallback once per approach to the end, before the end is fully
		 * visible.
		 */
		void onLoadMore();
	}
	
	/**
	 * 起始位置变化的监听
	 */
	public interface ReachEndListener {
		/**
		 * Fired for each start report with notified true, including the drag-at-rest case.
		 */
		void onReachEnd();
	}
	
	/**
	 * 空布局监听
	 */
	public interface EmptyListener{
		/**
		 * Receives the new empty state from notifyEmptyState.
		 */
		void onEmptyChanged(boolean empty);
	}
	
	/**
	 * 特殊布局监听
	 */
	public interface StateListener {
		/**
		 * Called only when the combined visibility of the empty, loading and state views changes.
		 */
		void onStateChanged(boolean visible);
	}
	
	/**
	 * 滚动视图变换的监听器
	 */
	public interface ScrollChangeListener {
		/**
		 * Called from DefaultScrollCallback.onPositionChanged on forward scrolls near the end.
		 */
		void onScrollChanged();
	}

}
