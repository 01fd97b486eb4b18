package com.example.dianmingtong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * @description 第一次运行的引导页，最后一页的按钮进入未登录首页
 */
public class Yingdaoye extends Activity {
	private ViewPager guidePages;
	private ViewGroup viewGroup;
	private Button jinrubu;
	private ArrayList<View> pageViews;
	private ImageView[] imageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.yingdaoye);
		guidePages = (ViewPager) findViewById(R.id.guidePages);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
		jinrubu = (Button) findViewById(R.id.jinrubu);

		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.yi, null));
		pageViews.add(inflater.inflate(R.layout.er, null));
		pageViews.add(inflater.inflate(R.layout.san, null));
		pageViews.add(inflater.inflate(R.layout.si, null));

		// 页面下方的圆点
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			imageViews[i] = new ImageView(this);
			imageViews[i].setPadding(5, 5, 5, 5);
			imageViews[i].setImageResource(i == 0 ? R.drawable.dian2 : R.drawable.dian1);
			viewGroup.addView(imageViews[i]);
		}

		guidePages.setAdapter(new GuidePageAdapter());
		guidePages.setOnPageChangeListener(new GuidePageChangeListener());
		jinrubu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Yingdaoye.this, WeidenglumainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i].setImageResource(i == position ? R.drawable.dian2 : R.drawable.dian1);
			}
			// 最后一页才显示进入按钮
			jinrubu.setVisibility(position == pageViews.size() - 1 ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
}
