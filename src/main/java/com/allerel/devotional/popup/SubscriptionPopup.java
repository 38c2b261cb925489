package com.allerel.devotional.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the subscription alert of extras "title", "msg" and "button"; the button closes it (billing answers
 * unpaid, so it grants no subscription).
 */
public class SubscriptionPopup extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		TextView msg = new TextView(this);
		msg.setText(getIntent().getStringExtra("msg"));
		Button button = new Button(this);
		button.setText(getIntent().getStringExtra("button"));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(msg);
		layout.addView(button);
		setContentView(layout);
	}
}
