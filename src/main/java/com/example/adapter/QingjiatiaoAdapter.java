/*
 * Shows one text line per StudentInfo. Only entries with dmstatus 3 get text, built from course
 * name, user name and time, and every other entry gets an empty line. setDatas swaps the backing
 * list without notifying the view, so the caller has to trigger the refresh.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.bean.StudentInfo;
import com.example.dianmingtong.R;

import java.util.List;

public class QingjiatiaoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<StudentInfo> infos;
	Context context;

	public void setDatas(List<StudentInfo> datas) {
		this.infos = datas;
	}

	public QingjiatiaoAdapter(Context context, List<StudentInfo> infos) {
		this.inflater = LayoutInflater.from(context);
		this.infos = infos;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// text starts empty on every bind, so a recycled row never keeps the previous row's
		// message.
		String text = "";
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.qingjiatiaoitem, null);
			holder.qingjiatiaotextview = (TextView) convertView.findViewById(R.id.qingjiatiaotextview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudentInfo info = infos.get(position);
		System.out.println("info.getDmstatus()-----------------"+info.getDmstatus());
		// For example, dmstatus 3 joins the course name, 的, the user name, 在, the time and 请假.
		// Status 1 or 2 leaves the row blank.
		if(info.getDmstatus()==3){
			text = info.getDmcourseName()+"的"+info.getDmuserInfoName()+"在"+info.getTime()+"请假";
		}
		
		holder.qingjiatiaotextview.setText(text);
		return convertView;
	}

	private class ViewHolder {
		private TextView qingjiatiaotextview;
	}
}
