/*
 * Turns a list of StudentInfo records into list rows that show each student's avatar, name and two
 * counts, getNumyidao and getNumqingjia. A row is inflated once and then reused through a
 * ViewHolder kept in the view's tag. Each getView call rebinds the separator, avatar, counts and
 * name from the record at that position. The adapter keeps the list reference it was given, so
 * edits to that list show only after the list view redraws.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bean.StudentInfo;
import com.example.dianmingtong.R;
import com.example.util.AsyncBitmapLoaderForNomal;

import java.util.List;

public class ChaxunAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<StudentInfo> infos;
	private AsyncBitmapLoaderForNomal loader;
	Context context;
    
	/**
	 * This swaps the backing list reference without notifying anyone, so callers must call
	 * notifyDataSetChanged afterwards or the rows keep the old data.
	 */
	public void setDatas(List<StudentInfo> datas){
		this.infos = datas;
	}
	
	public ChaxunAdapter(Context context, List<StudentInfo> infos) {
		this.inflater = LayoutInflater.from(context);
		this.infos = infos;
		this.loader = new AsyncBitmapLoaderForNomal();
		this.context = context;
	}
	
	@Override
	public int getCount() {		
		// The list must be non-null, because the list view asks for this count before it builds
		// any row.
		return infos.size();
	}

	@Override
	public Object getItem(int position) {		
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {		
		// Ids are just positions, so the same student gets a different id when rows are inserted
		// or removed before it.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views. A recycled row reuses the holder
		// cached in its tag and skips the findViewById calls.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chaxunitem, null);
			holder.ivHeader = (ImageView)convertView.findViewById(R.id.student_header_img);
			holder.tvName = (TextView)convertView.findViewById(R.id.stu_name);
			holder.yidaoitem=(TextView)convertView.findViewById(R.id.yidaoitem);
			holder.qingjiaitem=(TextView)convertView.findViewById(R.id.qingjiaitem);
			holder.ivSeperate = (ImageView)convertView.findViewById(R.id.seperate);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		//分割线
		if(position == infos.size()-1){
			// Only the last row hides its separator: with 5 students, position 4 hides it and
			// positions 0 to 3 show it.
			holder.ivSeperate.setVisibility(View.GONE);
		}else{
			// VISIBLE must be set again here because a recycled view may have been the last row
			// before and still be hidden.
			holder.ivSeperate.setVisibility(View.VISIBLE);
		}
		
		final StudentInfo info =  infos.get(position);
		//学生头像
		if(info.getDmuserInfotouxiang() != null && info.getDmuserInfotouxiang().length() > 0){
			
			// If loadBitmap returns a bitmap, it is shown at once. The callback sets whatever
			// bitmap it is later handed onto the same ImageView.
			Bitmap bmp = loader.loadBitmap(holder.ivHeader, info.getDmuserInfotouxiang(), new AsyncBitmapLoaderForNomal.ImageCallBack(){
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if(bmp != null){
				holder.ivHeader.setImageBitmap(bmp);
			}else{
				// Clearing the image stops a recycled row from showing the previous student's
				// avatar while this one loads.
				holder.ivHeader.setImageBitmap(null);
			}
		}else{
			holder.ivHeader.setImageBitmap(null);
		}
		
		// The int counts are turned into text by appending an empty string. Passing a bare int to
		// setText would be read as a string resource id.
		holder.yidaoitem.setText(info.getNumyidao()+"");
		holder.qingjiaitem.setText(info.getNumqingjia()+"");
		//学生名称
		holder.tvName.setText(info.getDmuserInfoName());
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView ivHeader;
		private TextView tvName;
		private TextView yidaoitem;
		private TextView qingjiaitem;
		private ImageView ivSeperate;
	}


	boolean selectable;

}
