package com.example.dianmingtong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单容器：第一个子View是菜单，第二个子View是主内容。
 * 在内容上向右拖动超过50dp打开菜单，向左拖动超过50dp关闭。
 */
public class SlideHolder extends FrameLayout {
	private boolean isOpen = false;
	private float downX, downY;
	private int touchSlop;
	private float huadongjuli;// 打开/关闭需要拖动的距离

	public SlideHolder(Context context) {
		this(context, null);
	}

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		huadongjuli = 50 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 菜单先隐藏，只有打开时才能点击
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (isOpen) {
			getChildAt(1).setTranslationX(Math.min(getChildAt(0).getWidth(), getWidth() * 4 / 5));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// 关着时只拦截向右拖动，开着时只拦截向左拖动
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && (isOpen ? dx < 0 : dx > 0)) {
				huadong(dx);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			huadong(ev.getX() - downX);
			break;
		}
		return true;
	}

	private void huadong(float dx) {
		if (dx > huadongjuli && !isOpen) {
			isOpen = true;
			getChildAt(0).setVisibility(View.VISIBLE);
			getChildAt(1).setTranslationX(Math.min(getChildAt(0).getWidth(), getWidth() * 4 / 5));
		} else if (dx < -huadongjuli && isOpen) {
			isOpen = false;
			getChildAt(0).setVisibility(View.INVISIBLE);
			getChildAt(1).setTranslationX(0);
		}
	}
}
