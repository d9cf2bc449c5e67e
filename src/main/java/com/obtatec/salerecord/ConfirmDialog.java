/*
 * Builds a fresh untitled Dialog from dialog_main on each show(), filling it with the title and
 * message set beforehand and the subclass's getLiveView() inside dialog_live. Because
 * afterClickOK() runs before dismiss(), the subclass can still read its live view's input. The
 * listener is only stored here for subclasses to use.
 */
package com.obtatec.salerecord;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * Dialog on layout dialog_main: a title, a message, the live view of the subclass and the OK and
 * cancel buttons. OK calls afterClickOK() and closes the dialog, cancel only closes it.
 */
public abstract class ConfirmDialog {

	protected Context context;
	protected ConfirmListener listener;
	private String title;
	private String message;

	public ConfirmDialog(Context context) {
		this.context = context;
	}

	public void setTitle(String t) {
		title = t;
	}

	public void setMessage(String m) {
		message = m;
	}

	public void setConfirmListener(ConfirmListener l) {
		listener = l;
	}

	public abstract View getLiveView();

	public abstract void afterClickOK();

	/**
	 * Each call inflates a new layout and calls getLiveView() again; if a subclass returns a view
	 * that already has a parent, addView throws IllegalStateException.
	 */
	public void show() {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView, which Android requires for window features.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A null root means the layout's root layout params are not applied.
		View main = View.inflate(context, R.layout.dialog_main, null);
		((TextView) main.findViewById(R.id.dialog_title)).setText(title);
		((TextView) main.findViewById(R.id.dialog_message)).setText(message);
		((ViewGroup) main.findViewById(R.id.dialog_live)).addView(getLiveView());
		main.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				afterClickOK();
				dialog.dismiss();
			}
		});
		main.findViewById(R.id.dialog_cannel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(main);
		dialog.show();
	}
}
