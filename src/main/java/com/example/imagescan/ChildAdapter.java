package com.example.imagescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.dianmingtong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个相册里的图片，每张带一个勾选框；getSelectItems()返回勾上的位置。
 */
public class ChildAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;
	/** 位置 -> 是否勾选 */
	private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();

	public ChildAdapter(Context context, List<String> list, GridView gridView) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_child_item, null);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.child_image);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectMap.put(position, ((CheckBox) v).isChecked());
			}
		});
		holder.mCheckBox.setChecked(mSelectMap.containsKey(position) ? mSelectMap.get(position) : false);
		holder.mImageView.setImageBitmap(decodeSmall(list.get(position)));
		return convertView;
	}

	/** 勾选的位置 */
	public List<Integer> getSelectItems() {
		List<Integer> selectItems = new ArrayList<Integer>();
		for (Map.Entry<Integer, Boolean> entry : mSelectMap.entrySet()) {
			if (entry.getValue()) {
				selectItems.add(entry.getKey());
			}
		}
		return selectItems;
	}

	/** 缩小读取图片，边长约200像素 */
	static Bitmap decodeSmall(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, options);
	}

	private class ViewHolder {
		private ImageView mImageView;
		private CheckBox mCheckBox;
	}
}
