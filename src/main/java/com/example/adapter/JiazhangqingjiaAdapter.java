/*
 * Turns a list of TeacherClassEntity records into rows that show only the course name. A new row
 * is inflated and its views are cached in a ViewHolder in the tag, and recycled rows reuse that
 * holder. Any error during binding is printed and the row is returned unchanged.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dianmingtong.R;
import com.example.entity.TeacherClassEntity;

import java.util.List;

public class JiazhangqingjiaAdapter extends BaseAdapter {
	private LayoutInflater inflater;
    private List<TeacherClassEntity> classStr;
    private Context context;

	public JiazhangqingjiaAdapter(Context context, List<TeacherClassEntity> str) {
		inflater = LayoutInflater.from(context);
		classStr = str;
		this.context = context;
	}

	@Override
	public int getCount() {	
		// The list must be non-null, and its size is the row count.
		return classStr.size();
	}

	@Override
	public Object getItem(int arg0) {		
		return classStr.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are positions, so they shift when the list changes.
		return arg0;
	}

	@Override
	public View getView(int pos, View contertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (contertView == null) {
			holder = new ViewHolder();
			contertView = inflater.inflate(R.layout.jiazhangqingjiaitem, null);
			holder.layout = (RelativeLayout) contertView
					.findViewById(R.id.teacher_stu_list_item_top);
			holder.tvClassName = (TextView) contertView
					.findViewById(R.id.teacher_class_name);
			contertView.setTag(holder);
		} else {
			holder = (ViewHolder) contertView.getTag();
		}
		// If the lookup or setText throws, a recycled row keeps showing the course name it had
		// before.
		try {
			TeacherClassEntity entity = classStr.get(pos);
			holder.tvClassName.setText(entity.getCourseName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return contertView;
	}
	 private class ViewHolder{
  	    private RelativeLayout layout;
  	    
  	    private TextView tvClassName;
  	}	  

}
