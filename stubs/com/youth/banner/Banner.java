/* Stand-in for the Banner library (com.youth.banner): a ViewPager of images that turns its pages
 * by itself every delay, shows "page/total" (style != 0) and reports taps with the page position. */
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a ViewPager with a page-count text in one corner. start() builds an adapter over the image
 * list, sets the text to "1/total" and schedules turn, which moves one page on, wrapping from the
 * last page to page 0, and posts itself again every delayTime until stopAutoPlay removes it.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final TextView indicator;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(0xffffffff);
        indicator.setPadding(16, 8, 16, 8);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.size());
            }
        });
    }

    /**
     * Any style other than 0 shows the same "page/total" text here, while the library draws circle
     * dots for style 1 and uses titles for other styles.
     */
    public Banner setBannerStyle(int style) {
        indicator.setVisibility(style == 0 ? GONE : VISIBLE);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> list) {
        images.clear();
        images.addAll(list);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(getContext(), images.get(position), iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.setText(images.isEmpty() ? "" : "1/" + images.size());
        stopAutoPlay();
        postDelayed(turn, delayTime);
        return this;
    }

    public void stopAutoPlay() {
        removeCallbacks(turn);
    }
}
