/*
 * Turns StudentInfo records into roll-call rows, each with an avatar, a name and three status
 * buttons that write the chosen status back into the record itself. Rows reuse a ViewHolder from
 * the view tag. Each bind repaints the three buttons from getDmstatus and attaches new click and
 * long-click listeners that capture the current record and holder. Six boolean fields on the
 * adapter gate those listeners, so their state is shared by every row rather than kept per
 * student.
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

public class DianmingAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<StudentInfo> infos;
	private AsyncBitmapLoaderForNomal loader;
	Context context;
    
	/**
	 * Only the list reference is replaced. Callers must call notifyDataSetChanged afterwards for
	 * the rows to redraw.
	 */
	public void setDatas(List<StudentInfo> datas){
		this.infos = datas;
	}
	
	public DianmingAdapter(Context context, List<StudentInfo> infos) {
		this.inflater = LayoutInflater.from(context);
		this.infos = infos;
		this.loader = new AsyncBitmapLoaderForNomal();
		this.context = context;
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and cached in the tag, and recycled rows
		// reuse that holder.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dianmingstudentlistitem, null);
			holder.ivHeader = (ImageView)convertView.findViewById(R.id.student_header_img);
			holder.tvName = (TextView)convertView.findViewById(R.id.stu_name);
			holder.yidao=(ImageView)convertView.findViewById(R.id.yidao);
			holder.weidao=(ImageView)convertView.findViewById(R.id.weidao);
			holder.qingjia=(ImageView)convertView.findViewById(R.id.qingjia);
			
			holder.ivSeperate = (ImageView)convertView.findViewById(R.id.seperate);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		//分割线
		if(position == infos.size()-1){
			holder.ivSeperate.setVisibility(View.GONE);
		}else{
			// VISIBLE is restored because a recycled view may have been the last row before.
			holder.ivSeperate.setVisibility(View.VISIBLE);
		}
		
		final StudentInfo info =  infos.get(position);
		//学生头像
		if(info.getDmuserInfotouxiang() != null && info.getDmuserInfotouxiang().length() > 0){
			
			Bitmap bmp = loader.loadBitmap(holder.ivHeader, info.getDmuserInfotouxiang(), new AsyncBitmapLoaderForNomal.ImageCallBack(){
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if(bmp != null){
				holder.ivHeader.setImageBitmap(bmp);
			}else{
				// Clearing the image keeps a recycled row from showing another student's avatar.
				// The callback fills the view in if it later gets a bitmap.
				holder.ivHeader.setImageBitmap(null);
			}
		}else{
			holder.ivHeader.setImageBitmap(null);
		}
		
		
		//学生名称
		holder.tvName.setText(info.getDmuserInfoName());
		
		
		// Each row is drawn from the student's current status (1 present, 2 absent, 3 on leave,
		// -1 none), which DianmingActivity presets from the reply and the buttons below change.
		holder.yidao.setBackgroundResource(info.getDmstatus() == 1 ? R.drawable.yidao : R.drawable.yidaohui);
		// Each button is decided separately. A status of 2 lights only weidao, and a status
		// outside 1 to 3, such as -1, leaves all three grey.
		holder.weidao.setBackgroundResource(info.getDmstatus() == 2 ? R.drawable.weidao : R.drawable.weidaohui);
		holder.qingjia.setBackgroundResource(info.getDmstatus() == 3 ? R.drawable.qingjia : R.drawable.qingjiahui);
		
		// holder is assigned more than once above, so this final copy is what the anonymous
		// listeners capture. Each bind replaces the listeners left on a recycled view, so a click
		// acts on the record shown now.
		final ViewHolder holder1=holder;
		
		holder.yidao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With both flags at their starting value true, a click marks the student present
				// and greys the other two buttons. If yidaoSelectable is false, the click clears
				// the status to -1. If yidaoActive is false, the click does nothing.
				if(yidaoActive){
				if(yidaoSelectable){
					info.setDmstatus(1);
					holder1.yidao.setBackgroundResource(R.drawable.yidao);
					holder1.weidao.setBackgroundResource(R.drawable.weidaohui);
					holder1.qingjia.setBackgroundResource(R.drawable.qingjiahui);
					System.out.println("yidao-----------------1111111");
				}else{
					holder1.yidao.setBackgroundResource(R.drawable.yidaohui);
					info.setDmstatus(-1);
					System.out.println("yidao------------------1-1-1-1-1-1");;
				}
			}
			}
		});
		holder.yidao.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				// A long press flips the shared yidaoActive flag. When the flag is true, it clears
				// this student to -1 and turns off plain clicks on the present button in all rows.
				// When false, it marks this student present and turns those clicks back on. Only
				// this button's background changes.
				if(yidaoActive){
					info.setDmstatus(-1);
					holder1.yidao.setBackgroundResource(R.drawable.yidaohui);
					yidaoActive=false;
				}else{
					info.setDmstatus(1);
					holder1.yidao.setBackgroundResource(R.drawable.yidao);
					yidaoActive=true;
				}
			// Returning false leaves the long press unconsumed, so the click listener also runs on
			// release. After re-enabling, that click sets status 1 again and greys the other
			// buttons; after disabling, it does nothing.
			return false;
			}
		});
		
		
		holder.weidao.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				// This follows the same scheme as the present button, using status 2 and the
				// weidao flags.
				if(weidaoActive){
				if(weidaoSelectable){
					holder1.weidao.setBackgroundResource(R.drawable.weidao);
					holder1.yidao.setBackgroundResource(R.drawable.yidaohui);
					holder1.qingjia.setBackgroundResource(R.drawable.qingjiahui);
					info.setDmstatus(2);
					System.out.println("weidao-----------------2222222");
				}else{
					holder1.weidao.setBackgroundResource(R.drawable.weidaohui);
					info.setDmstatus(-1);
					System.out.println("weidao------------------2-2-2-2-2-2");
				}
			}
			}
		});
		holder.weidao.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// The long press flips the weidaoActive flag shared by all rows, either clearing
				// this student to -1 or setting status 2.
				if(weidaoActive){
					info.setDmstatus(-1);
					holder1.weidao.setBackgroundResource(R.drawable.weidaohui);		
					weidaoActive=false;	
				}else{
					info.setDmstatus(2);
					holder1.weidao.setBackgroundResource(R.drawable.weidao);
					weidaoActive=true;	
				}
			return false;
			}
		});
		
		
		holder.qingjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This follows the same scheme, using status 3 and the qingjia flags.
				if(qingjiaActive){
				if(qingjiaSelectable){
					holder1.qingjia.setBackgroundResource(R.drawable.qingjia);
					holder1.weidao.setBackgroundResource(R.drawable.weidaohui);
					holder1.yidao.setBackgroundResource(R.drawable.yidaohui);
					info.setDmstatus(3);
					System.out.println("qingjia-----------------3333333");
				}else{
					holder1.qingjia.setBackgroundResource(R.drawable.qingjiahui);
					info.setDmstatus(-1);
					System.out.println("qingjia------------------3-3-3-3-3-3");
				}
			}
		}});
		
		holder.qingjia.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// The long press flips the qingjiaActive flag shared by all rows, either clearing
				// this student to -1 or setting status 3.
				if(qingjiaActive){
					info.setDmstatus(-1);
					System.out.println("longclick-------------------");
					holder1.qingjia.setBackgroundResource(R.drawable.qingjiahui);	
			    	qingjiaActive=false;
				}else{
					info.setDmstatus(3);
					System.out.println("longclick-------------------");
					holder1.qingjia.setBackgroundResource(R.drawable.qingjia);
					qingjiaActive=true;	
				}
			return false;
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView ivHeader;
		private ImageView yidao;
		private ImageView weidao;
		private ImageView qingjia;
		private TextView tvName;
		private ImageView ivSeperate;
	}

	/**
	 * These are package-private, so other classes in this package can switch a button from setting
	 * its status to clearing it.
	 */
	boolean yidaoSelectable=true;
	boolean weidaoSelectable=true;
	boolean qingjiaSelectable=true;
	// toggled by long clicks; while false, plain clicks on that button do nothing
	boolean yidaoActive=true;
	/**
	 * These flags live on the adapter, so a long press on one student's button changes click
	 * behaviour in every row.
	 */
	boolean weidaoActive=true;
	boolean qingjiaActive=true;
}
