/*
 * Touch handler for the refill save control. Pressing fades the view out. Releasing fades it back
 * in and, when the form's discount is not -1, validates the quantity field, writes the medicine
 * with the new quantity to the database, sends a pills update for the linked reminder if there is
 * one, and finishes the activity. Down and up events are consumed; others are passed on.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.ViewUtils;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.reminder.modal.PillsUpdateTask;

class RefillTouchListener implements View.OnTouchListener {

	final RefillActivity activity;
	RefillTouchListener(RefillActivity refillActivity) {
		this.activity = refillActivity;
	}
	
	@Override
	public boolean onTouch (View v, MotionEvent event) {
		
		boolean status = false;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			
			ViewUtils.fadeOut(v, null);
			
			status = true;
		}
		
		else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			
			v.getId();
			
			ViewUtils.fadeIn(v, null);
			
			// A discount of -1 makes a release do nothing beyond the fade-in.
			if (activity.refillForm.getDiscount() != -1) {
				
				if (!isValidQuantity()) {
					activity.showError("Invalid  Value");
				}
				
				else {
				
					// Every field is copied from the refill form except the last argument, the
					// parsed quantity input; price and generic name are set afterwards because the
					// constructor does not take them.
					MedicineReminder updatedMedicine = new MedicineReminder(activity.refillForm.getId()
							, activity.refillForm.getMedicineName(),activity.refillForm.getSource(), activity.refillForm.getQuantity(), activity.refillForm.getTakenCount(),
							activity.refillForm.getSkipCount(),activity.refillForm.getStartTime(), activity.refillForm.getEndTime(),
							activity.refillForm.getDose(), activity.refillForm.getComposition() ,  activity.refillForm.getPackSize() , activity.refillForm.getUnitName(),Float.parseFloat(activity.quantityInput.getText().toString()));
					updatedMedicine.price = activity.refillForm.price;
					updatedMedicine.genericName = activity.refillForm.genericName;
					activity.dbHelper.updateMedicine(updatedMedicine);
					
					// -1 means no linked reminder. Otherwise the reminder is looked up for the
					// stored user id, and its time is sent together with the updated medicine.
					if(activity.reminderId != -1){
						String userID = AppPrefs.getString2(activity.getApplicationContext(), "id", "");
						Log.v(activity.logTag, "userID " + userID);
						ReminderDose reminder = activity.dbHelper.getReminderByIdAndUser(activity.reminderId, userID);
						PillsUpdateTask task = new PillsUpdateTask(activity);
						task.sendPillsUpdate(reminder.getTime(), updatedMedicine);
					}
					
					activity.finish();
				}
			}
			
			status = true;
		}
	
		return status;
		
	}	

	/**
	 * True only for a number strictly above minQuantity. For example, with minQuantity 0, "0" and
	 * "abc" fail and "0.5" passes.
	 */
	private boolean isValidQuantity() {
		try {
			return !(Float.parseFloat(activity.quantityInput.getText().toString()) <= activity.minQuantity);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
