/*
 * Sends the signed-in user's profile and app analytics events to CleverTap. The constructor takes
 * the application context and runs initCleverTap, which gets the shared CleverTapAPI instance,
 * enables personalization, pushes the profile and logs session counters. Every other public method
 * reads the stored user id from AppPrefs under the key "id", builds a HashMap of event attributes
 * and pushes a named event. Most event methods do nothing while the cleverTap field is null, which
 * happens when initialization threw. Both fields are set once per instance, and each new tracker
 * repeats the whole initialization, including a fresh profile push.
 */
package com.velvivo.healthmobile.medicine.clevertap;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.clevertap.android.sdk.CleverTapAPI;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models.PartnerServiceModel;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * This class is used to manage CleverTap profile updates and events.
 */
public class CleverTapTracker {

    /**
     * Stays null if CleverTapAPI.getInstance throws in initCleverTap; the null checks in the event
     * methods rely on this to skip pushing.
     */
    private CleverTapAPI cleverTap;
    /**
     * Application-wide context from App, used for AppPrefs reads, the telephony service and the
     * content resolver.
     */
    private Context context;

    public CleverTapTracker() {
        // The context must be set before initCleverTap runs, because initialization and the
        // profile push both read it.
        context = App.getAppContext();
        initCleverTap();
    }

    /**
     * Initialize the CleverTap instance
     */
    private void initCleverTap() {
        try {
            // The field is assigned before the next steps, so later event methods can still push
            // even if a following step throws. If getInstance itself throws, the field stays null.
            cleverTap = CleverTapAPI.getInstance(context.getApplicationContext());
            cleverTap.enablePersonalization();
            // The profile push runs after the instance exists because pushUserProfile reads
            // cleverTap.profile before its own null check.
            pushUserProfile();
            // Session logging runs last and only reads counters, so a failure here still leaves a
            // working instance and an already pushed profile.
            logSessionInfo();

        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Print session info.
     */
    private void logSessionInfo() {

        // Reads the CleverTap session counters only to write them to the debug log under the tag
        // "test"; nothing is stored or pushed.
        int timeElapsed = cleverTap.session.getTimeElapsed();
        int totalVisits = cleverTap.session.getTotalVisits();
        int screenCount = cleverTap.session.getScreenCount();
        // The previous visit time is in seconds and Date needs milliseconds. The long literal
        // 1000L makes the product long-valued, so a seconds count above 2,147,483 does not wrap as
        // an int product would.
        Date lastVisit = new Date(cleverTap.session.getPreviousVisitTime() * 1000L);

        Log.d("test", "cleverTap.session.timeElapsed: " + timeElapsed);
        Log.d("test", "cleverTap.session.totalVisits: " + totalVisits);
        Log.d("test", "cleverTap.session.screenCount: " + screenCount);
        Log.d("test", "cleverTap.session.lastVisit: " + lastVisit);

    }

    public void clearCleverTapNoop() {

    }

    public void trackNoopSecond() {

    }

    public void trackNoopPair(String first, String second) {

    }

    public void trackEmptyEvent() {

    }

    public void trackNoop() {

    }

    /**
     * Set profile details.
     * The identity is the stored user id if there is one, else the device id.
     */
    public void pushUserProfile() {
        // An empty string means no signed-in user; every branch below treats null and empty the
        // same way.
        String userId = AppPrefs.getString2(context, "id", "");
        String imei;
        try {
            // Uses the device id from TelephonyManager when the app may read it. This value
            // becomes the Identity only when no user id is stored.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // Without the phone-state permission the call throws SecurityException, so the
            // Settings.Secure ANDROID_ID value is used as the device identity instead.
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Reads the User_Id list already saved on the CleverTap profile. A null or empty value
        // means no user id has been recorded for this profile yet.
        String Id = cleverTap.profile.getProperty("User_Id");
        Log.d("test", "imei: " + imei);
        Log.d("test", "Id: " + Id);
        Log.d("test", "userId: " + userId);
        HashMap<String, Object> profileUpdate = new HashMap<>();
        // Id holds every user id recorded so far, joined by ", ". If "12" is stored and user "34"
        // is signed in, User_Id becomes "12, 34" and Identity becomes "34". If the user is already
        // in the list, only Identity is set, to the user id; with no user signed in, only Identity
        // is set, to the device id. In both the stored list stays unchanged.
        if (Id != null && !Id.isEmpty()) {
            if (userId != null && !userId.isEmpty()) {
                // The stored list is split on ", " and compared element by element, so user "3" is
                // not treated as present in "12, 34", where a substring check would match it.
                if (!Arrays.asList(Id.split(", ")).contains(userId)) {
                    Id += ", " + userId;
                    profileUpdate.put("User_Id", Id);
                    profileUpdate.put("Identity", userId);
                } else {
                    profileUpdate.put("Identity", userId);
                }
            } else {
                profileUpdate.put("Identity", imei);
            }
        } else {
            if (userId != null && !userId.isEmpty()) {
                profileUpdate.put("User_Id", userId);
                profileUpdate.put("Identity", userId);
            } else {
                profileUpdate.put("Identity", imei);
            }
        }
        //Additional user profile
        profileUpdate.put("Name", "HS_USER");
        // The push is skipped when there is no instance. Every branch above has already put
        // Identity, so a pushed update always carries an Identity and the fixed Name "HS_USER".
        if (cleverTap != null)
            cleverTap.profile.push(profileUpdate);
    }

    /**
     * Pushes New_Medicine_Added with the medicine name. The event is sent even without a signed-in
     * user; only the User_Id attribute is then left out.
     */
    public void trackNewMedicineAdded(String medicine) {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Medicine", medicine);
            // User_Id is added only for a non-empty stored id, so anonymous events carry the other
            // attributes alone.
            if (userId != null && !userId.isEmpty())
                profileUpdate.put("User_Id", userId);
            cleverTap.event.push("New_Medicine_Added", profileUpdate);
        }
    }

    /**
     * Pushes Location_Searched with the searched location and category, in the same way as
     * trackNewMedicineAdded: both attributes are always sent and User_Id only when stored.
     */
    public void trackLocationSearched(String location, String category) {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Searched Location", location);
            profileUpdate.put("Category", category);
            if (userId != null && !userId.isEmpty())
                profileUpdate.put("User_Id", userId);
            cleverTap.event.push("Location_Searched", profileUpdate);
        }
    }

    /**
     * Pushes Adherence_Score_Send_Attempts with the send mode under "Send Type". The event fires
     * on each call, so repeated attempts count as separate events.
     */
    public void trackAdherenceSendAttempt(String sendMode) {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Send Type", sendMode);
            if (userId != null && !userId.isEmpty())
                profileUpdate.put("User_Id", userId);
            cleverTap.event.push("Adherence_Score_Send_Attempts",profileUpdate);
        }
    }

    /**
     * Unlike the other methods, this one uses the caller's userId instead of the stored one, and
     * checks it only for null.
     */
    public void trackAddRequestId(String requestId, String userId) {
        if (cleverTap != null) {
            // An empty but non-null userId still goes down this branch and is sent as an empty
            // User_Id together with requestId.
            if (userId != null) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                profileUpdate.put("requestId", requestId);
                cleverTap.event.push("Add_Request_Id", profileUpdate);
            } else {
                // With a null userId the event is pushed without any attributes, so requestId is
                // not recorded.
                cleverTap.event.push("Add_Request_Id");
            }
        }
    }

    /**
     * Pushes Add_Reminder_Saved with the reminder type under "Reminder Type", plus User_Id when a
     * user id is stored.
     */
    public void trackReminderSaved(String reminderType) {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Reminder Type", reminderType);
            if (userId != null && !userId.isEmpty())
                profileUpdate.put("User_Id", userId);
             cleverTap.event.push("Add_Reminder_Saved", profileUpdate);
        }
    }

    /**
     * The screen-view methods from here to trackReminderSyncAttempts share one shape. With a
     * stored user id, the event carries only User_Id; without one, the event name is pushed with
     * no attributes.
     */
    public void trackVouchersViewed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            // The branch decides whether an attribute map is built at all, not just whether
            // User_Id is included.
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Vouchers_Scr_Viewed", profileUpdate);
            } else {
                // The bare event name keeps the screen view counted for users who are not signed
                // in.
                cleverTap.event.push("Vouchers_Scr_Viewed");
            }
        }
    }

    /**
     * Pushes Upload_Prscr_Viewed, with User_Id only when a user id is stored.
     */
    public void trackUploadPrescriptionViewed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Upload_Prscr_Viewed", profileUpdate);
            } else {
                cleverTap.event.push("Upload_Prscr_Viewed");
            }
        }
    }

    /**
     * Pushes Order_Medicine_Uploaded, with User_Id when signed in and with no attributes
     * otherwise.
     */
    public void trackOrderMedicineUploaded() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Order_Medicine_Uploaded", profileUpdate);
            } else {
                cleverTap.event.push("Order_Medicine_Uploaded");
            }
        }
    }

    /**
     * Pushes Prescription_Uploaded in the same signed-in and anonymous forms as the other screen
     * events.
     */
    public void trackPrescriptionUploaded() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Prescription_Uploaded", profileUpdate);
            } else {
                cleverTap.event.push("Prescription_Uploaded");
            }
        }
    }

    /**
     * Pushes Voucher_Rdm_Scr_Viewed, with User_Id only when a user id is stored.
     */
    public void trackVoucherRedeemViewed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Voucher_Rdm_Scr_Viewed", profileUpdate);
            } else {
                cleverTap.event.push("Voucher_Rdm_Scr_Viewed");
            }
        }
    }

    /**
     * Pushes Voucher_Redeemed, with User_Id when signed in and with no attributes otherwise.
     */
    public void trackVoucherRedeemed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Voucher_Redeemed", profileUpdate);
            } else {
                cleverTap.event.push("Voucher_Redeemed");
            }
        }
    }

    /**
     * Pushes Membership_Card_Viewed in the same two forms as the other screen events.
     */
    public void trackMembershipCardViewed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Membership_Card_Viewed", profileUpdate);
            } else {
                cleverTap.event.push("Membership_Card_Viewed");
            }
        }
    }

    /**
     * Pushes Refill_Order_Scr_Viewed, with User_Id only when a user id is stored.
     */
    public void trackRefillOrderViewed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Refill_Order_Scr_Viewed", profileUpdate);
            } else {
                cleverTap.event.push("Refill_Order_Scr_Viewed");
            }
        }
    }

    /**
     * Pushes Refill_Order_Confirmed, with User_Id when signed in and with no attributes otherwise.
     */
    public void trackRefillOrderConfirmed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Refill_Order_Confirmed", profileUpdate);
            } else {
                cleverTap.event.push("Refill_Order_Confirmed");
            }
        }
    }

    /**
     * Pushes Transc_Hstr_Scr_Viewed in the same two forms as the other screen events.
     */
    public void trackTransactionHistoryViewed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Transc_Hstr_Scr_Viewed", profileUpdate);
            } else {
                cleverTap.event.push("Transc_Hstr_Scr_Viewed");
            }
        }
    }

    /**
     * Pushes the event named exactly HelthTips_Scr_Viewed. The name must match the event name
     * already recorded in CleverTap for reports to group these events together.
     */
    public void trackHealthTipsViewed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("HelthTips_Scr_Viewed", profileUpdate);
            } else {
                cleverTap.event.push("HelthTips_Scr_Viewed");
            }
        }
    }

    /**
     * Pushes Reminders_Scr_Viewed, with User_Id only when a user id is stored.
     */
    public void trackRemindersViewed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Reminders_Scr_Viewed", profileUpdate);
            } else {
                cleverTap.event.push("Reminders_Scr_Viewed");
            }
        }
    }

    /**
     * Pushes MyMeds_Scr_Viewed, with User_Id when signed in and with no attributes otherwise.
     */
    public void trackMyMedsViewed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("MyMeds_Scr_Viewed", profileUpdate);
            } else {
                cleverTap.event.push("MyMeds_Scr_Viewed");
            }
        }
    }

    /**
     * Pushes Add_Reminder_Scr_Viewed in the same two forms as the other screen events.
     */
    public void trackAddReminderViewed() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Add_Reminder_Scr_Viewed", profileUpdate);
            } else {
                cleverTap.event.push("Add_Reminder_Scr_Viewed");
            }
        }
    }

    /**
     * Pushes Order_Medicine_Scr_Viewed, and the Type attribute is attached only together with
     * User_Id.
     */
    public void trackOrderMedicineViewed(String orderFrom) {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                // Anonymous calls take the else branch below and push the bare event, so orderFrom
                // is not recorded for users who are not signed in.
                profileUpdate.put("Type", orderFrom);
                cleverTap.event.push("Order_Medicine_Scr_Viewed", profileUpdate);
            } else {
                cleverTap.event.push("Order_Medicine_Scr_Viewed");
            }
        }
    }

    /**
     * Pushes Reminder_Synced_Attempts once per call, with User_Id when signed in and with no
     * attributes otherwise.
     */
    public void trackReminderSyncAttempts() {
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            if (userId != null && !userId.isEmpty()) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Reminder_Synced_Attempts", profileUpdate);
            } else {
                cleverTap.event.push("Reminder_Synced_Attempts");
            }
        }
    }

    public void trackCategory(String category) {

    }

    /**
     * Track when Service Selection page viewed
     */
    public void trackServiceSelectionViewed(String category, String partner) {
        // The methods from here to the end follow a second pattern. Their caller-supplied
        // attributes are always sent, User_Id is added only for a non-empty stored id, and the
        // event is pushed with the map in both cases.
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Category", category);
            profileUpdate.put("Partner", partner);
            if (userId != null && !userId.isEmpty()) {
                profileUpdate.put("User_Id", userId);
            }
            cleverTap.event.push("Service_Selection_Scr_Viewed", profileUpdate);
        }
    }

    /**
     * Track when Partner Details page viewed
     */
    public void trackPartnerDetailsViewed(String category, String partner, String viewedPage) {
        // Viewed Page tells apart the page from which the partner details were opened, alongside
        // Category and Partner.
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Category", category);
            profileUpdate.put("Partner", partner);
            profileUpdate.put("Viewed Page", viewedPage);
            if (userId != null && !userId.isEmpty()) {
                profileUpdate.put("User_Id", userId);
            }
            cleverTap.event.push("Partner_Details_Viewed", profileUpdate);
        }
    }

    /**
     * Track when Book Screen viewed along with the date and time
     */
    public void trackBookScreenViewed(String category, String partner, String date, String time) {
        // Date and Time are passed through as the caller's strings without any parsing or
        // validation.
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Category", category);
            profileUpdate.put("Partner", partner);
            profileUpdate.put("Date", date);
            profileUpdate.put("Time", time);
            if (userId != null && !userId.isEmpty()) {
                profileUpdate.put("User_Id", userId);
            }
            cleverTap.event.push("Book_Scr_Viewed", profileUpdate);
        }
    }

    /**
     * Track Test Details Viewed
     */
    public void trackTestDetailsViewed(String category, String partner, String testId) {
        // Sends the test id under "Test Id" so that a test view can be matched to a later
        // Test_Booked event for the same category and partner.
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Category", category);
            profileUpdate.put("Partner", partner);
            profileUpdate.put("Test Id", testId);
            if (userId != null && !userId.isEmpty()) {
                profileUpdate.put("User_Id", userId);
            }
            cleverTap.event.push("Test_Details_Viewed", profileUpdate);
        }
    }

    /**
     * Track Test Booked event
     */
    public void trackTestBooked(String category, String partner, String date, String time, String bookingId) {
        // Sends the booking id with the same Category, Partner, Date and Time keys used by
        // Book_Scr_Viewed, so booked and viewed events share attribute names.
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Category", category);
            profileUpdate.put("Partner", partner);
            profileUpdate.put("Date", date);
            profileUpdate.put("Time", time);
            profileUpdate.put("Booking Id", bookingId);
            if (userId != null && !userId.isEmpty()) {
                profileUpdate.put("User_Id", userId);
            }
            cleverTap.event.push("Test_Booked", profileUpdate);
        }
    }

    /**
     * Track charged event
     */
    public void trackCharged(String amount, String chargedId, ArrayList<PartnerServiceModel> items, String category, String partner, String date, String time) {
        // each of the details about the charge is a key value pair inside the chargeDetails HashMap
        HashMap<String, Object> chargeDetails = new HashMap<>();
        // Amount is always sent as an int. A plain numeric string is parsed directly. Otherwise
        // any decimal part is dropped and then every non-digit is stripped, so "Rs 1,250.50"
        // becomes "1250" and, if isInteger accepts that, is sent as 1250. If neither form passes,
        // Amount is 0 and Real_Amount keeps the raw string so the value is still recorded.
        String wholeDigits = amount.replaceAll("[^0-9.]", "").replaceAll("(?<=\\d)\\.\\d*$", "").replaceAll("[^0-9]", "");
        // The raw string is tried first, so a clean value such as "500" is sent as 500 without
        // going through the stripped form.
        if (DialogUtils.isInteger(amount)) {
            chargeDetails.put("Amount", Integer.parseInt(amount));
            chargeDetails.put("Real_Amount", "SAME AS Amount");
        } else if (DialogUtils.isInteger(wholeDigits)) {
            chargeDetails.put("Amount", Integer.parseInt(wholeDigits));
            chargeDetails.put("Real_Amount", "SAME AS Amount");
        } else {
            // The fallback branch keeps Amount numeric so the Charged total stays a number, while
            // Real_Amount holds the original text.
            chargeDetails.put("Amount", 0);
            chargeDetails.put("Real_Amount", amount);
        }

        // Charged stores the user id under the key "User ID", with a space, unlike the User_Id key
        // used by the other events. Currency is always the fixed value "INR".
        String userId = AppPrefs.getString2(context, "id", "");
        if (userId != null && !userId.isEmpty()) {
            chargeDetails.put("User ID", userId);
        }
        chargeDetails.put("Currency", "INR");

        chargeDetails.put("Charged ID", chargedId);
        chargeDetails.put("Date Selection", date);
        chargeDetails.put("Time Selection", time);
        chargeDetails.put("Category", category);
        chargeDetails.put("Partner", partner);

        // print the content of the HashMap to Logcat
        for (String key : chargeDetails.keySet()) {
            // Logs every charge attribute under the tag "CleverTap" before the push, for debugging
            // only.
            Log.d("CleverTap", "chargedDetails::: key:" + key.toString() + " value: " + chargeDetails.get(key).toString());
        }

        // Each PartnerServiceModel becomes one item map. The list is sent as the items of the
        // Charged event, so an empty items list produces a charge with no line items.
        ArrayList<HashMap<String, Object>> itemsDetails = new ArrayList<HashMap<String, Object>>();
        for (PartnerServiceModel item : items) {
            HashMap<String, Object> item1 = new HashMap<>();

            item1.put("Test name", item.getTestName1());
            // The fee values are turned into strings only to test for emptiness.
            String mrp = "" + item.getPatientFees();
            String hsOffer = "" + item.getFinalHSOffer();
            // When the fee prints as empty, MRP is the string "0". Otherwise the getter's own
            // value is stored, so the attribute's type can differ between items.
            if (mrp.isEmpty()) {
                item1.put("MRP", "0");
            } else {
                item1.put("MRP", item.getPatientFees());
            }
            // HSOffer follows the same rule as MRP: the string "0" when empty, otherwise the value
            // from getFinalHSOffer.
            if (hsOffer.isEmpty()) {
                item1.put("HSOffer", "0");
            } else {
                item1.put("HSOffer", item.getFinalHSOffer());
            }

            Log.d("CleverTap", "::items::");
            Log.d("CleverTap", "::Test name: " + item1.get("Test name"));
            Log.d("CleverTap", "::MRP: " + item1.get("MRP"));
            Log.d("CleverTap", "::HSOffer: " + item1.get("HSOffer"));
            // Items are added in the order of the input list.
            itemsDetails.add(item1);
        }

        // The push is the only step inside the try, so failures in building the maps above are not
        // caught here.
        try {
            // Uses the three-argument push that sends the charge details together with the list of
            // item maps as one Charged event.
            cleverTap.event.push("Charged", chargeDetails, itemsDetails);
        } catch (com.clevertap.android.sdk.exceptions.InvalidEventNameException e) {
            // ignored
        } catch (Exception e) {
            // Any other failure is printed and swallowed, so the caller never sees a push error
            // from this method.
            e.printStackTrace();
        }
    }

    /**
     * Track when HOME screen is viewed.
     */
    public void trackHomeViewed() {
        // Pushes Home_Scr_Viewed in the same two forms as the earlier screen events. The check is
        // inverted here, so the anonymous case comes first.
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            // A null or empty stored id pushes the bare event name with no attributes.
            if (userId == null || userId.isEmpty()) {
                cleverTap.event.push("Home_Scr_Viewed");
            } else {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("User_Id", userId);
                cleverTap.event.push("Home_Scr_Viewed", profileUpdate);
            }
        }
    }

    /**
     * Track when Partner List Viewed event is triggered.
     *
     * @param category name of the category selected
     */
    public void trackPartnerListViewed(String category) {
        // Category is always sent, even for anonymous users; User_Id is added only when a user id
        // is stored.
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Category", category);
            if (userId != null && !userId.isEmpty()) {
                profileUpdate.put("User_Id", userId);
            }
            cleverTap.event.push("Partner_List_Viewed", profileUpdate);
        }
    }

    /**
     * Track when the Calendar page is viewed
     */
    public void trackCalendarViewed(String category, String partner) {
        // Pushes Calendar_Scr_Viewed with Category and Partner, plus User_Id when signed in.
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Category", category);
            profileUpdate.put("Partner", partner);
            if (userId != null && !userId.isEmpty()) {
                profileUpdate.put("User_Id", userId);
            }
            cleverTap.event.push("Calendar_Scr_Viewed", profileUpdate);
        }
    }

    /**
     * Track Services Searched event.
     */
    public void trackServicesSearched(String category, String partner, String keyword) {
        // The search keyword is sent under "Keyword Searched" with Category and Partner on each
        // call, so every search counts as a separate event.
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Category", category);
            profileUpdate.put("Partner", partner);
            profileUpdate.put("Keyword Searched", keyword);
            if (userId != null && !userId.isEmpty()) {
                profileUpdate.put("User_Id", userId);
            }
            cleverTap.event.push("Services_Searched", profileUpdate);
        }
    }

    /**
     * Track Book Screen Skipped.
     */
    public void trackBookScreenSkipped(String category, String partner, String date, String time) {
        // Uses the same Category, Partner, Date and Time keys as trackBookScreenViewed, so skipped
        // and viewed book screens share attribute names.
        if (cleverTap != null) {
            String userId = AppPrefs.getString2(context, "id", "");
            HashMap<String, Object> profileUpdate = new HashMap<>();
            profileUpdate.put("Category", category);
            profileUpdate.put("Date", date);
            profileUpdate.put("Time", time);
            profileUpdate.put("Partner", partner);
            if (userId != null && !userId.isEmpty()) {
                profileUpdate.put("User_Id", userId);
            }
            // The event is pushed even without a signed-in user; only User_Id is then missing from
            // the attributes.
            cleverTap.event.push("Book_Scr_Skipped", profileUpdate);
        }
    }

}
