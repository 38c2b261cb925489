package com.allerel.devotional.json.internal;

import android.content.Context;

/** The cached JSON file in the app's files folder. */
public class ReadWriteJsonFileUtils {

	public static final String FILE_NAME = "data.json";

	public Context context;

	public ReadWriteJsonFileUtils(Context context) {
		this.context = context;
	}

	public void deleteFile() {
		context.deleteFile(FILE_NAME);
	}
}
