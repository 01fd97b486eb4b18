/*
 * Renders each StudentInfo as a single line in the tongjiitem layout: the time text plus a status
 * label for dmstatus 1, 2 or 3, and nothing for any other value. Views are recycled through a
 * ViewHolder in the row's tag, so the layout is inflated only when no old row is offered.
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

public class XiangxiAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<StudentInfo> infos;
	Context context;

	public void setDatas(List<StudentInfo> datas) {
		this.infos = datas;
	}

	public XiangxiAdapter(Context context, List<StudentInfo> infos) {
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
		// text is reset on each bind, so an unknown status clears a recycled row instead of
		// leaving its old label.
		String text = "";
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tongjiitem, null);
			holder.textview = (TextView) convertView.findViewById(R.id.textview);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudentInfo info = infos.get(position);
		System.out.println("info.getDmstatus()-----------------"+info.getDmstatus());
		// toString is called on getTime(), so a status 1 to 3 record with a null time throws here.
		if(info.getDmstatus()==1){
			text = info.getTime().toString()+"已到校";
		}else if(info.getDmstatus()==2){
			text = info.getTime().toString()+"未到校";
		}else if(info.getDmstatus()==3){
			text = info.getTime().toString()+"请假";
		}
		holder.textview.setText(text);
		return convertView;
	}

	private class ViewHolder {
		private TextView textview;
	}

}
