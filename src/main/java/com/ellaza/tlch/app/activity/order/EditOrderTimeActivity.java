/*
 * Lists today's delivery slots in half-hour steps, starting after the current time, and returns
 * the tapped slot as the freightTime result.
 */
package com.ellaza.tlch.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.tlch.R;
import com.ellaza.tlch.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 功能：选择送达时间（今天，从现在起每半小时一档），以"freightTime"回传
 */
public class EditOrderTimeActivity extends BaseActivity {
	public static final String KEY_TIME = "freightTime";

	private ListView listView;
	private List<String> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_order_time);
		initNav("送达时间");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data = new Intent();
				data.putExtra(KEY_TIME, mData.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<String>();
		// 从下一个整点或半点开始，到今天结束
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_YEAR);
		// Zeroing seconds and milliseconds makes each step land exactly on a boundary, so every
		// entry formats as hh:00 or hh:30.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Moves to the next half-hour boundary. At 14:10 it adds 20 to reach 14:30, and at exactly
		// 14:30 it adds 30 to reach 15:00, so the current slot is never offered.
		c.add(Calendar.MINUTE, 30 - c.get(Calendar.MINUTE) % 30);
		// Stops once the calendar rolls into the next day. From 23:30 on, the first step already
		// lands on tomorrow, so the list is empty.
		while (c.get(Calendar.DAY_OF_YEAR) == day) {
			mData.add(String.format(Locale.CHINA, "%02d:%02d",
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
			c.add(Calendar.MINUTE, 30);
		}
		listView.setAdapter(new ArrayAdapter<String>(mContext,
				R.layout.view_order_time_item, R.id.TextView_time, mData));
	}
}
