/*
 * Callback that receives a selected item's integer position.
 */
package com.velvivo.healthmobile.medicine.reminder.modal;

public interface OnSelectedListener {
	public void onSelected(int position);
}
