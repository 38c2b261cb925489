package com.allerel.devotional.musicquality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.allerel.devotional.Config1;

/**
 * Lists the streaming qualities; the one picked goes back to MusicQualityActivity as extra "quality".
 * The download and equaliser screens list their own keys the same way.
 */
public class StreamQualityActivity extends AppCompatActivity {
	public String[] keys = { "Auto", "High", "Medium", "Low" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] texts = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
			texts[i] = Config1.QualityKeyValues(this, keys[i]);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("quality", keys[position]));
				finish();
			}
		});
		setContentView(list);
	}
}
