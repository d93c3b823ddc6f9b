package com.garreno.www.gcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shows a pushed notice, its "title" and "message" extras, as a dialog; closing the dialog ends
 * the screen.
 */
public class DailogeNotice extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle msg = getIntent().getExtras();
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(msg.getString("title"))
				.setMessage(msg.getString("message"))
				.setPositiveButton("OK", null).show();
		// Set after show(), so closing by OK or by back finishes the activity and no empty screen
		// stays behind.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
	}
}
