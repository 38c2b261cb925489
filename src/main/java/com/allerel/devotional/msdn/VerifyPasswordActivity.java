/*
 * Reads from the intent extras whether the previous screen verified an e-mail or a mobile number,
 * shows that address as the title, and on the verify button sends the typed code to
 * Signin_upApi.loginApi with action "verify". The extras "isFirstLogin" and "xid" are passed along
 * with the code.
 */
package com.allerel.devotional.msdn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.allerel.devotional.R;

/**
 * Takes the code the server sent for xid to the number or e-mail MsisdnAllCountryActivity verified and
 * finishes the sign-in with it.
 */
public class VerifyPasswordActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_password);
		final Intent in = getIntent();
		final boolean isEmail = in.getBooleanExtra("isEmail", false);
		// The extra read depends on isEmail. An e-mail sign-in reads "email" and sets number to
		// "_"; a mobile sign-in reads "mobileNumber" and sets email to "_".
		final String email = isEmail ? in.getStringExtra("email") : "_";
		final String number = isEmail ? "_" : in.getStringExtra("mobileNumber");
		setTitle(isEmail ? email : number);
		findViewById(R.id.button_verify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box is read at click time, and an empty box is passed on as "" without a
				// check here.
				String code = ((EditText) findViewById(R.id.edit_code)).getText().toString();
				// The sign-in type is 1 for e-mail, otherwise Signin_upApi.viamobileNumber, and
				// the extras are read from the intent again on each click.
				new Signin_upApi(VerifyPasswordActivity.this).loginApi(VerifyPasswordActivity.this, "verify",
						isEmail ? 1 : Signin_upApi.viamobileNumber, email, "_", "_", "_", number, code, true,
						in.getBooleanExtra("isFirstLogin", false), in.getStringExtra("xid"), null, null, true, false, false, "0", "0");
			}
		});
	}
}
