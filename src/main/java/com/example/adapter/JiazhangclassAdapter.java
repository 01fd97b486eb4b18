/*
 * Turns a list of TeacherClassEntity records into rows that show a course name and a delete
 * button, reusing a ViewHolder stored in each view's tag. Tapping the delete button looks up the
 * course at that position in MediaCenter's teacher class list. It saves the course's name,
 * position and id in shared preferences. It then passes them in a map to JiazhangClassActivity's
 * static sendHandlerMessage under the TUIBAN status.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dianmingtong.JiazhangClassActivity;
import com.example.dianmingtong.R;
import com.example.entity.TeacherClassEntity;
import com.example.util.Constants;
import com.example.util.MediaCenter;
import com.example.util.SharedPreferencemanager;

import java.util.HashMap;
import java.util.List;

public class JiazhangclassAdapter extends BaseAdapter {
	private LayoutInflater inflater;
    private List<TeacherClassEntity> classStr;
    private Context context;
	
	public JiazhangclassAdapter(Context context, List<TeacherClassEntity> str) {
		inflater = LayoutInflater.from(context);
		classStr = str;
		this.context=context;
	}
	
	@Override
	public int getCount() {	
		// The list must be non-null, and its size sets the row count.
		return classStr.size();
	}

	@Override
	public Object getItem(int arg0) {		
		return classStr.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int pos, View contertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A new row caches its child views in a holder in the tag, and recycled rows read that
		// holder back.
		if(contertView == null){
			holder = new ViewHolder();
			contertView = inflater.inflate(R.layout.jiazhangbanjiitem, null);
			holder.layout = (RelativeLayout) contertView.findViewById(R.id.teacher_stu_list_item_top);
			holder.tvClassName = (TextView) contertView.findViewById(R.id.teacher_class_name);
	        holder.shan=(ImageView) contertView.findViewById(R.id.shan);
			holder.reddian=(ImageView) contertView.findViewById(R.id.reddian);
			contertView.setTag(holder);
		}else{
			holder = (ViewHolder) contertView.getTag();
		}
		// Binding errors are printed and the row is returned as it is, so it may still show a
		// recycled row's course. The click handler runs later, outside this try.
		try {
	         final TeacherClassEntity entity = classStr.get(pos);
			 holder.tvClassName.setText(entity.getCourseName()); 
			 holder.shan.setBackgroundResource(R.drawable.shanchu);
			 holder.shan.setOnClickListener(new View.OnClickListener() {
				 
				 
				@Override
				public void onClick(View v) {
					// Course data comes from MediaCenter's list rather than classStr, so both
					// lists must hold the same courses in the same order for pos to pick the right
					// one.
					final String courseName = MediaCenter.getIns().getTeacherClass()
							.get(pos).getCourseName();
					final int dmcourseId = MediaCenter.getIns()
							.getTeacherClass().get(pos).getDmcourseId();
					SharedPreferencemanager.setcourseName(courseName, context);
					SharedPreferencemanager.setcoursePosition(pos, context);
					SharedPreferencemanager.setcoursedId(dmcourseId,context);
					// The id goes in as text, so a course id of 42 is stored as "42" next to the
					// course name under key "a".
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("a", courseName);
					map.put("dmcourseId", dmcourseId + "");// 班级ID

					JiazhangClassActivity.sendHandlerMessage(Constants.MSG_STATUS.TUIBAN, map); // 点击删除班级按钮
					
					}
			});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contertView;
	}
	 private class ViewHolder{
		    private RelativeLayout layout;
		    private ImageView shan;
		    private ImageView reddian;
		    private TextView tvClassName;
		    
		}

}
