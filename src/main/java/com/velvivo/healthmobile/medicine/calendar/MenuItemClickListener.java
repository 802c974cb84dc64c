package com.velvivo.healthmobile.medicine.calendar;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.friend.data.MedFriend;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.LoadingDialog;
import com.velvivo.healthmobile.medicine.medicine.modal.AddMedicineParser;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchActivity;
import com.velvivo.healthmobile.medicine.reminder.controller.RefillActivity;

import java.util.Calendar;

/**
 * Handles the popup actions for one dose row of the fragment: take, skip, medicine info and the
 * two confirmed deletions.
 */
class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final CalendarFragment fragment;
    MenuItemClickListener(CalendarFragment menuItemClickListenerParam){
        fragment = menuItemClickListenerParam;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        MedicineReminder medicine = null;
        String userId = AppPrefs.getString2(fragment.getActivity(), "id", "");

        Log.v("CalenderFragment", "userID " + userId);
        // The medicine is loaded before the switch, so take and skip rely on it being found. Only
        // the info action checks for null.
        medicine = fragment.database.findMedicine(fragment.doseState.medId, userId);

        fragment.addMedicineParser = new AddMedicineParser(fragment.getActivity());

        // Captured once per click. Its hour and minute become the row's shown time for both take
        // and skip.
        Calendar calendar = AppUtils.getCurrentCalendar();

        String takenTimeStamp = "";

        switch (item.getItemId()) {
            case R.id.action_take : {

                float discount = 0.0f;

                // A discount of exactly -1.0 skips the count update and the refill check; only the
                // dose record is written.
                if (medicine.getDiscount() != -1.0f) {

                    // The count after this dose, with a null quantity counted as 0. Example:
                    // discount 10 and quantity "2" give 8.
                    float oldDiscount
                            = (float) (medicine.getDiscount()
                            - (fragment.doseRecord.getQuantity() != null
                               ? Float.parseFloat(fragment.doseRecord.getQuantity()) : 0.0));

                    discount = medicine.getDiscount();
                    discount = discount - Float.parseFloat(fragment.doseRecord.getQuantity());


                    Log.d("setOnMenuItemClckListnr", "finalPillCount : " + discount);
                    // The constructor takes the reduced count but not price or genericName, so
                    // those two are copied afterwards.
                    MedicineReminder updatedMedicine
                            = new MedicineReminder(medicine.getId(),
                                                   medicine.getMedicineName(),
                                                   medicine.getSource(),
                                                   medicine.getQuantity(),
                                                   medicine.getTakenCount(),
                                                   medicine.getSkipCount(),
                                                   medicine.getStartTime(),
                                                   medicine.getEndTime(),
                                                   medicine.getDose(),
                                                   medicine.getComposition(),
                                                   medicine.getPackSize(),
                                                   medicine.getUnitName(), discount);
                    updatedMedicine.price = medicine.price;
                    updatedMedicine.genericName = medicine.genericName;
                    fragment.database.updateMedicine(updatedMedicine);

                    // Both this value and the dose's scheduled time must be epoch milliseconds
                    // held as digit strings, or the parse below throws.
                    takenTimeStamp = "" + AppUtils.getCurrentCalendar().getTimeInMillis();
                    // Taken within 15 minutes of the scheduled time counts as on time
                    if (Long.parseLong(takenTimeStamp)
                        - Long.parseLong(fragment.doseRecord.getTime())
                        < 900000L) {
                        // Example: a dose taken 10 minutes late is 600000 ms and gets 1. A dose
                        // taken early has a negative difference and also gets 1.
                        fragment.doseRecord.reminderStatus = 1;
                    } else {
                        fragment.doseRecord.reminderStatus = 2;
                    }

                    fragment.doseRecord.takenTime = takenTimeStamp;
                    fragment.doseRecord.snoozed = -1;
                    fragment.database.updateReminder(fragment.doseRecord);
                    // Opens the refill screen when the reduced count is no more than the
                    // medicine's price value.
                    if (oldDiscount <= medicine.price) {
                        Intent refillIntent = new Intent(fragment.getActivity(), RefillActivity.class);

                        refillIntent.putExtra("reminder_id", fragment.doseState.remindId);
                        refillIntent.putExtra("medicine_id", fragment.doseState.medId);
                        refillIntent.putExtra("time", fragment.doseRecord.getTime());
                        refillIntent.putExtra("notificationtype", 2);
                        fragment.openActivity(refillIntent);
                    }
                } else {
                    // Here the discount stays -1.0 and is submitted unchanged. The taken time
                    // comes from the click-time calendar.
                    discount = medicine.getDiscount();
                    fragment.doseRecord.takenTime = "" + calendar.getTimeInMillis();
                    takenTimeStamp = fragment.doseRecord.takenTime;
                    if (Long.parseLong(takenTimeStamp)
                        - Long.parseLong(fragment.doseRecord.getTime()) < 900000L) {
                        fragment.doseRecord.reminderStatus = 1;
                    } else {
                        fragment.doseRecord.reminderStatus = 2;
                    }
                    fragment.database.updateReminder(fragment.doseRecord);
                }

                // Runs for both branches after the local dose update, so the submitted record
                // already holds the new status and time.
                fragment.addMedicineParser.submitReminder(fragment.doseRecord, medicine, discount);
                AppUtils.cancelReminderNotification(fragment.getActivity(), fragment.doseRecord, 10);
                // The row is updated in memory and the adapter notified, so the list changes
                // without reloading from the database.
                fragment.doseState.taken = 1;
                fragment.doseState.time
                        = "" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                fragment.adapter.notifyDataSetChanged();
            }
            break;
            case R.id.action_skip : {

                String skipTimeStamp = "";
                fragment.doseRecord.reminderStatus = 0;
                skipTimeStamp = "" + AppUtils.getCurrentCalendar().getTimeInMillis();
                fragment.doseRecord.takenTime = skipTimeStamp;
                fragment.doseRecord.snoozed = -1;
                fragment.database.updateReminder(fragment.doseRecord);
                fragment.addMedicineParser
                        .submitReminder(fragment.doseRecord, medicine, medicine.getDiscount());
                fragment.friends = fragment.database.getMedFriendsByMedicine(medicine.getId());
                // Runs only when friendIndex is a valid index. Every friend's missed count rises,
                // but only that one friend gets the SMS.
                if (fragment.friends != null && fragment.friends.size() > fragment.friendIndex) {

                    for (MedFriend friend : fragment.friends) {
                        friend.medMissCount++;
                    }

                    fragment.getSmsSender()
                            .sendMissedDoseSms(fragment.friends.get(fragment.friendIndex),
                                               fragment.doseRecord.getReminderId(),
                                               fragment.doseRecord.getSequence());
                    fragment.loadingDialog = new LoadingDialog();
                    fragment.loadingDialog.show(fragment.getActivity().getFragmentManager(), "CalenderFragment");
                    // Made non-cancelable right after showing, so back cannot dismiss it.
                    fragment.loadingDialog.setCancelable(false);
                }
                AppUtils.cancelReminderNotification(fragment.getActivity(), fragment.doseRecord, 10);
                fragment.doseState.taken = 0;
                fragment.doseState.time
                        = "" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                fragment.adapter.notifyDataSetChanged();
            }
            break;
            case R.id.action_medication_info: {

                if (null != medicine) {

                    Intent medSearchIntent = new Intent(fragment.getActivity(), MedicineSearchActivity.class);
                    medSearchIntent.putExtra("searchName", medicine.getMedicineName());
                    fragment.openActivity(medSearchIntent);
                }
            }
            break;
            case R.id.action_delete_medication: {

                // Deletion happens only from the OK button, since the dialog can't be dismissed by
                // back or by touching outside.
                AlertDialog.Builder deleteMedicineDialog =
                    new AlertDialog.Builder(fragment.getActivity());
                deleteMedicineDialog.setTitle("Delete Medicine!");
                deleteMedicineDialog.setMessage("Are you sure ?");
                deleteMedicineDialog.setCancelable(false);
                deleteMedicineDialog.setPositiveButton("OK",
                    new ConfirmDeleteMedicineListener(MenuItemClickListener.this));
                deleteMedicineDialog.setNegativeButton("Cancel", new EighthCancelClickListener(MenuItemClickListener.this));
                deleteMedicineDialog.show();
            } break;
            case R.id.action_delete_dose : {

                AlertDialog.Builder deleteDoseDialog = new AlertDialog.Builder(fragment.getActivity());
                deleteDoseDialog.setTitle("Delete Dose!");
                deleteDoseDialog.setMessage("Are you sure ?");
                deleteDoseDialog.setCancelable(false);

                deleteDoseDialog.setPositiveButton("OK", new ConfirmDeleteDoseListener(MenuItemClickListener.this));
                deleteDoseDialog.setNegativeButton("Cancel", new SeventhCancelClickListener(MenuItemClickListener.this));
                deleteDoseDialog.show();
            }
            break;
            default : {
            }
        }

        return false;
    }

}
