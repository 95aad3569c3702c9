/*
 * Shows the tutorial in a ViewPager as twelve pages, each a single image built when it is needed
 * from a fixed array of drawable ids. The pager calls getCount for the number of pages,
 * instantiateItem to build and attach a page's view, and destroyItem to detach it. The view itself
 * serves as the page key, so isViewFromObject only has to compare the two objects.
 */
package com.galvatia.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvatia.R;

/**
 * The tutorial pages: one full-screen image each.
 */
public class CustomPagerAdapter extends PagerAdapter {

    /**
     * Used only to construct the page image views.
     */
    Context mContext;

    /**
     * Array order is page order: position 0 shows tutorial_1 and position 11 shows tutorial_12.
     * The array length is the page count.
     */
    int[] pages = {R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3, R.drawable.tutorial_4,
            R.drawable.tutorial_5, R.drawable.tutorial_6, R.drawable.tutorial_7, R.drawable.tutorial_8,
            R.drawable.tutorial_9, R.drawable.tutorial_10, R.drawable.tutorial_11, R.drawable.tutorial_12};

    public CustomPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // position stays within 0 to pages.length - 1 because the pager never asks for more pages
        // than getCount reports.
        imageView.setImageResource(pages[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
