/*
 * Inflates the dot_view layout into this LinearLayout, making one page-indicator dot that the ad
 * pager adds for each image.
 */
package com.example.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.dianmingtong.R;

/**
 * 广告图片切换圆点
 */
public class DotView extends LinearLayout {

    public DotView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dot_view, this);
    }
}
