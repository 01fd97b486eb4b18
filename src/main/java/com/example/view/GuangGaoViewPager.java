/*
 * Shows a row of ad images in a ViewPager that advances by itself every four seconds, with one dot
 * per image marking the current page. refresh() rebuilds the image and dot lists from
 * MediaCenter's ad map, resets the adapter and listener, then calls onStart() to restart the
 * timer. A single-thread scheduled executor advances currentItem off the UI thread and posts to a
 * Handler, which moves the pager. Swipes update currentItem through the page listener, so the
 * timer carries on from the page the user chose. onStop() halts the timer.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.dianmingtong.R;
import com.example.entity.GuangGaoEntity;
import com.example.util.AsyncBitmapLoaderForNomal;
import com.example.util.MediaCenter;
import com.example.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 广告条 自动切换的ViewPager
 *
 */
public class GuangGaoViewPager extends LinearLayout {

    private ViewPager viewPager;
    private List<ImageView> imageViews; // 滚动的图片集合
    private List<View> dots; // 图片标题正文的那些点
    private LinearLayout dotLayout;
    /**
     * Loop index used only by the loop in refresh().
     */
    private int i = 0;
    /**
     * Written by the timer thread in ScrollTask and by the page listener, and read by the Handler
     * to pick the page.
     */
    private int currentItem = 0; // 当前图片的索引号

    /**
     * Replaced on each onStart() that has more than one image, and null until the first such
     * start.
     */
    private ScheduledExecutorService scheduledExecutorService; // 定义一个ScheduledExecutorService对象
    private MyAdapter myAdapter;

    private AsyncBitmapLoaderForNomal asyncBitmapLoader;

    private Context context;

    public GuangGaoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.guanggao_layout, this);
        dots = new ArrayList<View>();

        dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
        imageViews = new ArrayList<ImageView>();

        viewPager = (ViewPager) findViewById(R.id.vp);

        myAdapter = new MyAdapter();
        viewPager.setAdapter(myAdapter);

        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * 刷新自动切换的图片，并显示
     *
     */
    public void refresh() {
        if (asyncBitmapLoader == null) {
            asyncBitmapLoader = new AsyncBitmapLoaderForNomal();
        }
        // Size stays 0 when the map is null, so the lists are just cleared and no timer starts.
        int size = 0;
        if (MediaCenter.getIns().getGuanggaoMap() != null) {
            size = MediaCenter.getIns().getGuanggaoMap().size();
        }

        GuangGaoEntity gEntity = null;
        // 删除dot
        dotLayout.removeAllViews();
        imageViews.clear();
        dots.clear();
        if (size != 0) {
            for (i = 0; i < size; i++) {

                // Entries are looked up by keys 0..size-1, and when a key maps to null, gEntity
                // keeps the entity from the previous pass.
                if (MediaCenter.getIns().getGuanggaoMap().get(i) != null) {
                    gEntity = MediaCenter.getIns().getGuanggaoMap().get(i);
                }

                // With exactly one ad no dot is added, so dots stays empty and the page listener
                // returns early.
                if (size == 1) {

                    ImageView view = new ImageView(context);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    // An image id other than -1 selects a bundled drawable, and -1 means the
                    // picture comes from imgUrl.
                    if (gEntity.getImgId() != -1) {// 假数据
                        view.setImageResource(gEntity.getImgId());
                    } else {
                        getImageBitmap(view, gEntity.getImgUrl());
                    }

                    imageViews.add(view);
                } else {
                    DotView dot = new DotView(context);
                    dot.setPadding(5, 5, 5, 5);
                    dotLayout.addView(dot);
                    dots.add(dot);

                    ImageView view = new ImageView(context);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (gEntity.getImgId() != -1) {// 假数据
                        view.setImageResource(gEntity.getImgId());
                    } else {
                        getImageBitmap(view, gEntity.getImgUrl());
                    }

                    imageViews.add(view);
                }
            }
        }
        myAdapter.notifyDataSetChanged();
        // Setting the adapter again makes the pager rebuild its pages from the new imageViews
        // list.
        viewPager.setAdapter(myAdapter);
        // A new listener forgets the old dot position, which the new dots may not have.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // Restarts the timer for the new image count.
        onStart();
    }

    private Bitmap getImageBitmap(ImageView img, String url) {
        if (asyncBitmapLoader == null) {
            asyncBitmapLoader = new AsyncBitmapLoaderForNomal();
        }
        Bitmap bitmap = null;
        // An empty url leaves the ImageView unchanged and returns null.
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        // A bitmap returned here is set at once, and the callback sets any bitmap the loader
        // delivers later.
        bitmap = asyncBitmapLoader.loadBitmap(img, url,
                new AsyncBitmapLoaderForNomal.ImageCallBack() {
                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });

        if (bitmap == null) {
            // The placeholder shows until the callback supplies the picture.
            img.setImageResource(R.drawable.photo);
        } else {
            img.setImageBitmap(bitmap);
        }
        return bitmap;
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count comes from the map, not from imageViews, so refresh() must keep the two
            // the same length.
            return MediaCenter.getIns().getGuanggaoMap() != null ? MediaCenter
                    .getIns().getGuanggaoMap().size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * 载入当前位置的图片
         */
        @Override
        public Object instantiateItem(View container, int position) {
            Object item = null;
            // Returns null for an empty list or for a position one past the end. Otherwise the
            // prebuilt ImageView is attached and is its own key for isViewFromObject.
            if (imageViews.size() != 0 && position != imageViews.size()) {

                ((ViewPager) container).addView(imageViews.get(position));
                item = imageViews.get(position);
            }
            return item;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No state is saved, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

    // 开始轮播的Activity的生命周期方法
    public void onStart() {
        // Shutting down any earlier executor first keeps repeated refresh() calls from stacking
        // timers.
        onStop();
        // With zero or one image there is nothing to cycle, so no timer runs.
        if (imageViews.size() > 1) {
            scheduledExecutorService = Executors
                    .newSingleThreadScheduledExecutor(); // 创建单线程的定时线程池
            // 当Activity显示出来后，每4秒切换一次图片显示
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, // initialDelay
                                                                              // 间隔延时
                    4, TimeUnit.SECONDS); // period 时间周期，4秒，TimeUnit.SECONDS 执行周期单位是秒
        }
    }

    // 当Activity不显示的时候停止切换
    public void onStop() {
        if (scheduledExecutorService != null) {
            // shutdown() stops further periodic runs, and the field keeps the old executor until
            // onStart() replaces it.
            scheduledExecutorService.shutdown();
        }
    }

    // 切换任务
    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (viewPager) {
                // Wraps back to the first image: with 3 images, currentItem 2 becomes (2+1)%3 = 0.
                currentItem = (currentItem + 1) % imageViews.size();
                // This runs on the executor thread, so it only posts a message and leaves the page
                // change to the Handler.
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }

    /**
     * Created without a looper argument, so it handles messages on the thread that constructs this
     * view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentItem);
        }
    };

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int oldPosition = 0;

        @Override
        public void onPageSelected(int position) {
            if (dots == null || dots.size() == 0) {
                return;
            }

            // Copying the position into currentItem makes the next automatic step continue from
            // the page the user swiped to.
            currentItem = position;
            // Resets the previously selected dot to dian1 and marks the new one with dian2.
            // oldPosition starts at 0, so the first dot is the first one reset.
            ImageView img = (ImageView) dots.get(oldPosition).findViewById(
                    R.id.img);
            img.setImageResource(R.drawable.dian1);
            img = (ImageView) dots.get(position).findViewById(R.id.img);
            img.setImageResource(R.drawable.dian2);

            oldPosition = position;
        }

        // 滑动状态改变
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        // 滑动时触发
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }

    public void destroy() {
        // Only the two lists are emptied, and stopping the timer is left to onStop().
        if (imageViews != null) {
            imageViews.clear();
        }

        if (dots != null) {
            dots.clear();
        }
    }
}
