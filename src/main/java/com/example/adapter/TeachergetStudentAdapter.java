/*
 * Binds StudentInfo entries to rows with an avatar, a name, delete and phone buttons and a
 * separator line. Avatars go through AsyncBitmapLoaderForNomal. A bitmap returned at once is shown
 * directly; otherwise the image is cleared and the callback sets it later. Clicks post the row's
 * StudentInfo to StudentlistActivity's handler. setDatas replaces the list without notifying, so
 * refreshing is left to the caller.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bean.StudentInfo;
import com.example.dianmingtong.R;
import com.example.dianmingtong.StudentlistActivity;
import com.example.util.AsyncBitmapLoaderForNomal;
import com.example.util.Constants;

import java.util.List;

/**
 * 
 * 描述： 老师端班级管理时获取该班级对应的学生列表
 * 
 * 
 */
public class TeachergetStudentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<StudentInfo> infos;
	/**
	 * A single loader is created per adapter and shared by every row it binds.
	 */
	private AsyncBitmapLoaderForNomal loader;// 头像

	public void setDatas(List<StudentInfo> datas) {
		this.infos = datas;
	}

	public TeachergetStudentAdapter(Context context, List<StudentInfo> infos) {
		this.inflater = LayoutInflater.from(context);
		this.infos = infos;
		loader = new AsyncBitmapLoaderForNomal();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.teacher_student_list_item,
					null);
			holder.ivHeader = ((ImageView) convertView
					.findViewById(R.id.student_header_img));
			holder.tvName = ((TextView) convertView.findViewById(R.id.stu_name));
			holder.stu_del = (ImageView) convertView.findViewById(R.id.stu_del);
			holder.ivSeperate = ((ImageView) convertView
					.findViewById(R.id.seperate));
			holder.dianhua = (ImageView) convertView.findViewById(R.id.dianhua);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The separator is hidden only under the last row. With 5 students, position 4 hides it
		// and positions 0 to 3 show it. Visibility is set both ways because recycled rows keep
		// their old state.
		if (position == infos.size() - 1) {
			holder.ivSeperate.setVisibility(View.GONE);
		} else {
			holder.ivSeperate.setVisibility(View.VISIBLE);
		}

		final StudentInfo info = infos.get(position);

		if (info.getDmuserInfotouxiang() != null
				&& info.getDmuserInfotouxiang().length() > 0) {
			// loadBitmap gets the row's ImageView and a callback. A non-null return is used as a
			// bitmap that is already available.
			Bitmap bmp = loader.loadBitmap(holder.ivHeader,
					info.getDmuserInfotouxiang(),
					new AsyncBitmapLoaderForNomal.ImageCallBack() {

						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if (bmp != null) {
				holder.ivHeader.setImageBitmap(bmp);
			} else {
				// Clearing the image keeps a recycled row from showing the previous student's
				// avatar while the new one loads.
				holder.ivHeader.setImageBitmap(null);
			}
		} else {
			// A null or empty avatar URL leaves the row with no image.
			holder.ivHeader.setImageBitmap(null);
		}
		holder.tvName.setText(info.getDmuserInfoName());
		holder.stu_del.setImageResource(R.drawable.shanchu);
		holder.dianhua.setImageResource(R.drawable.dianhua);

		// Both listeners capture this row's info, so they are reset on every bind. stu_del sends
		// DELETE_STUDENT and dianhua sends CALL_PHONE, each with that StudentInfo.
		holder.stu_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StudentlistActivity.sendHandlerMessage(Constants.MSG_STATUS.DELETE_STUDENT, info);
			}
		});

		holder.dianhua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StudentlistActivity.sendHandlerMessage(Constants.MSG_STATUS.CALL_PHONE, info);
			}

		});
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row so that rebinding skips the lookups.
	 */
	private class ViewHolder {
		private ImageView ivHeader;
		private TextView tvName;
		private ImageView ivSeperate;
		private ImageView stu_del;
		private ImageView dianhua;

	}

}
