/*
 * Gallery widget that stacks a swipeable pager over a dot indicator and keeps the indicator's page
 * in step with the pager. Content reaches the pager through GalleryPagerAdapter, filled by
 * showImagesAndVideo or update; the showImages and showOneImage overloads record URL strings in
 * mImageList and reset the indicator count. Each loader sets the indicator back to page 0, then
 * moves both pager and indicator to the target index when that index is in range.
 */
package com.selnelio.ui.custom.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.gallery.callback.GalleryListener;
import com.selnelio.ui.custom.gallery.callback.PhotoChangeListener;
import com.selnelio.ui.custom.gallery.indicator.DotIndicator;

import java.util.ArrayList;
import java.util.List;

public class GalleryView extends LinearLayout{
	private TouchViewPager mViewPager;
	private GalleryPagerAdapter mAdapter;
	private ArrayList<String> mImageList = new ArrayList<String>();
	private Context mContext;
    private DotIndicator mIndicator;
    private boolean hideIndicator = false;
    private PhotoChangeListener mChangeListener;

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout must be inflated before initViewPager, which uses the pager found here.
        includeLayout();
        initViewPager();
    }

    public void setListener(GalleryListener listener) {
        mAdapter.setListener(listener);
    }

	private void initViewPager() {
        mAdapter = new GalleryPagerAdapter(getContext());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new TouchViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes and programmatic moves both land here, keeping the dots aligned with the
                // page.
                mIndicator.setCurrentPage(position);
            }
        });
	}

    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }

    public GalleryPagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int index) {
        // Indices at or past the item count are ignored; e.g. with 3 items, index 3 leaves the
        // current page unchanged.
        if(mAdapter.getCount() > index){
            mViewPager.setCurrentItem(index);
            mIndicator.setCurrentPage(index);
        }
    }

	/** 加载布局并获取ViewPager和指示器 */
	private void includeLayout() {
		View v =LayoutInflater.from(mContext).inflate(R.layout.ui_gallery_view_photo, this);
		mViewPager = (TouchViewPager) v.findViewById(R.id.gallery_viewpager);
        mIndicator = (DotIndicator) v.findViewById(R.id.gallery_indicator);
	}
	
	public void showImages(ArrayList<String> urlList) {
        mImageList.clear();
        mImageList.addAll(urlList);
        mIndicator.initData(urlList.size(), 0);
		mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        mIndicator.setCurrentPage(0);
	}

    /**
     * 支持图片和视频
     * @param galleryFileList
     * @param notClear 是否保留原有数据
     */
    public void showImagesAndVideo(List<GalleryFile> galleryFileList, boolean notClear) {
        // Read before clearing so the page can be restored; e.g. on page 4 with 6 items afterwards
        // the pager returns to page 4, but with only 3 items no move is requested and the
        // indicator stays at 0 from initData.
        int index = mViewPager.getCurrentItem();

        // notClear true appends the new files after the existing ones; false replaces them.
        if (!notClear) {
            mAdapter.clear();
        }

        mAdapter.addItems(galleryFileList);
        mIndicator.initData(mAdapter.getCount(), 0);
        mAdapter.notifyDataSetChanged();

        if(mAdapter.getCount() > index){
            mViewPager.setCurrentItem(index);
            mIndicator.setCurrentPage(index);
        }
    }

    public void showImages(List<? extends ImageUrl> photoList) {
        mImageList.clear();
        for(ImageUrl url : photoList) {
            mImageList.add(url.getUrl());
        }

        mIndicator.initData(photoList.size(), 0);
        mAdapter.notifyDataSetChanged();

        if(null != mImageList && !photoList.isEmpty()){
            mViewPager.setCurrentItem(0);
        }
    }

	public void showImages(List<? extends ImageUrl> photoList, int index) {
		mImageList.clear();
		for(ImageUrl url : photoList) {
			mImageList.add(url.getUrl());
		}

        mIndicator.initData(photoList.size(), 0);
        mAdapter.notifyDataSetChanged();

		if(null != mImageList && mImageList.size() > index){
            mViewPager.setCurrentItem(index);
            mIndicator.setCurrentPage(index);
		}
	}

	public void showImages(ArrayList<String> urlList, int index) {
		mImageList.clear();
		mImageList.addAll(urlList);

        mIndicator.initData(urlList.size(), 0);
        mAdapter.notifyDataSetChanged();
		
		if(null != mImageList && mImageList.size() > index){
            mViewPager.setCurrentItem(index);
            mIndicator.setCurrentPage(index);
		}
	}
	
	public void showOneImage(String url) {
        mImageList.clear();
        mImageList.add(url);
        mIndicator.initData(1, 0);
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
	}

    public void update(ArrayList<GalleryFile> photoList) {
        // A null list keeps the current items but still notifies the adapter.
        if (null != photoList ) {
            mAdapter.clear();
            mAdapter.addItems(photoList);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void setChangeListener(PhotoChangeListener mChangeListener) {
        this.mChangeListener = mChangeListener;
    }

    /**
     * INVISIBLE keeps the indicator's space, so the pager does not resize when it is hidden.
     */
    public void setHideIndicator(boolean hideBottom) {
        this.hideIndicator = hideBottom;
        mIndicator.setVisibility(hideIndicator ? INVISIBLE : VISIBLE);
    }

}
