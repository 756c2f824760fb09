/*
 * Pager adapter over a list of image URL strings, giving each page its own inflated image layout
 * with a pinch-zoom image view. When the pager sets the primary page, the adapter remembers that
 * page's view and passes its PinchImageView to the pager, so the pager knows which image is in
 * front. Pages are added to and removed from the container directly, and each page's view serves
 * as its own key.
 */
package com.selnelio.ui.custom.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.gallery.callback.GalleryListener;

import java.util.ArrayList;

/**
 * ViewPager的Adapter
 */
class ImageTouchAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<String> mDatas;
	private LayoutInflater layoutInflater;
	private View mCurrentView;
    private GalleryListener mListener;
	private final TouchViewPager mPager;
	
	public ImageTouchAdapter(Context context, ArrayList<String> imageUrlList,TouchViewPager pager) {
		mContext = context;
		// Keeps the caller's list reference, so getCount follows later changes to that list.
		mDatas = imageUrlList;
		layoutInflater = LayoutInflater.from(mContext);
		mPager = pager;
	}
    
    public void addListener(GalleryListener listener) {
        this.mListener = listener;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		mCurrentView = (View) object;
		PinchImageView pinchImageView = (PinchImageView) mCurrentView
				.findViewById(R.id.iv_thumb);
		mPager.setMainPinchImageView(pinchImageView);
	}
	
	public int getCount() {
		return mDatas.size();
	}
	
	public View instantiateItem(ViewGroup container, int position) {
        String url = mDatas.get(position);
		// Inflated with attachToRoot false and added below, so the returned object is the page
		// view itself, as isViewFromObject expects.
		View v = layoutInflater.inflate(R.layout.ui_gallery_item_image, container, false);
        PinchImageView iv = (PinchImageView) v.findViewById(R.id.iv_thumb);
        iv.setOnClickListener(new CallBack(position, url));
        iv.setOnLongClickListener(new CallBack(position, url));

        container.addView(v);

        return v;
	}

    private class CallBack implements View.OnClickListener, View.OnLongClickListener {

        private int position;
        private String url;

        CallBack(int position, String url) {
            this.position = position;
            this.url = url;
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}
}
