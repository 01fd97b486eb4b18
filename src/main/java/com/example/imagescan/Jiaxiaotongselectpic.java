package com.example.imagescan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dianmingtong.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地图片按文件夹分组显示；点一个文件夹进JiaxiaotongselectpicToShowImageActivity选图，
 * 选好的结果("paths")原样返回给调用者。
 */
public class Jiaxiaotongselectpic extends Activity implements OnClickListener {
	private static final int SHOW_IMAGE = 1;
	private Button back;
	private GridView mGroupGridView;
	/** 文件夹路径 -> 其中的图片路径 */
	private HashMap<String, ArrayList<String>> mGruopMap = new HashMap<String, ArrayList<String>>();
	/** 文件夹路径，按首次出现的顺序 */
	private List<String> groups = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_mainpic);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		mGroupGridView = (GridView) findViewById(R.id.main_grid);

		getImages();
		mGroupGridView.setAdapter(new GroupAdapter());
		mGroupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Jiaxiaotongselectpic.this, JiaxiaotongselectpicToShowImageActivity.class);
				intent.putStringArrayListExtra("data", mGruopMap.get(groups.get(position)));
				startActivityForResult(intent, SHOW_IMAGE);
			}
		});
	}

	/** 读出手机里的图片，按所在文件夹分组 */
	private void getImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			String parent = new File(path).getParent();
			if (!mGruopMap.containsKey(parent)) {
				mGruopMap.put(parent, new ArrayList<String>());
				groups.add(parent);
			}
			mGruopMap.get(parent).add(path);
		}
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SHOW_IMAGE && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private class GroupAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(Jiaxiaotongselectpic.this).inflate(R.layout.grid_group_item, null);
			}
			String group = groups.get(position);
			List<String> images = mGruopMap.get(group);
			((TextView) convertView.findViewById(R.id.group_title)).setText(new File(group).getName());
			((TextView) convertView.findViewById(R.id.group_count)).setText("(" + images.size() + ")");
			((ImageView) convertView.findViewById(R.id.group_image)).setImageBitmap(ChildAdapter.decodeSmall(images.get(0)));
			return convertView;
		}
	}
}
