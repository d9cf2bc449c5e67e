package com.obtatec.salerecord;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Confirm dialog with one text field whose text is passed to the listener.
 */
public class SingleInputDialog extends ConfirmDialog{

	protected EditText singleInput;
	protected String defaultText;

	public SingleInputDialog(Context context) {
		super(context);
	}

	@Override
	public View getLiveView() {
		View lv = View.inflate(context, R.layout.dialog_single_input, null);
		singleInput = lv.findViewById(R.id.dialog_single_input);
		// The default text is applied only when the view is inflated, so set it beforehand.
		singleInput.setText(defaultText);
		return lv;
	}

	@Override
	public void afterClickOK() {
		// Always reports index 0 with the current field text.
		listener.onConfirmClick(0, singleInput.getText().toString());
	}
	
	public void setDefaultText(String t){
		defaultText = t;
	}
	
	

}
