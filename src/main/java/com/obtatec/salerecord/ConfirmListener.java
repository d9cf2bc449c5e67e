/*
 * ConfirmDialog only stores it; callers give index and obj their meaning.
 */
package com.obtatec.salerecord;

/**
 * Told when the OK button of a ConfirmDialog is clicked.
 */
public interface ConfirmListener {
	public void onConfirmClick(int index, Object obj);
}
