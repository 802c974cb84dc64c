/*
 * Keeps the app's local SQLite store of medicines, their dose reminders, schedules, medicine
 * friends and the links between them, health tips, user profiles and queued offline requests, and
 * maps rows to and from the app's model objects. SQLiteOpenHelper calls onCreate for a new file
 * and onUpgrade for an older version, and both end at the same version 6 schema of CREATE
 * statements plus ALTER TABLE columns. Most methods open their own handle with getWritableDatabase
 * or getReadableDatabase, run one query or write, and close it before returning. A few share the
 * database field instead, so openWritableDatabase or openReadableDatabase must run before
 * insertRow, runRawQuery or close. Reminder times are stored as millisecond strings, and the
 * date-window queries turn them into local times inside SQLite.
 */
package com.velvivo.healthmobile.medicine.medicine.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvivo.healthmobile.medicine.calendar.CalendarEvent;
import com.velvivo.healthmobile.medicine.friend.data.IntPair;
import com.velvivo.healthmobile.medicine.friend.data.MedFriend;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.healthtips.controller.modal.HealthTip;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineForm;
import com.velvivo.healthmobile.medicine.medicine.modal.MedicineReminder;
import com.velvivo.healthmobile.medicine.medicine.modal.ReminderDose;
import com.velvivo.healthmobile.medicine.offline.OfflineRequest;
import com.velvivo.healthmobile.medicine.pieChart.model.PieChartEntry;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserProfileFields;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 *
 * This is the SQLite Database helper class
 *
 */
public class MedicineDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Has no primary key or unique constraint, so each saveUserProfile call adds a new row, and
	 * the lookups by cell number can return several profiles for one number. Every column is TEXT,
	 * age included.
	 */
	String createUserProfileSql="CREATE TABLE userprofile (id TEXT,cellNumber TEXT,firstName TEXT,lastName TEXT,address1 TEXT,address2 TEXT,city TEXT,postalCode TEXT,state TEXT,country TEXT,userName TEXT,age TEXT,gender TEXT,userstatus TEXT,reference TEXT,voucherflag TEXT,membertype TEXT,phoneNumber TEXT,emailAddress TEXT,doctorname TEXT,source TEXT,userGroupId TEXT,subUserId TEXT,uniqueNumber TEXT)";
	
	
	
	// Create Medicine table
	String createMedicinesSql = "CREATE TABLE "
			+ "medicines"
			+ "("
			+ "med_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "medName TEXT,"
			+ "patient_name TEXT,"
			+ "shape INTEGER,"
			+ "color1 INTEGER,"
			+ "color2 INTEGER,"
			+ "startDate TEXT,"
			+ "endDate TEXT,"
			+ "dose INTEGER,"
			+ "unit TEXT,"
			+ "status INTEGER,"
			+ "description TEXT,"
			+ "pills REAL,"
			+ "pills_threshold REAL,"
			+ "temp_end_date TEXT,"
			+ "update_delete_flag TEXT,"
			+ "update_delete_date TEXT,"
			+ "extra_1 TEXT,"
			+ "extra_2 TEXT,"
			+ "extra_3 TEXT,"
			+ "extra_4 TEXT,"
			+ "extra_5 TEXT"
			+ ")";

	// Reminder Table
	String createRemindersSql = "CREATE TABLE "
			+ "reminders"
			+ "("
			+ "remind_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "med_id INTEGER,"
			+ "quantity TEXT,"
			+ "time TEXT,"
			+ "qty_type INTEGER,"
			+ "taken INTEGER,"
			+ "taken_time TEXT,"
			+ "snooze INTEGER,"
			+ "extra_1 TEXT,"
			+ "extra_2 TEXT,"
			+ "extra_3 TEXT,"
			+ "extra_4 TEXT,"
			+ "extra_5 TEXT"
			+ ")";

	/**
	 * local_id is the row key that updateMedFriend matches on. med_friend_id is a separate value
	 * that med_friend_map rows and deleteMedFriend refer to. user_id is already in this statement,
	 * so onCreate runs no ALTER for this table.
	 */
	String createMedFriendSql = "CREATE TABLE " + "med_friend" + "("
			+ "local_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "med_friend_id INTEGER," + "user_id TEXT," + "name TEXT,"
			+ "email_id TEXT," + "phone_number TEXT,"
			+ "updated_date DATETIME," + "med_miss_count INTEGER,"
			+ "med_skip_count INTEGER," + "extra_1 TEXT," + "extra_2 TEXT,"
			+ "extra_3 TEXT," + "extra_4 TEXT," + "extra_5 TEXT" + ")";

	// Schedule Table
	String createSchedulesSql = "CREATE TABLE "
			+ "schedules"
			+ "("
			+ "sched_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "med_id INTEGER,"
			+ "action TEXT,"
			+ "type INTEGER,"
			+ "extra_1 TEXT,"
			+ "extra_2 TEXT,"
			+ "extra_3 TEXT,"
			+ "extra_4 TEXT,"
			+ "extra_5 TEXT"
			+ ")";

	/**
	 * Links a medicine to a med friend. getMedFriendsByMedicine joins this table's med_friend_id
	 * against med_friend.med_friend_id, not against local_id.
	 */
	String createMedFriendMapSql = "CREATE TABLE " + "med_friend_map" + "("
			+ "map_id INTEGER PRIMARY KEY AUTOINCREMENT," + "med_id INTEGER,"
			+ "med_friend_id INTEGER," + "extra_1 TEXT," + "extra_2 TEXT,"
			+ "extra_3 TEXT," + "extra_4 TEXT," + "extra_5 TEXT" + ")";

	// offline data - medicine
	String createOfflineDataSql = "CREATE TABLE IF NOT EXISTS "
			+ "offline_medicine_data"
			+ "("
			+ "offline_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "offline_user_id TEXT," + "offline_med_data TEXT,"
			+ "offline_medicine_id_local TEXT" + ")";

	// extra medicine columns
	String addMedicinesSourceSql = "ALTER TABLE medicines ADD COLUMN source TEXT";
	/**
	 * Each ALTER statement fails if its column already exists, so each must run only once per
	 * database: either in onCreate or in the single upgrade block that adds it.
	 */
	String addMedicinesInfoIdSql = "ALTER TABLE medicines ADD COLUMN medicine_info_id TEXT";
	String addMedicinesActualStartDateSql = "ALTER TABLE medicines ADD COLUMN actual_start_date TEXT";

	
	// User Id columns
	String addMedicinesUserIdSql = "ALTER TABLE medicines ADD COLUMN user_id TEXT";
	String addMedFriendUserIdSql = "ALTER TABLE med_friend ADD COLUMN user_id TEXT";
	String addSchedulesUserIdSql = "ALTER TABLE schedules ADD COLUMN user_id TEXT";
	String addRemindersUserIdSql = "ALTER TABLE reminders ADD COLUMN user_id TEXT";
	
	
	
	
	// offline data
	
	String addOfflineUrlSql = "ALTER TABLE offline_medicine_data ADD COLUMN offline_url TEXT";
	/**
	 * Both offline columns are added to a table that createOfflineDataSql creates, so that CREATE
	 * must already have run; onCreate keeps that order, and upgrade block 6 follows blocks 4 and
	 * 5, which create the table.
	 */
	String addOfflineTypeSql = "ALTER TABLE offline_medicine_data ADD COLUMN offline_type TEXT";

	// HealthTip Table
	String createHealthTipSql = "CREATE TABLE IF NOT EXISTS "
			+ "healthtip"
			+ "("
			+ "healthtip_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "healthtip_name TEXT," + "healthtip_like TEXT" + ")";

	// Database
	private static final String databaseName = "demoDB.db";
	/**
	 * Shared handle, set only by openWritableDatabase and openReadableDatabase and read by
	 * insertRow, runRawQuery and close. It stays null until one of the open methods runs, so
	 * calling those three first throws NullPointerException.
	 */
	private SQLiteDatabase database;
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and the new
	 * version on the next open. onUpgrade has a case for each version that changes the schema.
	 */
	private static final int databaseVersion = 6;
	private String logTag = "MedicineDBHandler";

	// constructor
	public MedicineDatabaseHelper(Context context) {
		// Passes a null CursorFactory, so the platform's default cursors are used. The file is
		// only created or upgraded on the first getWritableDatabase or getReadableDatabase call,
		// not here.
		super(context, databaseName, null, databaseVersion);

	}

	// add reminder method - insert reminder
	public int insertReminder(ReminderDose reminder) {
		// create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		// The medicine id comes from getReminderId, the same field the reminder read methods fill
		// from med_id. The user_id column takes the label field, and the date-window queries
		// filter on that value.
		values.put("med_id", reminder.getReminderId());
		values.put("quantity", reminder.getQuantity());
		values.put("time", reminder.getTime());
		values.put("qty_type", reminder.getQuantityType());
		values.put("taken", reminder.reminderStatus);
		values.put("taken_time", reminder.takenTime);
		values.put("snooze", reminder.snoozed);
		values.put("user_id", reminder.label);

		
		// Each insert opens the helper's writable handle and closes it right after, so no handle
		// stays open between calls.
		SQLiteDatabase db = this.getWritableDatabase();
		// insert returns the new remind_id, or -1 when the row can't be written. The cast to int
		// keeps that -1 and truncates ids beyond the int range.
		int id = (int) db.insert("reminders", // table
				null, // nullColumnHack
				values); // key/value -> keys = column names/ values = column
							// values
		db.close(); // Closing database connection

		Log.e("DBHANDLER", values.toString());
		// return remind_id
		return id;
	}

	// add offline medicine data - insert offline medicine
	public int insertOfflineData(OfflineRequest offlineRequest) {
		// create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();

		// offline_user_id is written here, but getOfflineData doesn't read it back, so queued rows
		// of every user come back together.
		values.put("offline_user_id", offlineRequest.getUserId());
		values.put("offline_med_data", offlineRequest.getMedData());
		values.put("offline_medicine_id_local", offlineRequest.getMedicineIdLocal());

		// offline_url and offline_type exist only after the version 6 ALTER statements, which
		// onCreate also runs.
		values.put("offline_url", offlineRequest.getUrl());
		values.put("offline_type", offlineRequest.getType());

		SQLiteDatabase db = this.getWritableDatabase();
		int id = (int) db.insert("offline_medicine_data", // table
				null, // nullColumnHack
				values); // key/value -> keys = column names/ values = coloumn
							// values
		db.close(); // Closing database connection

		Log.e("DBHANDLER", values.toString());

		// return offline_id
		return id;
	}

	// update reminder status - updated reminder for medicine taken
	public int updateReminderTaken(String med_id, String rem_time,
			String taken_status, String taken_time) {
		// updating row
		// create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		// Sets only the status and the taken time. Every other column of the matched rows keeps
		// its value.
		values.put("taken", taken_status);
		values.put("taken_time", taken_time);
		// Here you create the string to select the column you want to update
		String where = "med_id=? AND time=?";

		SQLiteDatabase db = this.getWritableDatabase();
		// Matches on med_id plus the exact stored time string, so every reminder row of that
		// medicine with the same millisecond text is updated. A time written in another format
		// matches nothing. Returns the number of rows changed, 0 when none match.
		int i = db.update("reminders", values, where, new String[] { med_id, rem_time });
		db.close(); // Closing database connection

		Log.e("DBHANDLER", values.toString());
		Log.v(logTag, values.toString());
		Log.v(logTag, "status " + i);
		return i;

	}

	// add MedFriendMap
	public long insertMedFriendMap(IntPair medFriendMap) {
		// Create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		// first goes to med_id and second to med_friend_id. Neither column has a foreign key, so
		// swapping the pair links the wrong rows without raising any error.
		values.put("med_id", medFriendMap.first);
		values.put("med_friend_id", medFriendMap.second);

		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the new map_id, or -1 if the insert fails.
		long id = db.insert("med_friend_map", // table
				null, // nullColumnHack
				values); // key/value -> keys =column names/ values = column
		// values

		Log.d("DBHANDLER", " medFriendMap id : " + id);

		db.close(); // Closing database connection

		Log.e("DBHANDLER", values.toString());

		// return map id
		return id;
	}

	// add MedFriend
	public long insertMedFriend(MedFriend medFriend) {
		// Create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		// med_friend_id is the value that getMedFriendsByMedicine joins on and deleteMedFriend
		// deletes by. local_id is left to AUTOINCREMENT, and this method returns it. updated_date
		// is never set here, so it stays NULL.
		values.put("med_friend_id", medFriend.medFriendId);
		values.put("user_id", medFriend.userId);
		values.put("name", medFriend.name);
		values.put("email_id", medFriend.emailId);
		values.put("phone_number", medFriend.phoneNumber);
		values.put("med_miss_count", medFriend.medMissCount);
		values.put("med_skip_count", medFriend.medSkipCount);
		values.put("extra_1", medFriend.extra1);
		values.put("extra_2", medFriend.extra2);
		values.put("extra_3", medFriend.extra3);
		values.put("extra_4", medFriend.extra4);
		values.put("extra_5", medFriend.extra5);

		SQLiteDatabase db = this.getWritableDatabase();
		// insert row
		long id = db.insert("med_friend", // table
				null, // nullColumnHack
				values); // key/value -> keys =column names/ values = column
		// values

		Log.d("DBHANDLER", " medFriend id : " + id);

		db.close(); // Closing database connection

		Log.e("DBHANDLER", values.toString());

		// return med friend local id
		return id;
	}

	// add healthtip
	public long insertHealthTip(HealthTip healthTip) {
		// create ContentValues to add key "column"/value
		Log.d(logTag, "add data into healthtips");
		ContentValues values = new ContentValues();
		Log.d("DBHANDLER", " values name : " + healthTip.getName());
		values.put("healthtip_name", healthTip.getName());
		// The caller's tip id is written into the INTEGER PRIMARY KEY. Inserting a tip whose id
		// already exists breaks the key, and insert then returns -1 instead of throwing, leaving
		// the stored row as it was. updateHealthTipLike changes an existing tip.
		values.put("healthtip_id", healthTip.getTipsId());
		values.put("healthtip_like", healthTip.getLabel());

		SQLiteDatabase db = this.getWritableDatabase();
		int id = (int) db.insert("healthtip", // table
				null, values); // key/value -> keys = column names/ values = column values
		db.close(); // Closing database connection

		Log.e("DBHANDLER", values.toString());

		// return healthtip id
		return id;
	}

	// add Medicine
	public long insertMedicine(MedicineReminder newMedicine) {
		// Create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		// Several model values go to columns with other names: getSource to patient_name,
		// getQuantity to shape, getTakenCount and getSkipCount to color1 and color2,
		// getComposition to unit, getPackSize to status, getUnitName to description, getDiscount
		// to pills, price to pills_threshold, strength and form to update_delete_flag and
		// update_delete_date, and genericName to temp_end_date. findMedicine and
		// getActiveMedicines read them back through the matching setters, so changing one side
		// needs the same change on the other.
		values.put("medName", newMedicine.getMedicineName());
		values.put("patient_name", newMedicine.getSource());
		values.put("shape", newMedicine.getQuantity());
		values.put("color1", newMedicine.getTakenCount());
		values.put("color2", newMedicine.getSkipCount());
		values.put("startDate", newMedicine.getStartTime());
		values.put("endDate", newMedicine.getEndTime());
		values.put("dose", newMedicine.getDose());
		values.put("unit", newMedicine.getComposition());
		values.put("status", newMedicine.getPackSize());
		values.put("description", newMedicine.getUnitName());
		values.put("pills", newMedicine.getDiscount());
		values.put("pills_threshold", newMedicine.price);
		values.put("update_delete_flag", newMedicine.strength);// for update/delete
		values.put("update_delete_date", newMedicine.form);
		values.put("temp_end_date", newMedicine.genericName);
		values.put("extra_1", newMedicine.extra1);
		values.put("extra_2", newMedicine.extra2);
		values.put("extra_3", newMedicine.extra3);
		values.put("extra_4", newMedicine.extra4);
		values.put("extra_5", newMedicine.extra5);

		// These four columns come from the ALTER statements, so this insert needs a schema at
		// version 6. extraFour becomes the user_id that findMedicine, getActiveMedicines and
		// clearUserData filter on.
		values.put("source", newMedicine.getExtraOne());
		values.put("medicine_info_id", newMedicine.getExtraTwo());
		values.put("actual_start_date", newMedicine.getExtraThree());
		
		
		values.put("user_id", newMedicine.extraFour);

		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the new med_id, which reminders, schedules and med_friend_map rows then use as
		// their med_id. A return of -1 means the row wasn't written.
		long i = db.insert("medicines", // table
				null, // nullColumnHack
				values); // key/value -> keys =column names/ values = column
		// values

		Log.d("DBHANDLER", " medicine id : " + i);

		db.close(); // Closing database connection

		Log.e("DBHANDLER", values.toString());

		// return medicine id
		return i;
	}

	/**
	 * Inserts a row using the database opened by openWritableDatabase().
	 */
	public long insertRow(String tableName, ContentValues values) {

		// Needs a prior openWritableDatabase call because it writes through the shared field. It
		// neither opens nor closes the handle, so the caller pairs it with close. Returns the new
		// row id, or -1.
		return database.insert(tableName, null, values);
	}

	/**
	 * Open database in writable mode
	 */
	public SQLiteDatabase openWritableDatabase() {
		// Stores the helper's writable handle in the shared field for insertRow, runRawQuery and
		// close, and also returns it.
		database = this.getWritableDatabase();
		return database;
	}

	// getting the last REMINDER of a medicine at the given time of day and type
	public ReminderDose findMatchingReminder(int med_id, String timeInMillis,
			int qty_type) {

		// Loads every reminder of the medicine through getRemindersForMedicine, which opens and
		// closes its own handle, and then filters the list in memory.
		ArrayList<ReminderDose> remindersForMedicine = getRemindersForMedicine(med_id);
		ReminderDose selectedReminder = null;

		Calendar selectedTime = Calendar.getInstance();
		selectedTime.setTimeInMillis(Long.parseLong(timeInMillis));
		// Reduces the wanted time to minutes since local midnight, dropping the date and the
		// seconds; for example 13:05 gives 13 times 60 plus 5, which is 785. A timeInMillis that
		// isn't a decimal long throws NumberFormatException.
		int dbInsertSelectedTime = (selectedTime.get(Calendar.HOUR_OF_DAY) * 60)
				+ selectedTime.get(Calendar.MINUTE);
		for (ReminderDose remForDose : remindersForMedicine) {

			Calendar remDosTime = Calendar.getInstance();
			remDosTime.setTimeInMillis(Long.parseLong(remForDose.getTime()));
			int dbInsertRemDosTime = 0;
			dbInsertRemDosTime = (remDosTime.get(Calendar.HOUR_OF_DAY) * 60)
					+ remDosTime.get(Calendar.MINUTE);

			// Matches on time of day and quantity type only, so reminders on different dates at
			// 13:05 with the same type all match. The loop doesn't stop at a match, so the last
			// matching row in query order wins. Returns null when none match.
			if ((dbInsertRemDosTime == dbInsertSelectedTime)) {

				if (qty_type == remForDose.getQuantityType()) {

					selectedReminder = remForDose;
					Log.d("findLstReminderFrD", "modal id "
							+ selectedReminder.getSequence());
				}

			}
		}

		return selectedReminder;
	}

	// getting USERPROFILE by cell number and first name
	public UserProfileFields getUserProfile(String firstName,
			String cellNumber) {

		// Sets the shared database field to a readable handle, which the close call at the end of
		// this method releases.
		openReadableDatabase();

		// 1. get reference to readable DB
		String query = "Select * from userprofile where cellNumber=? and firstname=?";

		// The query writes firstname and the table has firstName. SQLite column names ignore case,
		// so both name the same column. Only the first matching row is read.
		Cursor cursor = database.rawQuery(query, new String[] { cellNumber, firstName });

		UserProfileFields userProfileFields = new UserProfileFields();

		// With no matching row the method returns an empty UserProfileFields, not null, so callers
		// can't test for null to detect a missing profile.
		if (cursor.moveToFirst()) {

			userProfileFields.setId(cursor.getString(cursor
					.getColumnIndex("id")));

			userProfileFields.setCellNumber(cursor.getString(cursor
					.getColumnIndex("cellNumber")));

			userProfileFields.setFirstName(cursor.getString(cursor
					.getColumnIndex("firstName")));

			userProfileFields.setLastName(cursor.getString(cursor
					.getColumnIndex("lastName")));

			userProfileFields.setAddress1(cursor.getString(cursor
					.getColumnIndex("address1")));

			userProfileFields.setAddress2(cursor.getString(cursor
					.getColumnIndex("address2")));

			userProfileFields.setCity(cursor.getString(cursor
					.getColumnIndex("city")));

			userProfileFields.setPostalCode(cursor.getString(cursor
					.getColumnIndex("postalCode")));

			userProfileFields.setState(cursor.getString(cursor
					.getColumnIndex("state")));

			userProfileFields.setCountry(cursor.getString(cursor
					.getColumnIndex("country")));

			userProfileFields.setUserName(cursor.getString(cursor
					.getColumnIndex("userName")));

			userProfileFields.setAge(cursor.getString(cursor
					.getColumnIndex("age")));

			userProfileFields.setGender(cursor.getString(cursor
					.getColumnIndex("gender")));

			userProfileFields.setUserStatus(cursor.getString(cursor
					.getColumnIndex("userstatus")));

			userProfileFields.setReference(cursor.getString(cursor
					.getColumnIndex("reference")));

			userProfileFields.setVoucherFlag(cursor.getString(cursor
					.getColumnIndex("voucherflag")));

			userProfileFields.setMemberType(cursor.getString(cursor
					.getColumnIndex("membertype")));

			userProfileFields.setPhoneNumber(cursor.getString(cursor
					.getColumnIndex("phoneNumber")));

			userProfileFields.setEmailAddress(cursor.getString(cursor
					.getColumnIndex("emailAddress")));

			userProfileFields.setDoctorName(cursor.getString(cursor
					.getColumnIndex("doctorname")));

			userProfileFields.setSource(cursor.getString(cursor
					.getColumnIndex("source")));

			userProfileFields.setUserGroupId(cursor.getString(cursor
					.getColumnIndex("userGroupId")));

			userProfileFields.setSubUserId(cursor.getString(cursor
					.getColumnIndex("subUserId")));

			userProfileFields.setUniqueNumber(cursor.getString(cursor
					.getColumnIndex("uniqueNumber")));

		}

		// Calls this class's close, which closes only the shared handle that openReadableDatabase
		// stored.
		close();
		return userProfileFields;
	}

	// getting REMINDERS by medicine id
	public ArrayList<ReminderDose> getRemindersForMedicine(int med_id) {

		// The selection has med_id only, so reminders of every user_id for that medicine come
		// back. There is no ORDER BY, so they arrive in whatever order SQLite returns.
		SQLiteDatabase db = this.getWritableDatabase();

		String columns[] = { "remind_id", "med_id", "quantity", "time",
				"qty_type", "taken", "taken_time", "snooze" };

		// 2. build query
		Cursor cursor = db.query("reminders", // a. table
				columns, // b. column names
				" med_id =?", // c. selections
				new String[] { String.valueOf(med_id) }, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		ArrayList<ReminderDose> reminders = new ArrayList<ReminderDose>();
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned.
		cursor.moveToFirst();
		
		// looping through all rows
		
		while (!cursor.isAfterLast()) {
			ReminderDose reminderForDose = new ReminderDose();
			reminderForDose.setSequence(cursor.getInt(cursor
					.getColumnIndex("remind_id")));
			// setReminderId receives med_id, and setSequence above receives remind_id.
			// updateReminder and getCalendarEvents use getSequence as the reminder's row key.
			reminderForDose.setReminderId(cursor.getInt(cursor.getColumnIndex("med_id")));
			reminderForDose.setTime(cursor.getString(cursor.getColumnIndex("time")));
			reminderForDose.setQuantity(cursor
					.getString(cursor.getColumnIndex("quantity")));
			reminderForDose.setQuantityType(cursor.getInt(cursor.getColumnIndex("qty_type")));
			reminderForDose.reminderStatus = cursor.getInt(cursor.getColumnIndex("taken"));
			reminderForDose.takenTime = cursor.getString(cursor
					.getColumnIndex("taken_time"));
			reminderForDose.snoozed = cursor.getInt(cursor.getColumnIndex("snooze"));

			// add reminderForDose to list.
			reminders.add(reminderForDose);
			cursor.moveToNext();
		}
		cursor.close(); // Closing cursor
		// Closing database connection
		db.close();

		// return reminders
		return reminders;
	}

	// getting REMINDERS for date range
	public ArrayList<ReminderDose> getRemindersForDays(int daysInterval,
			int ww_medID, String userID) {

		SQLiteDatabase db = this.getWritableDatabase();
		// time holds milliseconds as text, so time/1000 gives Unix seconds, which datetime turns
		// into local wall-clock time before comparing. daysInterval is joined into the SQL text
		// rather than bound. With 7, the window runs from now minus 7 days to now, both ends
		// included, so reminders later than the current moment are left out.
		String selection = "user_id=?"
				+ " AND med_id=? "
				+ " AND datetime(time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"+daysInterval+" day') AND datetime('now','localtime')";
		
		// The argument order follows the placeholders: user_id first, then med_id.
		String[] selectionArgs = { userID, String.valueOf(ww_medID)};

		String columns[] = { "remind_id", "med_id", "quantity", "time",
				"qty_type", "taken", "taken_time", "snooze" };

		// 2. build query
		Cursor cursor = db.query("reminders", // a. table
				columns, // b. column names
				selection, // c. selections
				selectionArgs, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		ArrayList<ReminderDose> reminders = new ArrayList<ReminderDose>();
		cursor.moveToFirst();

		// looping through all rows
		
		while (!cursor.isAfterLast()) {

			ReminderDose reminderForDose = new ReminderDose();
			reminderForDose.setSequence(cursor.getInt(cursor
					.getColumnIndex("remind_id")));
			reminderForDose.setReminderId(cursor.getInt(cursor.getColumnIndex("med_id")));
			reminderForDose.setTime(cursor.getString(cursor.getColumnIndex("time")));
			reminderForDose.setQuantity(cursor
					.getString(cursor.getColumnIndex("quantity")));
			reminderForDose.setQuantityType(cursor.getInt(cursor.getColumnIndex("qty_type")));
			reminderForDose.reminderStatus = cursor.getInt(cursor.getColumnIndex("taken"));
			reminderForDose.takenTime = cursor.getString(cursor
					.getColumnIndex("taken_time"));
			reminderForDose.snoozed = cursor.getInt(cursor.getColumnIndex("snooze"));

			// add reminderForDose to list.
			reminders.add(reminderForDose);
			cursor.moveToNext();
		}
		cursor.close(); // Closing cursor

		// Closing database connection
		db.close();

		// return reminders
		return reminders;
	}

	// getting REMINDERS FOR PIE CHART by daysInterval and type (taken/skipped)
	public ArrayList<PieChartEntry> getPieChartData(int daysInterval, int type,
			String userID, String medID) {

		Log.v(logTag, "daysInterval " + daysInterval);
		Log.v(logTag, "type " + type);
		Log.v(logTag, "userID " + userID);
		Log.v(logTag, "medID " + medID);

		SQLiteDatabase db = this.getWritableDatabase();

		String rawQuery = null;
		String[] queryArgs;

		// The string "0", compared ignoring case, selects every medicine of the user. Any other
		// value is bound as reminders.med_id.
		if (medID.equalsIgnoreCase("0")) {
			Log.v(logTag, "ALL Medicines " + medID);
			// Types 0 and -1 are counted as one group that matches taken = 0 or taken = -1. Any
			// other type is joined into the SQL as an exact taken value.
			if (type != 0 && type != -1) {

				// reminder_count counts the medicine's reminders in the window that have the
				// wanted status, and total_reminders counts all of its reminders in the same
				// window. The JOIN and the outer WHERE keep only medicines with at least one
				// reminder of this user with that status in the window. DISTINCT collapses the
				// join to one row per medicine. For example, 10 reminders in the last 7 days of
				// which 7 have taken = 1 give reminder_count 7 and total_reminders 10 when type is
				// 1.
				rawQuery = "select Distinct medicines.medName , medicines.med_id , medicines.shape , medicines.color1 , medicines.color2 , "
						+ "(Select count(remind_id) from reminders where reminders.taken= "
						+ type
						+ " AND reminders.med_id = medicines.med_id "
						+ " AND  datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"
						+ daysInterval
						+ " day') AND datetime('now','localtime')) as reminder_count , "
						+ "(select  count(remind_id) from reminders where datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"
						+ daysInterval
						+ " day') AND datetime('now','localtime') "
						+ "and reminders.med_id = medicines.med_id) as total_reminders "
						+ "from medicines JOIN reminders on reminders.med_id = medicines.med_id where reminders.taken = "
						+ type
						+ " AND  datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"
						+ daysInterval + " day') AND datetime('now','localtime') AND reminders.user_id = ?";
			} else {

				rawQuery = "select Distinct medicines.medName , medicines.med_id, medicines.shape , medicines.color1, medicines.color2, "
						+ "(Select count(remind_id) from reminders where (reminders.taken= 0 OR reminders.taken= -1)and reminders.med_id = medicines.med_id "
						+ " AND  datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"
						+ daysInterval
						+ " day') AND datetime('now','localtime')) as reminder_count, "
						+ "(select  count(remind_id) from reminders where datetime(reminders.time/1000, 'unixepoch','localtime')  BETWEEN datetime('now','localtime','-"
						+ daysInterval
						+ " day') AND datetime('now','localtime') "
						+ "and reminders.med_id = medicines.med_id) as total_reminders "
						+ "from medicines JOIN reminders on reminders.med_id = medicines.med_id "
						+ "where (reminders.taken = -1 OR reminders.taken=0) "
						+ "AND  datetime(reminders.time/1000, 'unixepoch','localtime')  BETWEEN datetime('now','localtime','-"
						+ daysInterval + " day') AND datetime('now','localtime') AND reminders.user_id = ?";
			}
			// Only userID is bound here, because the all-medicines queries have a single
			// placeholder.
			queryArgs = new String[] { userID };

		} else {
			Log.v(logTag, "Specific Medicines " + medID);
			if (type != 0 && type != -1) {

				rawQuery = "select Distinct medicines.medName , medicines.med_id , medicines.shape , medicines.color1 , medicines.color2 , "
						+ "(Select count(remind_id) from reminders where reminders.taken= "
						+ type
						+ " AND reminders.med_id = medicines.med_id "
						+ " AND  datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"
						+ daysInterval
						+ " day') AND datetime('now','localtime')) as reminder_count , "
						+ "(select  count(remind_id) from reminders where datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"
						+ daysInterval
						+ " day') AND datetime('now','localtime') "
						+ "and reminders.med_id = medicines.med_id) as total_reminders "
						+ "from medicines JOIN reminders on reminders.med_id = medicines.med_id where reminders.taken = "
						+ type
						+ " AND  datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"
						+ daysInterval
						+ " day') AND datetime('now','localtime') AND reminders.user_id = ?"
						+ " AND reminders.med_id = ?";
			} else {

				rawQuery = "select Distinct medicines.medName , medicines.med_id, medicines.shape , medicines.color1, medicines.color2, "
						+ "(Select count(remind_id) from reminders where (reminders.taken= 0 OR reminders.taken= -1)and reminders.med_id = medicines.med_id "
						+ " AND  datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"
						+ daysInterval
						+ " day') AND datetime('now','localtime')) as reminder_count, "
						+ "(select  count(remind_id) from reminders where datetime(reminders.time/1000, 'unixepoch','localtime')  BETWEEN datetime('now','localtime','-"
						+ daysInterval
						+ " day') AND datetime('now','localtime') "
						+ "and reminders.med_id = medicines.med_id) as total_reminders "
						+ "from medicines JOIN reminders on reminders.med_id = medicines.med_id "
						+ "where (reminders.taken = -1 OR reminders.taken=0) "
						+ "AND  datetime(reminders.time/1000, 'unixepoch','localtime')  BETWEEN datetime('now','localtime','-"
						+ daysInterval + " day') AND datetime('now','localtime') AND "
						+ "reminders.user_id = ?"
						+ " AND reminders.med_id = ?";
			}
			// The specific-medicine queries end with a user_id placeholder and then a med_id
			// placeholder, matching this order.
			queryArgs = new String[] { userID, medID };
		}
		Cursor cursor = db.rawQuery(rawQuery, queryArgs);

		Log.v(logTag, "query " + rawQuery);
		
		// 3.loop through cursor
		ArrayList<PieChartEntry> pieChartEntries = new ArrayList<PieChartEntry>();
		PieChartEntry tempEntry = null;
		int cursorCount = cursor.getCount();

		// An empty result gives an empty list, since the loop relies on isAfterLast.
		cursor.moveToFirst();

		// looping through all rows
		while (!cursor.isAfterLast()) {
			tempEntry = new PieChartEntry();
			tempEntry.medId = cursor.getInt(cursor.getColumnIndex("med_id"));
			tempEntry.medName = cursor.getString(cursor.getColumnIndex("medName"));
			tempEntry.shape = cursor.getInt(cursor.getColumnIndex("shape"));
			tempEntry.color1 = cursor.getInt(cursor.getColumnIndex("color1"));
			tempEntry.color2 = cursor.getInt(cursor.getColumnIndex("color2"));
			// Both counts use the same medicine and the same window, and reminder_count adds a
			// status test, so reminderCount is never larger than totalReminders.
			tempEntry.reminderCount = cursor.getInt(cursor.getColumnIndex("reminder_count"));
			tempEntry.totalReminders = cursor.getInt(cursor.getColumnIndex("total_reminders"));
			pieChartEntries.add(tempEntry);
			cursor.moveToNext();
		}
		cursor.close(); // Closing cursor
		db.close();// Closing database connection

		return pieChartEntries;
	}

	/**
	 * Get filtered reminders for history page. This will query using the filters: Past week/month/three months/six months, medicine name and patient name.
	 * @param daysInterval
	 * @param type
	 * @param medName
	 * @param patientName
	 */
	public ArrayList<ReminderDose> getFilteredReminders(int daysInterval,int type, String medName, String patientName, String userID) {
		SQLiteDatabase db = this.getWritableDatabase();
		String query;
		String[] queryArgs;
		ArrayList<ReminderDose> reminders = new ArrayList<ReminderDose>();
		Cursor cursor;
		try{

			// All eight statements share the select list, the join to medicines and the window on
			// reminders.time. They differ only in whether they filter on medicines.medName,
			// medicines.patient_name or both, and in the status test. The first four keep taken
			// values 0 and -1, and the four taken queries use the type joined into the text.
			String baseQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ " JOIN medicines on medicines.med_id=reminders.med_id"
					+ " WHERE reminders.user_id = ? AND (reminders.taken=0 OR reminders.taken=-1) "
					+ "AND datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"+daysInterval+" day') AND datetime('now','localtime')" ;

			String medNameQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ "JOIN medicines on medicines.med_id=reminders.med_id "
					+ "WHERE reminders.user_id = ? AND medicines.medName=? "
					+ "AND (reminders.taken=0 OR reminders.taken=-1) "
					+ "AND datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"+daysInterval+" day') AND datetime('now','localtime')";

			String PatientQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ "JOIN medicines on medicines.med_id=reminders.med_id "
					+ "WHERE reminders.user_id = ? AND medicines.patient_name=? "
					+ "AND (reminders.taken=0 OR reminders.taken=-1) "
					+ "AND datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"+daysInterval+" day') AND datetime('now','localtime')";

			String medAndPatientQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ "JOIN medicines on medicines.med_id=reminders.med_id "
					+ "WHERE reminders.user_id = ? AND medicines.patient_name=? AND medicines.medName=? "
					+ "AND (reminders.taken=0 OR reminders.taken=-1) "
					+ "AND datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"+daysInterval+" day') AND datetime('now','localtime')";

			String takenQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ "JOIN medicines on medicines.med_id=reminders.med_id "
					+ "WHERE reminders.user_id = ? AND reminders.taken="+type+" "
					+ "AND datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"+daysInterval+" day') AND datetime('now','localtime')";

			String takenMedQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ "JOIN medicines on medicines.med_id=reminders.med_id "
					+ "WHERE reminders.user_id = ? AND medicines.medName=? AND reminders.taken="+type+" "
					+ "AND datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"+daysInterval+" day') AND datetime('now','localtime')";

			String takenPatientQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ "JOIN medicines on medicines.med_id=reminders.med_id "
					+ "WHERE reminders.user_id = ? AND medicines.patient_name=? AND reminders.taken="+type+" "
					+ "AND datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"+daysInterval+" day') AND datetime('now','localtime')";

			String takenMedAndpatientQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ "JOIN medicines on medicines.med_id=reminders.med_id "
					+ "WHERE reminders.user_id = ? AND medicines.patient_name=? AND medicines.medName=? AND reminders.taken="+type+" "
					+ "AND datetime(reminders.time/1000, 'unixepoch','localtime') BETWEEN datetime('now','localtime','-"+daysInterval+" day') AND datetime('now','localtime')";
			// Uses the same status split as getPieChartData: a type of 0 or -1 uses the combined
			// 0-or-minus-1 queries, and any other type uses the exact-value queries.
			if(type!=0 && type!=-1){
				// Empty strings mean no filter. The both-set queries bind patientName before
				// medName to match their placeholders. A null name throws NullPointerException
				// here, which the catch below logs, and the method then returns an empty list.
				if(patientName.equals("") && medName.equals("")){
					query = takenQuery;
					queryArgs = new String[] { userID };
					cursor = db.rawQuery(query, queryArgs);
				}
				else if(!patientName.equals("") && !medName.equals("")){
					query = takenMedAndpatientQuery;
					queryArgs = new String[] { userID, patientName, medName };
					cursor = db.rawQuery(query, queryArgs);
				}
				else if(patientName.equals("")){
					query = takenMedQuery;
					queryArgs = new String[] { userID, medName };
					cursor = db.rawQuery(query, queryArgs);
				}
				else{
					query = takenPatientQuery;
					queryArgs = new String[] { userID, patientName };
					cursor = db.rawQuery(query, queryArgs);
				}
			}
			else{
				if(patientName.equals("") && medName.equals("")){
					query = baseQuery;
					queryArgs = new String[] { userID };
					cursor = db.rawQuery(query, queryArgs);
				}
				else if(!patientName.equals("") && !medName.equals("")){
					query = medAndPatientQuery;
					queryArgs = new String[] { userID, patientName, medName };
					cursor = db.rawQuery(query, queryArgs);
				}
				else if(patientName.equals("")){
					query = medNameQuery;
					queryArgs = new String[] { userID, medName };
					cursor = db.rawQuery(query, queryArgs);
				}
				else{
					query = PatientQuery;
					queryArgs = new String[] { userID, patientName };
					cursor = db.rawQuery(query, queryArgs);
				}
			}

			ReminderDose tempReminderForDose;
			// Each reminder appears at most once, because medicines.med_id is the primary key and
			// so the join finds at most one medicine per reminder.
			cursor.moveToFirst();

			// looping through all rows
			while (!cursor.isAfterLast()) {

				tempReminderForDose = new ReminderDose();
				tempReminderForDose.setSequence(cursor.getInt(cursor.getColumnIndex("remind_id")));
				tempReminderForDose.setReminderId(cursor.getInt(cursor.getColumnIndex("med_id")));
				tempReminderForDose.setTime(cursor.getString(cursor.getColumnIndex("time")));
				tempReminderForDose.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
				tempReminderForDose.setQuantityType(cursor.getInt(cursor.getColumnIndex("qty_type")));
				tempReminderForDose.reminderStatus = cursor.getInt(cursor.getColumnIndex("taken"));
				tempReminderForDose.takenTime = cursor.getString(cursor.getColumnIndex("taken_time"));
				tempReminderForDose.snoozed = cursor.getInt(cursor.getColumnIndex("snooze"));
				// add reminderForDose to list.
				reminders.add(tempReminderForDose);
				// jump to next row
				cursor.moveToNext();
			}
			cursor.close(); // Closing cursor
			db.close();// Closing database connection
		}catch(Exception e){

			// Any failure, including a bad query, ends here. The method then returns the reminders
			// collected so far instead of throwing.
			e.printStackTrace();
		}
		return reminders;
	}
	/**
	 * Get Entries for the calendar view  
	 * @param daysInterval
	 * @param userID 
	 */	
	
	public ArrayList<CalendarEvent> getCalendarEvents(int daysInterval, String userID){
		
		// Reads every reminder in the table, of all users. The user filter comes later through
		// findMedicine, which returns null for a medicine that belongs to another user.
		ArrayList<ReminderDose> reminders = getAllReminders();
		
		Calendar today = Calendar.getInstance();
		// Shifts now by daysInterval - 31 days. daysInterval 31 selects today, 30 selects
		// yesterday and 32 selects tomorrow. The day of year and the year of the result are compared below.
		today.add(Calendar.DAY_OF_YEAR, daysInterval - 31);

		Date date = today.getTime();
		int tday = today.get(Calendar.DATE);
		int tmonth = today.get(Calendar.MONTH)+1;
		int tyear = today.get(Calendar.YEAR);
		int tdayOfWeek = today.get(Calendar.DAY_OF_WEEK);
		int tdayOfMonth = today.get(Calendar.DAY_OF_MONTH);
		int tdayOfYear = today.get(Calendar.DAY_OF_YEAR);
		int tHour = today.get(Calendar.HOUR_OF_DAY);
		int tMinutes = today.get(Calendar.MINUTE);
		
		
		//calendar event list that triggers the whole process.
		ArrayList<CalendarEvent> calReminders = new ArrayList<CalendarEvent>();
		
		ArrayList<Integer> medArrayList  = new ArrayList<Integer>();;
		
		
		// Each reminder time is converted in the device's default time zone, the same zone used
		// for the selected day, so a reminder just after local midnight counts for the new day.
		for (ReminderDose rDose : reminders) {
			
			today = Calendar.getInstance();
			today.setTimeInMillis(Long.parseLong(rDose.getTime()));
			date = today.getTime();
			int day = today.get(Calendar.DATE);
			int month = today.get(Calendar.MONTH)+1; // Calendar months are zero-based
			int year = today.get(Calendar.YEAR);
			int dayOfWeek = today.get(Calendar.DAY_OF_WEEK);
			int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
			int dayOfYear = today.get(Calendar.DAY_OF_YEAR);
			int Hour = today.get(Calendar.HOUR_OF_DAY);
			int Minutes = today.get(Calendar.MINUTE);
			
			
			// only reminders on the selected day (day of year and year) with quantity type 0

			if((Math.abs(tdayOfYear-dayOfYear) == 0) && tyear == year && rDose.getQuantityType() == 0){

				// findMedicine opens and closes its own handle for every reminder that passes the
				// day test, so a day with many reminders runs one query per reminder.
				MedicineReminder med = findMedicine(rDose.getReminderId(),userID);
				
				if(med!=null){
					CalendarEvent calEvent = new CalendarEvent();
					calEvent.selected = false; //constant false
					calEvent.medId = med.getId();
					calEvent.remindId = rDose.getSequence();
					calEvent.medName = med.getMedicineName();
					calEvent.dose = med.getDose() + med.getComposition();
					// dose joins the medicine's dose and its unit text with no space between them.
					// shape, color1 and color2 come from the getters that findMedicine filled from
					// those columns.
					calEvent.shape = med.getQuantity();
					calEvent.color1 = med.getTakenCount();
					calEvent.color2 = med.getSkipCount();
					
					Calendar tempCal = Calendar.getInstance();
					tempCal.setTimeInMillis(Long.parseLong(rDose.getTime()));
					calEvent.quantity = rDose.getQuantity();
					// Hour and minute are joined without zero padding, so 09:05 becomes "9:5".
					calEvent.time = tempCal.get(Calendar.HOUR_OF_DAY)+":"+tempCal.get(Calendar.MINUTE);
					calEvent.taken = rDose.reminderStatus;

					// An empty takenTime is copied through as empty. Any other value must be a
					// millisecond number and is formatted the same way as time. A null takenTime
					// throws NullPointerException here, and nothing in this method catches it.
					if(!rDose.takenTime.equals("")){
						tempCal.setTimeInMillis(Long.parseLong(rDose.takenTime));
						calEvent.takenTime = tempCal.get(Calendar.HOUR_OF_DAY)+":"+tempCal.get(Calendar.MINUTE);
					}
					else{
						calEvent.takenTime = rDose.takenTime;
					}
					
					
					calReminders.add(calEvent);
				}
			}
		}
		return calReminders;
	}


	/**
	 * Get reminders for history page filtered by period, medicine name and patient name.
	 * @param daysInterval
	 * @param medName
	 * @param patientName
	 */
	public ArrayList<ReminderDose> getRemindersByNames(int daysInterval,String medName, String patientName, String userID) {
		// Makes the same four-way choice of patient and medicine filters as getFilteredReminders,
		// but with no status test, so reminders with every taken value in the window are returned.
		SQLiteDatabase db = this.getWritableDatabase();
		// time is left unqualified because only the reminders table has a time column in this
		// join. daysInterval is joined into the text, so 30 gives a window from 30 days ago until
		// now.
		String timeCriteria  = "datetime(time/1000, 'unixepoch','localtime')"
				+ " BETWEEN datetime('now','localtime','-"+daysInterval+" day')"
				+ " AND datetime('now','localtime')";
		
		String query;
		String[] queryArgs;
		ArrayList<ReminderDose> reminders = new ArrayList<ReminderDose>();
		Cursor cursor;
		try{

			String baseQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ " JOIN medicines on medicines.med_id=reminders.med_id"
					+ " WHERE reminders.user_id = ? AND " + timeCriteria  ;

			String medNameQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ "JOIN medicines on medicines.med_id=reminders.med_id "
					+ "WHERE reminders.user_id = ? AND medicines.medName=? "
					+ " AND " + timeCriteria ;

			String PatientQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ "JOIN medicines on medicines.med_id=reminders.med_id "
					+ "WHERE reminders.user_id = ? AND medicines.patient_name=? "
					+ " AND " + timeCriteria  ;

			String medAndPatientQuery = "SELECT remind_id, reminders.med_id, quantity, time, qty_type, taken, taken_time, snooze FROM reminders "
					+ "JOIN medicines on medicines.med_id=reminders.med_id "
					+ "WHERE reminders.user_id = ? AND medicines.patient_name=? AND medicines.medName=?"
					+ " AND " + timeCriteria  ;

							
			
			// Empty names mean no filter, and the combined query binds patientName before medName.
			// A null name throws inside the try, and the method then returns an empty list.
			if(patientName.equals("") && medName.equals("")){
				query = baseQuery;
				queryArgs = new String[] { userID };
				cursor = db.rawQuery(query, queryArgs);
			}
			else if(!patientName.equals("") && !medName.equals("")){
				query = medAndPatientQuery;
				queryArgs = new String[] { userID, patientName, medName };
				cursor = db.rawQuery(query, queryArgs);
			}
			else if(patientName.equals("")){
				query = medNameQuery;
				queryArgs = new String[] { userID, medName };
				cursor = db.rawQuery(query, queryArgs);
			}
			else{
				query = PatientQuery;
				queryArgs = new String[] { userID, patientName };
				cursor = db.rawQuery(query, queryArgs);
			}

			Log.v(logTag,"query "+query);
			
			ReminderDose tempReminderForDose;
			cursor.moveToFirst();

			// looping through all rows
			while (!cursor.isAfterLast()) {
				
				tempReminderForDose = new ReminderDose();
				tempReminderForDose.setSequence(cursor.getInt(cursor.getColumnIndex("remind_id")));
				tempReminderForDose.setReminderId(cursor.getInt(cursor.getColumnIndex("med_id")));
				tempReminderForDose.setTime(cursor.getString(cursor.getColumnIndex("time")));
				tempReminderForDose.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
				tempReminderForDose.setQuantityType(cursor.getInt(cursor.getColumnIndex("qty_type")));
				tempReminderForDose.reminderStatus = cursor.getInt(cursor.getColumnIndex("taken"));
				tempReminderForDose.takenTime = cursor.getString(cursor.getColumnIndex("taken_time"));
				tempReminderForDose.snoozed = cursor.getInt(cursor.getColumnIndex("snooze"));
				Log.v(logTag, "cursor.getColumnIndex(COLUMN_REMINDID "+ cursor.getColumnIndex("remind_id") );
				// add reminderForDose to list.
				reminders.add(tempReminderForDose);
				// jump to next row
				cursor.moveToNext();
			}
			cursor.close(); // Closing cursor
			db.close();// Closing database connection
		}catch(Exception e){

			// Errors are printed and swallowed, so the caller gets the list as filled so far.
			e.printStackTrace();
		}
		return reminders;
	}
	/**
	 * Get Unique Medicine List by Patient Name And Medicine Name.
	 */
	public ArrayList<MedicineReminder> getMedicineList(String type,
			String selection, String userID) {
		// Returns an empty list, not null, when nothing matches or a query throws.
		ArrayList<MedicineReminder> ucMedValueList = new ArrayList<MedicineReminder>();
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String query;
			Cursor cursor;
			// Type "p" returns one row per patient_name; any other type returns one row per
			// medName and dose pair, each of userID's reminders only. An empty selection means no
			// further filter. Otherwise it is bound as medName for "p" and as patient_name for the
			// other types.
			if (type.equals("p")) {

				if (selection.equals("")) {
					// GROUP BY patient_name with non-aggregated columns makes SQLite take med_id,
					// medName, dose and unit from one row of each group. A patient with several
					// medicines therefore yields only one of them.
					query = "Select medicines.med_id,medName,dose,unit,patient_name FROM reminders JOIN medicines ON medicines.med_id=reminders.med_id WHERE reminders.user_id = ? GROUP BY patient_name";
					cursor = db.rawQuery(query, new String[] { userID });
				} else {
					query = "Select medicines.med_id,medName,dose,unit,patient_name FROM reminders JOIN medicines ON medicines.med_id=reminders.med_id WHERE reminders.user_id = ? AND medName=? GROUP BY patient_name";
					cursor = db.rawQuery(query, new String[] { userID, selection });
				}
			} else {

				if (selection.equals("")) {
					// Grouping on medName and dose gives one entry per name and dose pair.
					// patient_name and med_id then come from one row of that group.
					query = "Select medicines.med_id,medName,dose,unit,patient_name FROM reminders JOIN medicines ON medicines.med_id=reminders.med_id WHERE reminders.user_id = ? GROUP BY medName,dose";
					cursor = db.rawQuery(query, new String[] { userID });
				} else {
					query = "Select medicines.med_id,medName,dose,unit,patient_name FROM reminders JOIN medicines ON medicines.med_id=reminders.med_id WHERE reminders.user_id = ? AND patient_name=? GROUP BY medName,dose";
					cursor = db.rawQuery(query, new String[] { userID, selection });
				}
			}

			// The list is created again here, so after an exception the caller gets either the
			// rows added before the failure or the empty list made at the start.
			ucMedValueList = new ArrayList<MedicineReminder>();
			MedicineReminder medicine;
			cursor.moveToFirst();
			// looping through all rows
			while (!cursor.isAfterLast()) {

				medicine = new MedicineReminder();

				medicine.setId(cursor.getInt(cursor.getColumnIndex("med_id")));

				medicine.setMedicineName(cursor.getString(cursor
						.getColumnIndex("medName")));

				// patient_name goes into setSource, the same pairing that insertMedicine uses when
				// writing.
				medicine.setSource(cursor.getString(cursor
						.getColumnIndex("patient_name")));
				
				medicine.setDose(cursor.getDouble(cursor.getColumnIndex("dose")));
				
				medicine.setComposition(cursor.getString(cursor
						.getColumnIndex("unit")));

				ucMedValueList.add(medicine);
				cursor.moveToNext();

			}

			cursor.close(); // Closing cursor
			db.close();// Closing database connection

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ucMedValueList;
	}

	// getting ALL USERPROFILE by cellNumber and INCLUDING sub-members
	public List<UserProfileFields> getUserProfilesByCell(String cellNumber) {
		// 1. get reference to writable DB

		SQLiteDatabase db = this.getWritableDatabase();

		// Returns every profile row with that cell number, including rows that differ only in
		// first name. getUserProfile picks one of them by first name.
		String query = "Select * from userprofile where cellNumber=?";

		
		Cursor cursor = db.rawQuery(query, new String[] { cellNumber });

		ArrayList<UserProfileFields> userProfileFieldsList = new ArrayList<UserProfileFields>();
		UserProfileFields userProfileFields;
		cursor.moveToFirst();

		// looping through all rows
		while (!cursor.isAfterLast()) {
			userProfileFields = new UserProfileFields();
			userProfileFields.setId(cursor.getString(cursor
					.getColumnIndex("id")));

			userProfileFields.setCellNumber(cursor.getString(cursor
					.getColumnIndex("cellNumber")));

			userProfileFields.setFirstName(cursor.getString(cursor
					.getColumnIndex("firstName")));

			userProfileFields.setLastName(cursor.getString(cursor
					.getColumnIndex("lastName")));

			userProfileFields.setAddress1(cursor.getString(cursor
					.getColumnIndex("address1")));

			userProfileFields.setAddress2(cursor.getString(cursor
					.getColumnIndex("address2")));

			userProfileFields.setCity(cursor.getString(cursor
					.getColumnIndex("city")));

			userProfileFields.setPostalCode(cursor.getString(cursor
					.getColumnIndex("postalCode")));

			userProfileFields.setState(cursor.getString(cursor
					.getColumnIndex("state")));

			userProfileFields.setCountry(cursor.getString(cursor
					.getColumnIndex("country")));

			userProfileFields.setUserName(cursor.getString(cursor
					.getColumnIndex("userName")));

			userProfileFields.setAge(cursor.getString(cursor
					.getColumnIndex("age")));

			userProfileFields.setGender(cursor.getString(cursor
					.getColumnIndex("gender")));

			userProfileFields.setUserStatus(cursor.getString(cursor
					.getColumnIndex("userstatus")));

			userProfileFields.setReference(cursor.getString(cursor
					.getColumnIndex("reference")));

			userProfileFields.setVoucherFlag(cursor.getString(cursor
					.getColumnIndex("voucherflag")));

			userProfileFields.setMemberType(cursor.getString(cursor
					.getColumnIndex("membertype")));

			userProfileFields.setPhoneNumber(cursor.getString(cursor
					.getColumnIndex("phoneNumber")));

			userProfileFields.setEmailAddress(cursor.getString(cursor
					.getColumnIndex("emailAddress")));

			userProfileFields.setDoctorName(cursor.getString(cursor
					.getColumnIndex("doctorname")));

			userProfileFields.setSource(cursor.getString(cursor
					.getColumnIndex("source")));

			userProfileFields.setUserGroupId(cursor.getString(cursor
					.getColumnIndex("userGroupId")));

			userProfileFields.setSubUserId(cursor.getString(cursor
					.getColumnIndex("subUserId")));

			userProfileFields.setUniqueNumber(cursor.getString(cursor
					.getColumnIndex("uniqueNumber")));
			
			
			
			
			userProfileFieldsList.add(userProfileFields);
			cursor.moveToNext();
		}

		cursor.close(); // Closing cursor
		db.close();// Closing database connection

		// return profiles
		return userProfileFieldsList;
	}

	// update medicine info id - updates info medId to medicine
	public void updateMedicineInfoId(int med_id, int info_id) {
		ContentValues values = new ContentValues();
		// The info id is stored as text, which getMedicineIdByInfo later compares against a bound
		// string.
		values.put("medicine_info_id", String.valueOf(info_id));

		SQLiteDatabase db = this.getWritableDatabase();
		db.update("medicines", // table
				values, // column/value
				" med_id=?", // selections
				new String[] { String.valueOf(med_id) }); // selection args
		db.close(); // Closing database connection
	}

	// add schedule
	public void insertSchedule(MedicineForm schedule) {
		// create ContentValues to add key "column"/value
		ContentValues values = new ContentValues();
		// user_id takes the schedule's formName, and clearUserData deletes schedules by that
		// value. getSchedule and getLatestSchedule read back only sched_id, med_id, action and
		// type.
		values.put("med_id", schedule.getMedicineId());
		values.put("action", schedule.getName());
		// type takes getPackSize, which getSchedule reads back through setPackSize.
		values.put("type", schedule.getPackSize());
		values.put("user_id", schedule.formName);

		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("schedules", // table
				null, // nullColumnHack
				values); // key/value -> keys = column names/ values = column
		// values
		db.close(); // Closing database connection

		Log.e("DBHANDLER", values.toString());

	}

	// add USERPROFILE
	public void saveUserProfile(UserProfileFields newProfile) {

		ContentValues values = new ContentValues();
		
		// All 24 table columns get a value, keyed by the exact names in createUserProfileSql. A
		// misspelt key makes insertRow fail and return -1.
		values.put("id", newProfile.getId());
		
		values.put("cellNumber", newProfile.getCellNumber());

		values.put("firstName", newProfile.getFirstName());

		values.put("lastName", newProfile.getLastName());

		values.put("address1", newProfile.getAddress1());

		values.put("address2", newProfile.getAddress2());

		values.put("city", newProfile.getCity());

		values.put("postalCode", newProfile.getPostalCode());

		values.put("state", newProfile.getState());

		values.put("country", newProfile.getCountry());

		values.put("age", newProfile.getAge());

		values.put("gender", newProfile.getGender());

		values.put("userstatus", newProfile.getUserStatus());

		values.put("reference", newProfile.getReference());

		values.put("voucherflag", newProfile.getVoucherFlag());

		values.put("membertype", newProfile.getMemberType());

		values.put("userName", newProfile.getUserName());

		values.put("phoneNumber", newProfile.getPhoneNumber());

		values.put("emailAddress", newProfile.getEmailAddress());

		values.put("doctorname", newProfile.getDoctorName());

		values.put("source", newProfile.getSource());

		values.put("userGroupId", newProfile.getUserGroupId());

		values.put("subUserId", newProfile.getSubUserId());
		
		values.put("uniqueNumber", newProfile.getUniqueNumber());

		
		
		
		
		
		// 2. open db
		openWritableDatabase();
		// The three calls follow the order the shared field needs: open sets the handle, insertRow
		// writes through it and close releases it. The row is always added as new and is never
		// merged with an existing profile.
		insertRow("userprofile", values);
		close();

	}

	// update medicine delete flag - soft delete medicine
	public void updateMedicineDeleteFlag(String update_delete_flag, int med_id) {
		ContentValues values = new ContentValues();
		// A soft delete: the row stays and only the flag and its time change. getActiveMedicines
		// then leaves the row out unless the flag is "0".
		values.put("update_delete_flag", update_delete_flag);
		// The time is the millisecond value from AppUtils.getCurrentCalendar, which the TEXT
		// column stores as its decimal text.
		values.put("update_delete_date", AppUtils.getCurrentCalendar().getTimeInMillis());

		SQLiteDatabase db = this.getWritableDatabase();
		db.update("medicines", // table
				values, // column/value
				" med_id=?", // selections
				new String[] { String.valueOf(med_id) }); // selection args
		db.close(); // Closing database connection
	}

	// clear tables
	public boolean clearTable(SQLiteDatabase db, String tableName) {
		// tableName is joined into the statement, so it has to be a table name from this class.
		// The method runs on the handle the caller passes and doesn't close it. It returns true
		// whenever execSQL doesn't throw.
		db.execSQL("delete from " + tableName);
		return true;
	}

	public SQLiteDatabase openReadableDatabase() {
		// Works like openWritableDatabase but stores a readable handle. getUserProfile calls it
		// before reading through the shared field.
		database = this.getReadableDatabase();
		return database;
	}

	// getting MEDICINE by medicine id
	public MedicineReminder findMedicine(int med_id, String userID) {

		// Both med_id and user_id must match, so a medicine that belongs to another user gives
		// null. getCalendarEvents relies on this to drop other users' reminders.
		String selection = " med_id =? AND user_id =?";
		String[] selectionArgs = { String.valueOf(med_id), userID };

		SQLiteDatabase db = this.getWritableDatabase();
		// 2. build query
		Cursor cursor = db.query("medicines", // a. table
				new String[] { "med_id", "medName", "shape", "color1",
						"color2", "patient_name", "startDate", "endDate",
						"pills", "dose", "unit", "pills_threshold",
						"temp_end_date", "update_delete_flag",
						"update_delete_date", "medicine_info_id", "source", "description" }, // b.
																				// column
																				// names
				selection, // c. selections
				selectionArgs, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		// Only the first matching row is read. med_id is the primary key, so there is at most one.
		boolean move = cursor.moveToFirst();
		MedicineReminder medicineReminder = new MedicineReminder();

		if (move) {
			cursor.moveToFirst();

			medicineReminder.setId(cursor.getInt(cursor
					.getColumnIndex("med_id")));
			medicineReminder.setMedicineName(cursor.getString(cursor
					.getColumnIndex("medName")));
			// These setters mirror insertMedicine's mapping, for example shape into setQuantity
			// and update_delete_flag into strength. status, actual_start_date, user_id and the
			// extra_ columns aren't selected, so those fields keep their defaults.
			medicineReminder.setQuantity(cursor.getInt(cursor.getColumnIndex("shape")));
			medicineReminder.setTakenCount(cursor.getInt(cursor.getColumnIndex("color1")));
			medicineReminder.setSkipCount(cursor.getInt(cursor.getColumnIndex("color2")));
			medicineReminder.setSource(cursor.getString(cursor
					.getColumnIndex("patient_name")));
			medicineReminder.setStartTime(cursor.getString(cursor
					.getColumnIndex("startDate")));
			medicineReminder.setEndTime(cursor.getString(cursor
					.getColumnIndex("endDate")));
			medicineReminder.setDose(cursor.getDouble(cursor.getColumnIndex("dose")));
			medicineReminder.setComposition(cursor
					.getString(cursor.getColumnIndex("unit")));
			medicineReminder.setUnitName(cursor.getString(cursor.getColumnIndex("description")));
			medicineReminder.setDiscount(cursor.getFloat(cursor.getColumnIndex("pills")));
			medicineReminder.strength = cursor.getString(cursor
					.getColumnIndex("update_delete_flag"));
			medicineReminder.form = cursor.getString(cursor
					.getColumnIndex("update_delete_date"));
			medicineReminder.price = cursor.getFloat(cursor
					.getColumnIndex("pills_threshold"));
			medicineReminder.genericName = cursor.getString(cursor
					.getColumnIndex("temp_end_date"));

			medicineReminder.setExtraTwo(cursor.getString(cursor
					.getColumnIndex("medicine_info_id")));
			medicineReminder.setExtraOne(cursor
					.getString(cursor.getColumnIndex("source")));

		} else {
			// return null when no medicine matches
			medicineReminder = null;
		}

		cursor.close(); // Closing cursor
		db.close();
		return medicineReminder;
	}

	// getting REMINDERS by medicine id and type, skipping consecutive ones at the same time
	public ArrayList<ReminderDose> getDistinctRemindersByType(int med_id,
			int type) {

		// Reads the rows of one medicine and one quantity type, for every user, and then thins
		// them in memory.
		SQLiteDatabase db = this.getWritableDatabase();
		String selection = " med_id =? AND qty_type =?";
		String[] selectionArgs = { String.valueOf(med_id), String.valueOf(type) };

		String columns[] = { "remind_id", "med_id", "quantity", "time",
				"qty_type", "taken", "taken_time", "snooze" };

		// 2. build query
		Cursor cursor = db.query("reminders", // a. table
				columns, // b. column names
				selection, // c. selections
				selectionArgs, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		// looping through all rows
		Calendar lastEntryCal = null;
		boolean isTimeAdded = false;
		
		ArrayList<ReminderDose> reminders = new ArrayList<ReminderDose>();
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			ReminderDose reminderForDose = new ReminderDose();
			reminderForDose.setSequence(cursor.getInt(cursor
					.getColumnIndex("remind_id")));
			reminderForDose.setReminderId(cursor.getInt(cursor.getColumnIndex("med_id")));
			reminderForDose.setTime(cursor.getString(cursor.getColumnIndex("time")));
			reminderForDose.setQuantity(cursor
					.getString(cursor.getColumnIndex("quantity")));
			reminderForDose.setQuantityType(cursor.getInt(cursor.getColumnIndex("qty_type")));
			reminderForDose.reminderStatus = cursor.getInt(cursor.getColumnIndex("taken"));
			reminderForDose.takenTime = cursor.getString(cursor
					.getColumnIndex("taken_time"));
			reminderForDose.snoozed = cursor.getInt(cursor.getColumnIndex("snooze"));

			// The time of day is taken in the device's default zone, so the comparison ignores the
			// date.
			Calendar reminCal = new GregorianCalendar();
			reminCal.setTimeInMillis(Long.parseLong(reminderForDose.getTime()));
			
			if(lastEntryCal!=null){
				// Each row is compared only with the row just before it, in the order the query
				// returns them (there is no ORDER BY). The first row is always kept. A row is
				// dropped while its time of day equals the previous row's. Equal rows that are not
				// adjacent each start their own run and are kept.
				int reminTime = (reminCal.get(Calendar.HOUR_OF_DAY)*60+reminCal.get(Calendar.MINUTE));
				int lastEntryTime = (lastEntryCal.get(Calendar.HOUR_OF_DAY)*60+lastEntryCal.get(Calendar.MINUTE));
				if (reminTime != lastEntryTime) {
					isTimeAdded = false;
				}
			}
			// Example in query order: times 8:00, 8:00, 9:00 and 8:00 keep the first, third and
			// fourth rows.
			if(!isTimeAdded){
				isTimeAdded  = true;
				reminders.add(reminderForDose);
			}
			cursor.moveToNext();
			// lastEntryCal is updated after every row, kept or not, so a run of equal times is
			// compared pair by pair and collapses to its first row.
			lastEntryCal = reminCal;
		}
		cursor.close(); // Closing cursor
		db.close();
		// return reminders
		return reminders;
	}


	
	// getting FIRSTNAME by cell number
	public ArrayList<String> getFirstNamesByCell(String cellNumber) {
		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		// Returns one first name per profile row, duplicates included.
		String query = "Select firstName from userprofile where cellNumber=?";

		Cursor cursor = db.rawQuery(query, new String[] { cellNumber });

		Log.d(logTag, "=======" + query + "======================"
				+ cursor.getCount());

		ArrayList<String> items = new ArrayList<String>();

		// A fresh cursor starts before the first row, so moveToNext alone walks every row, and an
		// empty result gives an empty list.
		while (cursor.moveToNext()) {

			items.add(cursor.getString(cursor.getColumnIndex("firstName")));
		}

		cursor.close(); // Closing cursor
		db.close();// Closing database connection

		return items;
	}

	// update med friend
	public void updateMedFriend(MedFriend medFriend) {
		// Set ContentValues with key as column and value as new
		ContentValues values = new ContentValues();
		// Writes every column except local_id and updated_date. med_friend_id itself can change,
		// and then existing med_friend_map rows that hold the old value no longer join to this
		// friend.
		values.put("med_friend_id", medFriend.medFriendId);
		values.put("user_id", medFriend.userId);
		values.put("name", medFriend.name);
		values.put("email_id", medFriend.emailId);
		values.put("phone_number", medFriend.phoneNumber);
		values.put("med_miss_count", medFriend.medMissCount);
		values.put("med_skip_count", medFriend.medSkipCount);
		values.put("extra_1", medFriend.extra1);
		values.put("extra_2", medFriend.extra2);
		values.put("extra_3", medFriend.extra3);
		values.put("extra_4", medFriend.extra4);
		values.put("extra_5", medFriend.extra5);

		SQLiteDatabase db = this.getWritableDatabase();
		// Rows are matched on local_id, so the friend must come from getAllMedFriends or
		// getMedFriendsByMedicine, which fill localId.
		db.update("med_friend", // table
				values, // column/value
				"local_id=?", // selections
				new String[] { String.valueOf(medFriend.localId) }); // selection args
		db.close(); // Closing database connection
	}

	// update medicine
	public void updateMedicine(MedicineReminder medicineReminder) {
		// Set ContentValues with key as column and value as new
		ContentValues values = new ContentValues();
		// Mirrors insertMedicine's column mapping but doesn't write update_delete_flag,
		// update_delete_date, source, medicine_info_id, actual_start_date or user_id, so those
		// keep their stored values. updateMedicineDeleteFlag and updateMedicineInfoId change some
		// of them.
		values.put("medName", medicineReminder.getMedicineName());
		values.put("patient_name", medicineReminder.getSource());
		values.put("shape", medicineReminder.getQuantity());
		values.put("color1", medicineReminder.getTakenCount());
		values.put("color2", medicineReminder.getSkipCount());
		values.put("startDate", medicineReminder.getStartTime());
		values.put("endDate", medicineReminder.getEndTime());
		values.put("dose", medicineReminder.getDose());
		values.put("unit", medicineReminder.getComposition());
		values.put("status", medicineReminder.getPackSize());
		values.put("description", medicineReminder.getUnitName());
		values.put("pills", medicineReminder.getDiscount());
		values.put("pills_threshold", medicineReminder.price);
		values.put("temp_end_date", medicineReminder.genericName);
		values.put("extra_1", medicineReminder.extra1);
		values.put("extra_2", medicineReminder.extra2);
		values.put("extra_3", medicineReminder.extra3);
		values.put("extra_4", medicineReminder.extra4);
		values.put("extra_5", medicineReminder.extra5);

		SQLiteDatabase db = this.getWritableDatabase();
		// Matches on getId, which findMedicine and getActiveMedicines set from med_id. An id with
		// no row changes nothing.
		db.update("medicines", // table
				values, // column/value
				"med_id=?", // selections
				new String[] { String.valueOf(medicineReminder.getId()) }); // selection
																		// args
		db.close(); // Closing database connection
	}

	// update reminder - update reminder details
	public void updateReminder(ReminderDose reminderForDose) {
		// Set ContentValues with key as column and value as new
		ContentValues values = new ContentValues();
		// Overwrites every reminder column except remind_id and user_id, so the dose must carry
		// all current values, such as one read back through getReminderByIdAndUser.
		values.put("med_id", reminderForDose.getReminderId());
		values.put("quantity", reminderForDose.getQuantity());
		values.put("time", reminderForDose.getTime());
		values.put("qty_type", reminderForDose.getQuantityType());
		values.put("taken", reminderForDose.reminderStatus);
		values.put("taken_time", reminderForDose.takenTime);
		values.put("snooze", reminderForDose.snoozed);
		
		
		
		// getSequence holds remind_id, set by the reminder read methods. The int is joined into
		// the WHERE text, so no arguments are bound.
		String where = "remind_id="+ reminderForDose.getSequence();
		
		SQLiteDatabase db = this.getWritableDatabase();
		int i = db.update("reminders", // table
				values, // column/value
				where, // selections
				null); 
		db.close(); // Closing database connection

		Log.e("DBHANDLER", values.toString());

	}

	// update healthtip
	public void updateHealthTipLike(String healthtip_id,
				String healthtip_like) {
			// Set ContentValues with key as column and value as new
			ContentValues values = new ContentValues();
			// Only healthtip_like changes; the tip's name stays as it is.
			values.put("healthtip_like", healthtip_like);
			
			SQLiteDatabase db = this.getWritableDatabase();
			// The id is bound as a string. The INTEGER PRIMARY KEY column's affinity turns numeric
			// text into a number before comparing, so "12" matches id 12.
			db.update("healthtip", // table
					values, // column/value
					" healthtip_id=?", // selections
					new String[] { String.valueOf(healthtip_id) }); // selection
																	// args
			db.close(); // Closing database connection

		}

	// delete Reminder
	public boolean deleteReminder(int remind_id) {
		boolean result = false;
		// SQL operation
		SQLiteDatabase db = this.getWritableDatabase();
		// remind_id is the primary key, so at most one row is removed.
		int i = db.delete("reminders", // table name
				" remind_id=?", // selections
				new String[] { String.valueOf(remind_id) }); // selection args

		// delete returns the number of removed rows, which is never negative, so the result is
		// true even when no row matched. A missing reminder can't be told apart from a removed
		// one.
		if (i >= 0) {
			db.close();
			result = true;
		} else {
			db.close();
			result = false;
		}
		return result;
	}

	// Run given Query and get the cursor for it.
	public Cursor runRawQuery(String query) {
		// Runs on the shared handle, so openWritableDatabase or openReadableDatabase must be
		// called first. The cursor stays open and belongs to the caller, who has to close it
		// before calling close on this helper.
		Cursor cursor = database.rawQuery(query, null);

		return cursor;
	}

	// getting REMINDER by reminder id
	public ReminderDose getReminderByIdAndUser(int remind_id, String userId) {

		SQLiteDatabase db = this.getWritableDatabase();
		// Both the row id and user_id must match; otherwise the method returns null.
		String selection = " remind_id =? AND user_id =?";
		String[] selectionArgs = { String.valueOf(remind_id), userId };

		String columns[] = { "remind_id", "med_id", "quantity", "time",
				"qty_type", "taken", "taken_time", "snooze" };

		// 2. build query
		Cursor cursor = db.query("reminders", // a. table
				columns, // b. column names
				selection, // c. selections
				selectionArgs, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		cursor.moveToFirst();
		ReminderDose reminderForDose = null;
		// A count above 0 means moveToFirst landed on the single row, since remind_id is the
		// primary key.
		if (cursor.getCount() > 0) {

			reminderForDose = new ReminderDose();
			reminderForDose.setSequence(cursor.getInt(cursor
					.getColumnIndex("remind_id")));
			reminderForDose.setReminderId(cursor.getInt(cursor.getColumnIndex("med_id")));
			reminderForDose.setTime(cursor.getString(cursor.getColumnIndex("time")));
			reminderForDose.setQuantity(cursor
					.getString(cursor.getColumnIndex("quantity")));
			reminderForDose.setQuantityType(cursor.getInt(cursor.getColumnIndex("qty_type")));
			reminderForDose.reminderStatus = cursor.getInt(cursor.getColumnIndex("taken"));
			reminderForDose.takenTime = cursor.getString(cursor
					.getColumnIndex("taken_time"));
			reminderForDose.snoozed = cursor.getInt(cursor.getColumnIndex("snooze"));
		}

		cursor.close(); // Closing cursor
		db.close();
		// return reminder
		return reminderForDose;
	}

	// getting MEDICINE_ID by medicine_info_id and source
	public String getMedicineIdByInfo(String medicine_Info_id, String source) {

		SQLiteDatabase db = this.getWritableDatabase();
		// Both values are compared as strings. String.valueOf turns a null argument into the text
		// "null", which matches only a stored "null".
		String selection = " medicine_info_id =? AND source =?";
		String[] selectionArgs = { String.valueOf(medicine_Info_id),
				String.valueOf(source) };

		String columns[] = { "med_id" };

		// 2. build query
		Cursor cursor = db.query("medicines", // a. table
				columns, // b. column names
				selection, // c. selections
				selectionArgs, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		boolean move = cursor.moveToFirst();

		// An empty string, not null, means no medicine. With several matches, only the first row's
		// med_id is returned.
		String med_id = "";
		if (move) {
			cursor.moveToFirst();
			med_id = String.valueOf(cursor.getInt(cursor
					.getColumnIndex("med_id")));
			cursor.close(); // Closing cursor
		}

		cursor.close(); // Closing cursor
		db.close();
		// return medicine id
		return med_id;
	}

	// getting all HEALTHTIPS
	public ArrayList<HealthTip> getHealthTips() {
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. build query
		Cursor cursor = db.rawQuery("Select * FROM healthtip", null);

		ArrayList<HealthTip> healthTips = new ArrayList<HealthTip>();
		HealthTip healthTip;
		// 3. go over each row, build healthtip and add it to list
		cursor.moveToFirst();

		// looping through all rows
		while (!cursor.isAfterLast()) {
			healthTip = new HealthTip();
			// Every stored tip is returned in table order, with healthtip_like passed through as
			// stored.
			healthTip.setTipsId(cursor.getInt(cursor
					.getColumnIndex("healthtip_id")));
			healthTip.setName(cursor.getString(cursor.getColumnIndex("healthtip_name"))); // name
			healthTip.setLabel(cursor.getString(cursor.getColumnIndex("healthtip_like"))); // like

			// 4. add healthTip to list.
			healthTips.add(healthTip);
			cursor.moveToNext();
		}
		cursor.close(); // Closing cursor
		db.close();
		// return healthtips
		return healthTips;
	}

	
	// getting REMINDERS by medicine id & type
	public ArrayList<ReminderDose> getRemindersByMedicineAndType(int med_id,
			int type) {

		// Unlike getDistinctRemindersByType, this keeps every matching row, including several at
		// the same time of day.
		SQLiteDatabase db = this.getWritableDatabase();
		String selection = " med_id =? AND qty_type =?";
		String[] selectionArgs = { String.valueOf(med_id), String.valueOf(type) };

		String columns[] = { "remind_id", "med_id", "quantity", "time",
				"qty_type", "taken", "taken_time", "snooze" };

		// 2. build query
		Cursor cursor = db.query("reminders", // a. table
				columns, // b. column names
				selection, // c. selections
				selectionArgs, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		ArrayList<ReminderDose> reminders = new ArrayList<ReminderDose>();
		cursor.moveToFirst();

		// looping through all rows
		while (!cursor.isAfterLast()) {
			ReminderDose reminderForDose = new ReminderDose();
			reminderForDose.setSequence(cursor.getInt(cursor
					.getColumnIndex("remind_id")));
			reminderForDose.setReminderId(cursor.getInt(cursor.getColumnIndex("med_id")));
			reminderForDose.setTime(cursor.getString(cursor.getColumnIndex("time")));
			reminderForDose.setQuantity(cursor
					.getString(cursor.getColumnIndex("quantity")));
			reminderForDose.setQuantityType(cursor.getInt(cursor.getColumnIndex("qty_type")));
			reminderForDose.reminderStatus = cursor.getInt(cursor.getColumnIndex("taken"));
			reminderForDose.takenTime = cursor.getString(cursor
					.getColumnIndex("taken_time"));
			reminderForDose.snoozed = cursor.getInt(cursor.getColumnIndex("snooze"));
			reminders.add(reminderForDose);
			cursor.moveToNext();
		}
		cursor.close(); // Closing cursor
		db.close();
		// return reminders
		return reminders;
	}

	// delete ALL future REMINDERS by medicine id
	public boolean deleteFutureReminders(int med_id) {
		boolean result = false;
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes the medicine's reminders whose time, read as local time, is now or later, and
		// keeps the past ones for the history queries. The test is on reminder time only, not on
		// the taken status.
		String selection = "med_id=?  AND datetime(time/1000, 'unixepoch','localtime') >= datetime('now','localtime')";
		String[] selectionArgs = { String.valueOf(med_id) };

		int i = db.delete("reminders", // table
				selection, // selections
				selectionArgs); // selection args

		// delete never returns a negative count, so the method returns true even when no reminder
		// was in the future.
		if (i >= 0) {
			db.close();
			result = true;
		} else {
			db.close();
			result = false;
		}
		return result;
	}

	// delete MEDFRIEND by medfriend id
	public boolean deleteMedFriend(int medFriend_id) {

		
		SQLiteDatabase db = this.getWritableDatabase();

		// Deletes by med_friend_id, not local_id, so every local row with that value goes.
		// med_friend_map rows that hold it are not touched.
		int i = db.delete("med_friend", // table name
				"med_friend_id=?", // selections
				new String[] { String.valueOf(medFriend_id) }); // selection args
		// Always true once delete returns, since the count is never negative.
		if (i >= 0) {
			return true;
		}

		return false;
	}

	// close the database opened by openWritableDatabase/openReadableDatabase
	@Override
	public void close() {
		// Closes only the handle held in the shared field and doesn't call the superclass close.
		// The field is null until an open method has run, and then this throws
		// NullPointerException. Most methods here close their own local handle instead.
		SQLiteDatabase rd_Base = database;
		rd_Base.close();

	}

	
	// all REMINDERS
	public ArrayList<ReminderDose> getAllReminders() {
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// No selection is passed, so reminders of all users and medicines are returned.
		// getCalendarEvents filters them afterwards.
		String columns[] = { "remind_id", "med_id", "quantity", "time",
				"qty_type", "taken", "taken_time", "snooze" };

		// 2. build query
		Cursor cursor = db.query("reminders", // a. table
				columns, // b. column names
				null, // c. selections
				null, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		ArrayList<ReminderDose> reminders = new ArrayList<ReminderDose>();
		cursor.moveToFirst();
		// 3. go over each row, build reminder and add it to list
		// looping through all rows
		while (!cursor.isAfterLast()) {
			ReminderDose reminderForDose = new ReminderDose();
			reminderForDose.setSequence(cursor.getInt(cursor
					.getColumnIndex("remind_id")));
			reminderForDose.setReminderId(cursor.getInt(cursor.getColumnIndex("med_id")));
			reminderForDose.setTime(cursor.getString(cursor.getColumnIndex("time")));
			reminderForDose.setQuantity(cursor
					.getString(cursor.getColumnIndex("quantity")));
			reminderForDose.setQuantityType(cursor.getInt(cursor.getColumnIndex("qty_type")));
			reminderForDose.reminderStatus = cursor.getInt(cursor.getColumnIndex("taken"));
			reminderForDose.takenTime = cursor.getString(cursor
					.getColumnIndex("taken_time"));
			reminderForDose.snoozed = cursor.getInt(cursor.getColumnIndex("snooze"));

			// 4. add reminderForDose to list.
			reminders.add(reminderForDose);
			cursor.moveToNext();
		}
		cursor.close(); // Closing cursor
		db.close();
		// return reminders
		return reminders;
	}

	// get schedule for specific medicine
	public MedicineForm getSchedule(int med_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only the first schedule row of the medicine is read; the method returns null when the
		// medicine has none.
		String selection = " med_id =?";
		String[] selectionArgs = { String.valueOf(med_id) };

		String columns[] = { "sched_id", "med_id", "action", "type" };

		// 2. build query
		Cursor cursor = db.query("schedules", // a. table
				columns, // b. column names
				selection, // c. selections
				selectionArgs, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		cursor.moveToFirst();
		MedicineForm schedule = null;
		if (cursor.getCount() > 0) {

			schedule = new MedicineForm();
			schedule.setTypeId(cursor.getInt(cursor
					.getColumnIndex("sched_id")));
			schedule.setMedicineId(cursor.getInt(cursor.getColumnIndex("med_id")));
			schedule.setName(cursor.getString(cursor.getColumnIndex("action")));
			// type is read back through setPackSize, which pairs with the getPackSize that
			// insertSchedule writes.
			schedule.setPackSize(cursor.getInt(cursor.getColumnIndex("type")));

		}

		cursor.close(); // Closing cursor
		db.close();
		// return schedule
		return schedule;
	}

	// getting HEALTHTIP_LIKE from healthtip_id
	public String getHealthTipLike(String healthtip_id) {
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		String selection = " healthtip_id =?";
		String[] selectionArgs = { String.valueOf(healthtip_id) };

		String columns[] = { "healthtip_like", };

		// 2. build query
		Cursor cursor = db.query("healthtip", // a. table
				columns, // b. column names
				selection, // c. selections
				selectionArgs, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by
		// looping through all rows
		cursor.moveToFirst();

		String hasLikdedCheck = "";
		// healthtip_id is the primary key, so at most one row is read. An unknown id returns an
		// empty string, while a stored NULL like comes back as null.
		while (!cursor.isAfterLast()) {
			String healthtip_like = cursor.getString(cursor
					.getColumnIndex("healthtip_like"));
			hasLikdedCheck = healthtip_like;
			cursor.moveToNext();
		}
		Log.d(logTag, "hasLikdedCheck" + hasLikdedCheck);

		cursor.close(); // Closing cursor
		db.close();
		// return like value
		return hasLikdedCheck;
	}

	
	// getting SCHEDULE latest
	public MedicineForm getLatestSchedule() {
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. build query
		String query = "Select MAX(sched_id) FROM schedules";
		Cursor cursor = db.rawQuery(query, null);
		int schedule_Id = -1;

		boolean move = cursor.moveToFirst();
		MedicineForm schedule = new MedicineForm();

		if (move) {

			cursor.moveToFirst();

			String value = cursor.getString(0);
			// MAX is NULL when the table is empty
			if (value != null) {
				schedule_Id = Integer.parseInt(value);
			}
			cursor.close();
		}

		if (schedule_Id != -1) {

			// The id found by MAX is used in a second lookup. With AUTOINCREMENT, the largest
			// sched_id is the most recently inserted schedule still present.
			String queryNew = "Select * FROM schedules WHERE sched_id =  \""
					+ schedule_Id + "\"";

			Cursor cursorNew = db.rawQuery(queryNew, null);

			boolean moveNew = cursorNew.moveToFirst();

			if (moveNew) {

				cursorNew.moveToFirst();

				// Columns are read by position in CREATE order: sched_id, med_id, action and type.
				// user_id was appended by ALTER and sits last, so it doesn't shift these.
				// Integer.parseInt throws NumberFormatException if med_id or type is NULL.
				schedule.setTypeId(Integer.parseInt(cursorNew.getString(0)));
				schedule.setMedicineId(Integer.parseInt(cursorNew.getString(1)));
				schedule.setName(cursorNew.getString(2));
				schedule.setPackSize(Integer.parseInt(cursorNew.getString(3)));

				cursorNew.close();

			} else {
				schedule = null;
			}

		} else {
			// A null result here means the schedules table has no rows.
			schedule = null;

		}
		cursor.close(); // Closing cursor
		db.close();// Closing database connection

		return schedule;
	}


	// checks if there is any reminder in the database for the given user
	public boolean hasReminderForUser(String sub_user_id) {

		boolean result = false;
		Cursor cursor;

		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		

		// The filter runs in Java: each row's user_id is compared with sub_user_id ignoring case,
		// and rows with a NULL user_id are skipped. The loop keeps going after a match, which
		// doesn't change the result.
		cursor = db.query("reminders", // a. table
				 new String[] { "user_id", }, // b. column names
				null, // c. selections
				null, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		cursor.moveToFirst();

		int count = cursor.getCount();

		if (count > 0) {
			String login_sub_user_id = "";
			while (!cursor.isAfterLast()) {

				login_sub_user_id = cursor.getString(cursor
						.getColumnIndex("user_id"));

				if (login_sub_user_id != null) {
					if (login_sub_user_id.equalsIgnoreCase(sub_user_id)) {
						result = true;
					}
				}
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			result = false;

		}
		cursor.close(); // Closing cursor
		db.close();// Closing database connection
		return result;
	}
	

	// all MED FRIENDS
	public ArrayList<MedFriend> getAllMedFriends() {
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		String columns[] = { "local_id", "med_friend_id", "user_id", "name",
				"email_id", "phone_number", "updated_date", "med_miss_count",
				"med_skip_count", "extra_1", "extra_2", "extra_3", "extra_4",
				"extra_5", };

		// 2. build query
		Cursor cursor = db.query("med_friend", // a. table
				columns, // b. column names
				null, // c. selections
				null, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		ArrayList<MedFriend> medFriends = new ArrayList<MedFriend>();
		cursor.moveToFirst();
		// 3. go over each row, build med friend and add it to list
		// looping through all rows
		while (!cursor.isAfterLast()) {
			MedFriend friend = new MedFriend();
			friend.localId = cursor.getInt(cursor
					.getColumnIndex("local_id"));
			friend.medFriendId = cursor.getInt(cursor
					.getColumnIndex("med_friend_id"));
			// user_id is a TEXT column read with getInt. SQLite converts numeric text and gives 0
			// for text that isn't a number or for NULL.
			friend.userId = cursor.getInt(cursor.getColumnIndex("user_id"));
			friend.name = cursor.getString(cursor.getColumnIndex("name"));
			friend.emailId = cursor.getString(cursor.getColumnIndex("email_id"));
			friend.phoneNumber = cursor.getString(cursor
					.getColumnIndex("phone_number"));

			friend.medMissCount = cursor.getInt(cursor
					.getColumnIndex("med_miss_count"));
			friend.medSkipCount = cursor.getInt(cursor
					.getColumnIndex("med_skip_count"));
			friend.extra1 = cursor.getString(cursor.getColumnIndex("extra_1"));
			friend.extra2 = cursor.getString(cursor.getColumnIndex("extra_2"));
			friend.extra3 = cursor.getString(cursor.getColumnIndex("extra_3"));
			friend.extra4 = cursor.getString(cursor.getColumnIndex("extra_4"));
			friend.extra5 = cursor.getString(cursor.getColumnIndex("extra_5"));

			// 4. add friend to list.
			medFriends.add(friend);
			cursor.moveToNext();
		}
		cursor.close(); // Closing cursor
		db.close();
		// return med friends
		return medFriends;
	}

	// getting MEDFRIENDS by medicine id
	public ArrayList<MedFriend> getMedFriendsByMedicine(int medicine_id) {
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		// 2. build query
		String query = "Select med_friend.* FROM med_friend JOIN med_friend_map ON med_friend_map.med_friend_id=med_friend.med_friend_id WHERE med_id =  \""
				+ medicine_id + "\"";
		// Joins through med_friend_map on med_friend_id; the unqualified med_id exists only in the
		// map table. A friend linked to the medicine by two map rows, or two friend rows sharing
		// one med_friend_id, appears more than once.
		Cursor cursor = db.rawQuery(query, null);

		ArrayList<MedFriend> medFriends = new ArrayList<MedFriend>();
		cursor.moveToFirst();
		// looping through all rows
		while (!cursor.isAfterLast()) {

			MedFriend friend = new MedFriend();
			friend.localId = cursor.getInt(cursor
					.getColumnIndex("local_id"));
			friend.medFriendId = cursor.getInt(cursor
					.getColumnIndex("med_friend_id"));
			friend.userId = cursor.getInt(cursor.getColumnIndex("user_id"));
			friend.name = cursor.getString(cursor.getColumnIndex("name"));
			friend.emailId = cursor.getString(cursor.getColumnIndex("email_id"));
			friend.phoneNumber = cursor.getString(cursor
					.getColumnIndex("phone_number"));

			friend.medMissCount = cursor.getInt(cursor
					.getColumnIndex("med_miss_count"));
			friend.medSkipCount = cursor.getInt(cursor
					.getColumnIndex("med_skip_count"));
			friend.extra1 = cursor.getString(cursor.getColumnIndex("extra_1"));
			friend.extra2 = cursor.getString(cursor.getColumnIndex("extra_2"));
			friend.extra3 = cursor.getString(cursor.getColumnIndex("extra_3"));
			friend.extra4 = cursor.getString(cursor.getColumnIndex("extra_4"));
			friend.extra5 = cursor.getString(cursor.getColumnIndex("extra_5"));

			medFriends.add(friend);
			cursor.moveToNext();
		}
		cursor.close(); // Closing cursor
		db.close();
		// return med friends
		return medFriends;
	}

	// getting MEDICINES with update delete flag 0
	public ArrayList<MedicineReminder> getActiveMedicines(String userId) {

		SQLiteDatabase db = this.getWritableDatabase();
		// Only rows whose flag equals the text "0" and whose user_id equals userId are returned. A
		// NULL or any other flag leaves the row out.
		String selection = " update_delete_flag =? AND user_id =?";
		String[] selectionArgs = { String.valueOf(0), userId };

		String columns[] = { "med_id", "medName", "shape", "color1", "color2",
				"patient_name", "startDate", "endDate", "dose", "unit",
				"update_delete_flag", "update_delete_date" };

		// 2. build query
		Cursor cursor = db.query("medicines", // a. table
				columns, // b. column names
				selection, // c. selections
				selectionArgs, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		ArrayList<MedicineReminder> medicineReminders = new ArrayList<MedicineReminder>();
		MedicineReminder medicineReminder;
		cursor.moveToFirst();

		// looping through all rows
		while (!cursor.isAfterLast()) {
			medicineReminder = new MedicineReminder();
			medicineReminder.setId(cursor.getInt(cursor
					.getColumnIndex("med_id")));
			medicineReminder.setMedicineName(cursor.getString(cursor
					.getColumnIndex("medName")));
			medicineReminder.setQuantity(cursor.getInt(cursor
					.getColumnIndex("shape")));
			medicineReminder.setTakenCount(cursor.getInt(cursor
					.getColumnIndex("color1")));
			medicineReminder.setSkipCount(cursor.getInt(cursor
					.getColumnIndex("color2")));
			medicineReminder.setSource(cursor.getString(cursor
					.getColumnIndex("patient_name")));
			medicineReminder.setStartTime(cursor.getString(cursor
					.getColumnIndex("startDate")));
			medicineReminder.setEndTime(cursor.getString(cursor
					.getColumnIndex("endDate")));

			medicineReminder.setDose(cursor.getDouble(cursor.getColumnIndex("dose")));

			medicineReminder.setComposition(cursor
					.getString(cursor.getColumnIndex("unit")));

			// The flag and its time go into strength and form, the same fields insertMedicine
			// reads them from.
			medicineReminder.strength = cursor.getString(cursor
					.getColumnIndex("update_delete_flag"));
			
			
			medicineReminder.form = cursor.getString(cursor
					.getColumnIndex("update_delete_date"));
			
			
			medicineReminders.add(medicineReminder);
			cursor.moveToNext();
		}

		cursor.close(); // Closing cursor
		db.close();

		// return medicine list
		return medicineReminders;
	}

	// getting OFFLINE DATA
	public ArrayList<OfflineRequest> getOfflineData() {

	
		OfflineRequest offlineRequest;
		ArrayList<OfflineRequest> items = new ArrayList<OfflineRequest>();
		SQLiteDatabase db = this.getReadableDatabase();

		// Reads every queued request of every user, in whatever order SQLite returns without an
		// ORDER BY.
		Cursor c = db.rawQuery("Select * FROM offline_medicine_data", null);

		c.moveToFirst();

		while (!c.isAfterLast()) {
			offlineRequest = new OfflineRequest();
			// offline_id comes back as a string, the form deleteOfflineData takes, so the id can
			// be passed straight to it.
			offlineRequest.setId(c.getString(c.getColumnIndex("offline_id")));
			offlineRequest.setMedData(c.getString(c
					.getColumnIndex("offline_med_data")));

			offlineRequest.setMedicineIdLocal(c.getString(c
					.getColumnIndex("offline_medicine_id_local")));

			offlineRequest.setUrl(c.getString(c
					.getColumnIndex("offline_url")));
			offlineRequest.setType(c.getString(c
					.getColumnIndex("offline_type")));

			items.add(offlineRequest);
			c.moveToNext();
		}

		c.close(); // Closing cursor
		db.close();// Closing database connection

		return items;
	}

	// check email id in medfriend - checks medfriend with email id exists or not
	public boolean medFriendExistsByEmail(String emailId) {
		// Builds a full MedFriend only to test whether a row exists. The result is true when at
		// least one friend row has this email_id, compared exactly and case-sensitively.
		MedFriend friend = null; // return one

		String selection = " email_id =?";
		String[] selectionArgs = { emailId };

		SQLiteDatabase db = this.getWritableDatabase();
		// 2. build query
		Cursor cursor = db.query("med_friend", // a. table
				new String[] { "local_id", "med_friend_id", "user_id", "name",
						"email_id", "phone_number", "updated_date",
						"med_miss_count", "med_skip_count", "extra_1",
						"extra_2", "extra_3", "extra_4", "extra_5", }, // b.
																		// column
																		// names
				selection, // c. selections
				selectionArgs, // d. selections args
				null, // e. group by
				null,// h. having
				null);// i. order by

		cursor.moveToFirst();
		if (cursor.getCount() > 0) { // output only one
			cursor.moveToFirst();
			friend = new MedFriend();

			friend.localId = cursor.getInt(cursor
					.getColumnIndex("local_id"));
			friend.medFriendId = cursor.getInt(cursor
					.getColumnIndex("med_friend_id"));
			friend.userId = cursor.getInt(cursor.getColumnIndex("user_id"));
			friend.name = cursor.getString(cursor.getColumnIndex("name"));
			friend.emailId = cursor.getString(cursor.getColumnIndex("email_id"));
			friend.phoneNumber = cursor.getString(cursor
					.getColumnIndex("phone_number"));

			friend.medMissCount = cursor.getInt(cursor
					.getColumnIndex("med_miss_count"));
			friend.medSkipCount = cursor.getInt(cursor
					.getColumnIndex("med_skip_count"));
			friend.extra1 = cursor.getString(cursor.getColumnIndex("extra_1"));
			friend.extra2 = cursor.getString(cursor.getColumnIndex("extra_2"));
			friend.extra3 = cursor.getString(cursor.getColumnIndex("extra_3"));
			friend.extra4 = cursor.getString(cursor.getColumnIndex("extra_4"));
			friend.extra5 = cursor.getString(cursor.getColumnIndex("extra_5"));

			cursor.close(); // Closing cursor
		}
		cursor.close(); // Closing cursor

		db.close();
		boolean res = false;
		if (friend != null) {
			res = true;
		}

		// return whether the med friend exists
		return res;
	}

	public String getMedicineIdByName(String inputText) {
		String medicationId = "";

		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		// The name is trimmed before matching, but the match itself is exact and case-sensitive.
		Cursor cursor = db.query("medicines", new String[] { "med_id" },
				"medName" + " = ?", new String[] { inputText.toString().trim() },
				null, null, null, null);

		// looping through all rows, keeping the last id
		if (cursor.moveToFirst()) {
			// Each row overwrites medicationId, so with several medicines of the same name the
			// last row returned wins. An empty string means no match.
			do {
				medicationId = cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return medicationId;
	}

	public void clearAllData() {

		SQLiteDatabase db = this.getWritableDatabase();

		// Clears medicines, reminders and schedules of every user. med_friend, med_friend_map,
		// healthtip, userprofile and offline_medicine_data keep their rows.
		db.execSQL("delete from medicines");
		db.execSQL("delete from reminders");
		db.execSQL("delete from schedules");
		db.close();
	}

	public MedicineReminder getMedicineById(String inputText) {

		// Starts with an empty MedicineReminder and returns it even when no row matches, so
		// callers get a non-null object either way.
		MedicineReminder medicineReminder = new MedicineReminder();
		// select all statement
		String query = "Select * FROM " + "medicines" + " WHERE " + "med_id"
				+ " = ?";

		// 1. get reference to readable DB
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(query, new String[] { inputText });

		// looping through all rows
		if (cursor.moveToFirst()) {
			do {
				medicineReminder.setMedicineName(cursor.getString(cursor
						.getColumnIndex("medName")));

				// dose is read as a string and parsed. A NULL dose throws NullPointerException
				// from Double.valueOf, and a non-numeric one throws NumberFormatException.
				medicineReminder.setDose(Double.valueOf(cursor.getString(cursor
						.getColumnIndex("dose"))).doubleValue());
				medicineReminder.setComposition(cursor.getString(cursor
						.getColumnIndex("unit")));

				
				// Only name, dose, unit, actual_start_date, endDate, source and medicine_info_id
				// are copied; med_id itself isn't set on the result.
				medicineReminder.setExtraThree(cursor.getString(cursor
						.getColumnIndex("actual_start_date")));
				
				medicineReminder.setEndTime(cursor.getString(cursor
						.getColumnIndex("endDate")));
				
				medicineReminder.setExtraOne(cursor.getString(cursor
						.getColumnIndex("source")));
				
				medicineReminder.setExtraTwo(cursor.getString(cursor
						.getColumnIndex("medicine_info_id")));


			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return medicineReminder;

	}

	// delete OFFLINE DATA by offline id
	public boolean deleteOfflineData(String id) {
		boolean result = false;
		SQLiteDatabase db = this.getWritableDatabase();

		// 1. delete
		int i = db.delete("offline_medicine_data", // table name
				"offline_id=?", // selections
				new String[] { id }); // selection args

		// offline_id is bound as the string that getOfflineData returns. The result is true
		// whenever delete returns, including when no row had that id.
		if (i >= 0) {
			db.close();
			result = true;
		} else {
			db.close();
			result = false;
		}
		return result;
	}
	
	// For sign out: clears all friend data and the given user's data
	public void clearUserData(String userID){
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Delete All Friend Data
		db.execSQL("delete from med_friend");
		// Friend data is removed for everyone. Medicines, reminders and schedules are removed only
		// where user_id equals userID, so rows with another or a NULL user_id stay.
		db.execSQL("delete from med_friend_map");
		
		// Delete Medicine data
		db.delete("medicines",
				"user_id=?", new String[] { userID });
		
		// Delete the user's reminders
		db.delete("reminders",
				"user_id=?", new String[] { userID });
		
		// Delete the user's schedules
		db.delete("schedules",
				"user_id=?", new String[] { userID });

		db.close();
		
		
	
	}

	// onCreate Method
	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.v("Beta", "onCreate DB");
		// Builds the version 6 schema directly. Each table is created first and the ALTER
		// statements then add its columns, so the order matters; for example addOfflineUrlSql must
		// follow createOfflineDataSql. If any statement fails, the exception reaches
		// SQLiteOpenHelper, which leaves the database without a version, so onCreate runs again on
		// the next open.
		db.execSQL(createMedicinesSql);
		db.execSQL(createRemindersSql);
		db.execSQL(createMedFriendSql);
		db.execSQL(createSchedulesSql);
		db.execSQL(createMedFriendMapSql);
		db.execSQL(createOfflineDataSql);
		db.execSQL(addMedicinesSourceSql);
		db.execSQL(addMedicinesInfoIdSql);
		db.execSQL(addMedicinesActualStartDateSql);
		db.execSQL(createHealthTipSql);

		db.execSQL(addOfflineUrlSql);
		db.execSQL(addOfflineTypeSql);
		db.execSQL(createUserProfileSql);
		// med_friend gets no ALTER here because its CREATE already includes user_id.
		db.execSQL(addMedicinesUserIdSql);
		db.execSQL(addSchedulesUserIdSql);
		db.execSQL(addRemindersUserIdSql);
		
	}

	// onUpgrade Method
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.v("Beta", "Old version " + oldVersion);
		Log.v("Beta", "new version " + newVersion);
		// execSQL throws on the first statement that fails, for example an ALTER adding a column
		// that already exists. The catch logs it and throws it on, so SQLiteOpenHelper rolls the
		// upgrade back and keeps the old version, and the next open runs the upgrade again.
		try {

			// Each version after oldVersion runs its own block in turn, so a version 3 database
			// gets the blocks of 4, 5 and 6.
			for (int version = oldVersion + 1; version <= newVersion; version++)
			switch (version) {
			// Version 2 has no schema change. Version 3 has no case and falls to default, which
			// only logs.
			case 2:
				break;

			case 4: {

				// Adds the offline table plus the source and medicine_info_id columns. The ALTER
				// statements aren't guarded, so a medicines table that already has either column
				// makes this block throw.
				Log.v("Beta", "Alt table");
				// offline data
				db.execSQL(createOfflineDataSql);

				// medicine data
				db.execSQL(addMedicinesSourceSql);

				// medicine info id
				db.execSQL(addMedicinesInfoIdSql);
				break;
			}

			case 5: {
				// Executes When App Updating

				// actual start date - medicine added date
				db.execSQL(createOfflineDataSql);
				// createOfflineDataSql is IF NOT EXISTS, so repeating it after block 4 does
				// nothing. The ALTER adds actual_start_date, which getMedicineById reads.
				db.execSQL(addMedicinesActualStartDateSql);

				break;
			}

			case 6: {

				// Adds the offline url and type columns, creates healthtip with IF NOT EXISTS and
				// creates userprofile, then adds user_id to medicines, schedules and reminders.
				// createUserProfileSql has no IF NOT EXISTS, so it throws if userprofile already
				// exists. Existing rows get a NULL user_id, which the user-filtered queries such
				// as findMedicine and getActiveMedicines don't match.
				Log.v("Beta", "case 6 -> new version of DB " + newVersion);
				// offline - url
				db.execSQL(addOfflineUrlSql);

				// offline - type
				db.execSQL(addOfflineTypeSql);

				// healthtip table create
				db.execSQL(createHealthTipSql);
				
				// profiles table create
				db.execSQL(createUserProfileSql);
				
				//Alter tables to include user_id
				db.execSQL(addMedicinesUserIdSql);
				db.execSQL(addSchedulesUserIdSql);
				db.execSQL(addRemindersUserIdSql);
				
				
				
				break;

			}

			// Reached for any version without its own case, 3 among those up to 6. It only logs,
			// so a new schema version needs its own case above.
			default:
				Log.v("Beta", "new version " + newVersion);

			}

		}catch (SQLiteException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

}
