/*
 * Displays a notice screen. The text comes from the "showContent" intent extra, or otherwise from
 * the success-notice content in GlobalInfo's sale settings. Literal backslash-n pairs in the text
 * become line breaks. A Runnable and a Handler are also declared that would close the screen two
 * seconds after MY_ENG_FINISH is sent.
 */
package com.obtatec.salerecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows a notice text with an OK button that closes the screen.
 */
public class Notice extends Activity {
	private static final String TAG = "Sale Notice";
	private static final int MY_ENG_FINISH = 0;
	private Thread thread = null;
	/**
	 * This sleeps two seconds off the UI thread and then asks mHandler to finish the activity
	 * through MY_ENG_FINISH.
	 */
	private Runnable mWaitTask = new Runnable() {
		public void run() {
			try {
				Thread.sleep(2000);
				Message msg = new Message();
				msg.what = MY_ENG_FINISH;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				Log.d(TAG,"Notice mWaitTask error "+e);
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		Intent intent = this.getIntent();
		String str_show = null;
		if(intent != null && intent.getExtras() != null){
			str_show = intent.getExtras().getString("showContent");
		}
		if(str_show != null){
			TextView txt_show = findViewById(R.id.txt_show);
			// This turns the two characters backslash and n into a real newline, so "Thanks\nBye"
			// shows as two lines.
			str_show = str_show.replace("\\n", "\n");
			txt_show.setText(str_show);
		}
		else{
			TextView txt_show = findViewById(R.id.txt_show);
			// The cast holds because the app's Application class is GlobalInfo.
			GlobalInfo gbi = (GlobalInfo)getApplicationContext();
			SendSetting ss = gbi.getSendSettings();
			// Without sale settings the text is empty, and OK still closes the screen.
			if(ss != null)
				str_show = ss.getSendsucnotice_content();
			if(str_show != null)
			    str_show = str_show.replace("\\n", "\n");
			txt_show.setText(str_show);
		}
		Button btn_ok = findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private class EventHandler extends Handler {
		public EventHandler() {
		}

		public EventHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Only MY_ENG_FINISH is acted on. Exceptions are logged so that they do not escape the
		 * looper.
		 */
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MY_ENG_FINISH:
					finish();
					break;
				
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				Log.i(TAG, "handleMessage error : " + e.getMessage());
			}
		}
	}
	
	private EventHandler mHandler;
}
