/*
 * Reads the DO extra from its launch intent, prints a console line when the extra equals cover,
 * and finishes at once without showing a screen.
 */
package com.allerel.devotional;

import android.app.Activity;
import android.os.Bundle;

public class NotificationPlayerControl extends Activity {
	
	
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Bundle intentExtras = getIntent().getExtras();
	    String action = (String)intentExtras.get("DO");
	    if(action.equals("cover"))
	    {
	    	System.out.println("Cover >>>>>>>>>>>>>>>>>>>>> ");
	    }
	    
	   	finish();
	  }
	 
	 @Override
	  public void onDestroy() {
	    super.onDestroy();

	  }
	
}
