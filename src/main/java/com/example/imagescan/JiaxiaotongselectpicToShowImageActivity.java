/*
 * Shows the image paths passed in the "data" extra in a grid through ChildAdapter and returns the
 * user's choice to the caller. Only one picture may be picked: with several selected it shows a
 * warning and stays open, with none it does nothing, and with exactly one it sets RESULT_OK with
 * that path under "list", "paths" and "count" and finishes.
 */
package com.example.imagescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.example.dianmingtong.R;
import com.example.util.TipsToast;

import java.util.ArrayList;
import java.util.List;

public class JiaxiaotongselectpicToShowImageActivity extends Activity
		implements OnClickListener {

	private Button back, sure;

	private GridView mGridView;
	private ChildAdapter adapter;
	private List<String> list;
	int count;

	/**
	 * Static, so every instance of this screen shares one toast.
	 */
	private static TipsToast tipsToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_image_activity);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.child_grid);

		getIntent().getExtras();
		// Null when the caller supplied no such extra; the adapter receives this same list object.
		list = getIntent().getStringArrayListExtra("data");

		adapter = new ChildAdapter(this, list, mGridView);
		mGridView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.sure:
			System.out.println("------------点击了确定键------------");
			// getSelectItems yields positions into list rather than paths, and its size decides
			// which branch runs.
			count = adapter.getSelectItems().size();
			if (count > 1) {
				showTips(R.drawable.tips_warning, "只能选择一张图片");
			}
			// True only for a count of 1, so paths and list2 each hold a single element.
			if (count > 0 && count <= 1) {
				String[] paths = new String[count];
				java.util.ArrayList<String> list2 = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					paths[i] = list.get(adapter.getSelectItems().get(i));
					// Reads the path again from the intent's "data" extra, the same source as
					// list, so both result extras carry the same value.
					list2.add(getIntent().getStringArrayListExtra("data").get(
							adapter.getSelectItems().get(i)));
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra("list", list2);
				intent.putExtra("paths", paths);
				intent.putExtra("count", count);
				System.out
						.println("JiaxiaotongselectpicToShowImageActivity---------list--------"
								+ list2);
				System.out.println("JiaxiaotongselectpicToShowImageActivity---------paths--------"
						+ paths);
				// The caller gets this through onActivityResult; the back button finishes without
				// setting a result, leaving the default RESULT_CANCELED.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	private void showTips(int iconResId, String tips) {
		if (tipsToast != null) {
			if (android.os.Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(getApplication()
					.getBaseContext(), tips, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}
}
