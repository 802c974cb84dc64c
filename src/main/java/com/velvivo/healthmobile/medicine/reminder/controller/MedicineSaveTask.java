/*
 * Background save step for the reminder form. For a new medicine (id -1) it only switches the
 * fragment to its new state. For an existing medicine it loads the record and builds a
 * slash-separated update path from its info id, source, a reminder time and the friend id, then
 * sends that path through the fragment's request sender. It then sets the medicine's delete flag
 * to "1", cancels the alarm, pending intent and notification of each of its reminders, deletes
 * future reminders and shows the saved state. onPostExecute closes the progress dialog, navigates
 * away and reports the outcome with a toast and a tracker event.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.calendar.CalendarActivity;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medicine.modal.AlarmReceiver;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

class MedicineSaveTask extends AsyncTask<Integer, Void, Object> {
	final ReminderFragment fragment;
	MedicineSaveTask(ReminderFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	protected Object doInBackground(Integer... arg0) {
		// -1 means the form is creating a medicine; no database or network work happens on this
		// path.
		if (fragment.medicineId == -1) {
			fragment.showNewState();
		}
		// Online Update
		else {
			try{
				MedicineDatabaseHelper db = new MedicineDatabaseHelper(fragment.getActivity());
				MedicineReminder medicine = db.getMedicineById(String.valueOf(fragment.medicineId));
				
				Log.v(ReminderFragment.TAG, "Medicine Name " + medicine.getMedicineName());
				Log.v(ReminderFragment.TAG, "Dose " + medicine.getDose());
				Log.v(ReminderFragment.TAG, "Unit " + medicine.getComposition());
				Log.v(ReminderFragment.TAG, "Start Date " + medicine.getExtraThree());
				Log.v(ReminderFragment.TAG, "End Date " + medicine.getEndTime());
				Log.v(ReminderFragment.TAG, "Source " + medicine.getExtraOne());
				
				Log.v(ReminderFragment.TAG, "Medicine Info ID " + medicine.getExtraTwo());
				
				// Stored in a static field of the fragment, so any later reader sees the source of
				// the last medicine saved.
				ReminderFragment.medicineSource = medicine.getExtraOne();
				
				// The fragment's static hour and minute are joined and reformatted. For example,
				// 14 and 5 give "14:5", which parses as 14:05 and formats as "02:05 PM" in an
				// English locale.
				String timeOFreminder=ReminderFragment.hour.toString() + ":" + ReminderFragment.minute.toString();
				SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
				SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
				String str12HrFormat = sdf.format(sdf1.parse(timeOFreminder));
				Log.v(ReminderFragment.TAG,"str12HrTime " + str12HrFormat);
				
				
				String dateInformat=null;
				
				// The start date is read from the medicine's third extra field and converted by
				// ReminderFragment.convertDate using the two patterns below.
				String dateString = medicine.getExtraThree().toString().trim();
			    
				String dateInputPattern = "dd/mm/yyyy";
				String dateOutputPattern = "yyyy-mm-dd";
				String medData1 = null;

					dateInformat = ReminderFragment.convertDate(dateString, dateInputPattern, dateOutputPattern);
				
				Log.v(ReminderFragment.TAG, "dateInformat "+ dateInformat);

				Log.v(ReminderFragment.TAG, "med_Friend_ID " + fragment.medFriendId);
				
				
				// The request, the reminder cleanup and the saved state all run only when the
				// formatted time is not "0:0".
				if(str12HrFormat.equalsIgnoreCase("0:0"))
				{
					Log.v(ReminderFragment.TAG,"Inside when time is 0:0");
				}
				else 
				{

					
		      // Source "A" sends the 12-hour time alone; any other source sends the converted
		      // start date, a space and the raw 24-hour time. For example, info id 12, source "A",
		      // 02:05 PM and friend id 7 give "12/A/02:05 PM/7".
		      if(medicine.getExtraOne().equalsIgnoreCase("A"))
			  {
						
						medData1 = medicine.getExtraTwo().toString().trim() +"/"+ medicine.getExtraOne().toString().trim() + "/"
								+str12HrFormat + "/"+ fragment.medFriendId;
						
						Log.v(ReminderFragment.TAG, "medData " + medData1);

			  }
					else{
						medData1 = medicine.getExtraTwo().toString().trim() +"/"+ medicine.getExtraOne().toString().trim() + "/"
							+ dateInformat +" "+timeOFreminder + "/"+ fragment.medFriendId;
						Log.v(ReminderFragment.TAG, "medData " + medData1);
					}

				
				// The assembled path is appended to the update endpoint and handed to the
				// fragment's request sender.
				fragment.requestSender.startFetch("http://api.example:8080/medservice/jaxrs/MappMemberMedicineServices/updateMemberMedicine/API_USER/API_KEY/" + medData1);
				// Now get all related reminders
				db.updateMedicineDeleteFlag("1" , fragment.medicineId);
				// The reminders are read after the delete flag is set, and each one's alarm is
				// cancelled in the loop.
				ArrayList<ReminderDose> reminders = db.getRemindersForMedicine(fragment.medicineId);
				Iterator<ReminderDose> iterator = reminders.iterator();
				
				while (iterator.hasNext()) {
					ReminderDose reminder = iterator.next();
					// AlarmManager.cancel matches by receiver class and request code (here the
					// reminder sequence), not by extras, so this rebuilt intent targets the alarm
					// registered under that sequence.
					Intent intent = new Intent(fragment.getActivity(), AlarmReceiver.class);
					intent.putExtra("medicine_id", reminder.getReminderId());
					intent.putExtra("reminder_id", reminder.getSequence());
					
					// Quantity type 0 maps to notification type 1; any other value maps to 3.
					if(reminder.getQuantityType()==0){
						intent.putExtra("notificationtype",1);	
					}else{
						intent.putExtra("notificationtype",3);	
					}
					

					PendingIntent pending = PendingIntent.getBroadcast(fragment.getActivity().getApplicationContext(),
							reminder.getSequence(),	intent,
							PendingIntent.FLAG_UPDATE_CURRENT);

					AlarmManager alarm = (AlarmManager) fragment.getActivity().getApplicationContext()
							.getSystemService(Context.ALARM_SERVICE);
					alarm.cancel(pending);
					// Cancelling the PendingIntent as well keeps it from being handed out again
					// later.
					pending.cancel();

					AppUtils.cancelReminderNotification(fragment.getActivity().getApplicationContext(), reminder, 10);
				}
				
				
				// Now delete all future reminders
				db.deleteFutureReminders(fragment.medicineId);	
				fragment.showSavedState();
				
				}
			}
			catch (Exception e) {
				// Any exception is printed and returned, so onPostExecute shows "Update Failed"
				// instead of the success toast.
				e.printStackTrace();
				return e;
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(final Object result) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}

		// When the app's reminder-form flag is set, it is cleared and the existing home screen is
		// brought to the front; otherwise the activity treats it as a back press.
		if(fragment.homeNavigation.reminderFormActive)
		{
			fragment.homeNavigation.reminderFormActive=false;
			Intent intent = new Intent(fragment.getActivity(), NewHomeScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	
			fragment.startActivity(intent);
		}
		else 
			{
			fragment.getActivity().onBackPressed();
			}
		// The new-medicine case reports success without looking at the result. For an update, an
		// exception result gives "Update Failed"; otherwise the calendar is marked for reload.
		if (fragment.medicineId == -1){
			Toast.makeText(fragment.getActivity(), "Successfully Created",
					Toast.LENGTH_SHORT).show();
			App.getTracker().trackReminderSaved("Added");
		}
		else if (result instanceof Exception){
			Toast.makeText(fragment.getActivity(), "Update Failed",
					Toast.LENGTH_SHORT).show();
		}
		else{
			CalendarActivity.needsReload = true;
			Toast.makeText(fragment.getActivity(), "Successfully Updated",
					Toast.LENGTH_SHORT).show();
			App.getTracker().trackReminderSaved("Updated");
		}
	}
}
