/*
 * Binds a list of TeacherClassEntity rows to list items that show the course name and two image
 * buttons, dian and cha. Rows are recycled through a ViewHolder kept in the view's tag, so
 * inflation and findViewById run only when no old row is offered. A click on either button looks
 * up the course at the same position in MediaCenter's teacher class list, not in the adapter's
 * list. It then stores that course's name, position and id through SharedPreferencemanager and
 * posts a map to ClassActivity: DIANMING for dian, CHAXUN for cha.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dianmingtong.ClassActivity;
import com.example.dianmingtong.R;
import com.example.entity.TeacherClassEntity;
import com.example.util.Constants;
import com.example.util.MediaCenter;
import com.example.util.SharedPreferencemanager;

import java.util.HashMap;
import java.util.List;

public class MyclassAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TeacherClassEntity> classStr;
	private Context context;

	/**
	 * The list is kept by reference, and getCount and getItem read it directly, so a null list
	 * throws on the first call.
	 */
	public MyclassAdapter(Context context, List<TeacherClassEntity> str) {
		this.inflater = LayoutInflater.from(context);
		this.classStr = str;
		this.context = context;
	}

	@Override
	public int getCount() {
		return classStr.size();
	}

	@Override
	public Object getItem(int position) {
		return classStr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id names a different course once the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.wodebanjiitem, null);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.teacher_stu_list_item_top);
			holder.tvClassName = (TextView) convertView
					.findViewById(R.id.teacher_class_name);
			holder.dian = (ImageView) convertView.findViewById(R.id.dian);
			holder.cha = (ImageView) convertView.findViewById(R.id.cha);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding, such as a pos past the end of classStr, is printed, and the
		// row is returned unchanged, possibly still showing the previous item's text and
		// listeners.
		try {
			final TeacherClassEntity entity = classStr.get(pos);

			holder.tvClassName.setText(entity.getCourseName());
			holder.dian.setBackgroundResource(R.drawable.dian);
			holder.cha.setBackgroundResource(R.drawable.cha);
			holder.dian.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The course name and id come from MediaCenter's shared list at pos, and the
					// three preferences are written before the message is posted.
					String courseName = MediaCenter.getIns().getTeacherClass()
							.get(pos).getCourseName();
					int dmcourseId = MediaCenter.getIns().getTeacherClass()
							.get(pos).getDmcourseId();
					SharedPreferencemanager.setcourseName(courseName, context);
					SharedPreferencemanager.setcoursePosition(pos, context);
					SharedPreferencemanager.setcoursedId(dmcourseId, context);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("a", courseName);
					map.put("dmcourseId", dmcourseId + "");
					// DIANMING here and CHAXUN below carry the same map, with dmcourseId as a
					// decimal string.
					ClassActivity.sendHandlerMessage(Constants.MSG_STATUS.DIANMING, map);
				}
			});
			holder.cha.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This runs the same steps as the dian handler, but a failed lookup at pos is
					// printed instead of thrown.
					try {
						String courseName = MediaCenter.getIns()
								.getTeacherClass().get(pos).getCourseName();
						int dmcourseId = MediaCenter.getIns().getTeacherClass()
								.get(pos).getDmcourseId();
						SharedPreferencemanager.setcourseName(courseName,
								MyclassAdapter.this.context);
						SharedPreferencemanager.setcoursePosition(pos,
								MyclassAdapter.this.context);
						SharedPreferencemanager.setcoursedId(dmcourseId,
								MyclassAdapter.this.context);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("a", courseName);
						map.put("dmcourseId", dmcourseId + "");
						ClassActivity.sendHandlerMessage(Constants.MSG_STATUS.CHAXUN, map);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout layout;
		private TextView tvClassName;
		private ImageView dian;
		private ImageView cha;

	}
}
