/*
 * Wraps several named SharedPreferences files (booking, member, mobile, voucher and home
 * categories) behind static and instance helpers. Plain strings are read and written directly,
 * while the voucher object and the category list are turned into JSON with Gson and parsed back on
 * read. A saved value can only be read back through the matching file and key, for example
 * saveCategories then getCategories. Instance methods need a SharedPrefManager object but share no
 * state with static calls; the two fields only cache the last preferences handle and the last JSON
 * written by that instance.
 */
package com.velvivo.healthmobile.medicine.global;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;
import com.velvivo.healthmobile.medicine.voucher.model.VoucherRequestBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPrefManager {

    /**
     * Preference file names. They are not final, so reassigning one sends every later read and
     * write of that group to a different file.
     */
    public static String bookingPrefName = "BookNewSharedPref";
    public static String gcmPrefName = "GCM_PREFERENCE";
    public static String homePrefName = "PREFNAME_HOME";
    public static String mobPrefName = "PREFNAME_MOB";
    public static String areaMetroPrefName = "PREF_AREA_METRO";
    public static String rewardPrefName = "PREFNAME_REWARD";
    public static String memberPrefName = "PREFNAME_MEMBER";


    /**
     * Key names for callers to pass in; the methods here accept any key and do not check it
     * against these.
     */
    public static String nameKey = "pName";
    public static String mobileKey = "pMob";
    public static String categoryKey = "pCategory";
    public static String partnerKey = "pPartner";
    public static String locationKey = "pLocation";
    public static String areaKey = "pArear";
    public static String dateKey = "pDate";
    public static String timeKey = "pTime";
    public static String formIdKey = "PREF_FORM_ID";
    public static String testListKey = "PREF_TEST_LIST";
    public static String dayKey = "PREF_DAY";
    public static String bookingStatusKey = "booking_status";
    public static String bookServiceKey = "PREF_HOME_BOOKASERVICE";
    public static String medReminderKey = "PREF_HOME_MEDREMINER";
    public static String healthDealsKey = "PREF_HOME_HEALTHDEALS";
    public static String digitalCardValidityKey = "PREF_DIGITAL_CARD_VALIDITY";
    public static String dealIdKey = "PREF_DEALID_HS";

    /**
     * Set only by readBookingValue and storeBookingValue, and overwritten on each call; other
     * methods use a local variable of the same name.
     */
    SharedPreferences prefs;
    /**
     * Holds the last JSON written by saveVoucher or saveCategories on this instance; no method
     * here reads it back.
     */
    private String json;

    public static void saveBookingValue(Context context, String key, String data) {
        SharedPreferences prefs = context.getSharedPreferences(
                bookingPrefName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, data);
        editor.commit();
    }

    /**
     * Returns defValue when the key was never saved or was wiped by clearBookingPrefs.
     */
    public static String getBookingValue(Context context, String key,
                                         String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                bookingPrefName, context.MODE_PRIVATE);
        String value = prefs.getString(key, defValue);
        return value;
    }

    //    ==============================Member PREF========================================

    public static void saveMemberValue(Context context, String key, String data) {
        SharedPreferences prefs = context.getSharedPreferences(
                memberPrefName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, data);
        editor.commit();
    }

    public static String getMemberValue(Context context, String key,
                                        String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                memberPrefName, context.MODE_PRIVATE);
        String value = prefs.getString(key, defValue);
        return value;
    }

    /**
     * Reads exactly like getMemberValue: same file, same default handling.
     */
    public static String readMemberValue(Context context, String key,
                                         String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                memberPrefName, context.MODE_PRIVATE);
        String value = prefs.getString(key, defValue);
        return value;
    }

    /**
     * Another identical reader of the member file.
     */
    public static String fetchMemberValue(Context context, String key,
                                          String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                memberPrefName, context.MODE_PRIVATE);
        String value = prefs.getString(key, defValue);
        return value;
    }

    /**
     * Passes null as the default, so a missing key yields null instead of a value the caller
     * chooses.
     */
    public String readBookingValue(Context context, String key) {
        prefs = context.getSharedPreferences(bookingPrefName,
                context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        return value;
    }

    /**
     * Clears the whole booking file, including keys written through saveBookingValue and
     * storeBookingValue.
     */
    public void clearBookingPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(bookingPrefName,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        Log.d("SharedPreferences", "CLEAR ALL SHARED DATA");
    }

    // ========================VOUCHER PREF ==================================

    public static final String PREFNAME_REDEEM_VOUCHER = "PREFNAME_VOUCHER";

    /**
     * Key used by getVoucher and clearVoucher. saveVoucher takes its key as a parameter, so
     * getVoucher only finds the object when it was saved under this key.
     */
    public static final String PREF_VOUCHER_DATA = "PREF_VOUCHER_MODAL";

    public void saveVoucher(Context context, Object object, String key) {

        SharedPreferences prefs = context.getSharedPreferences(
                PREFNAME_REDEEM_VOUCHER, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        // A null object leaves any existing value under key unchanged, and the commit then writes
        // nothing new.
        if (object != null) {
            // Gson serializes the object's fields. getVoucher parses the result as
            // VoucherRequestBody, so the saved object needs field names that match that class.
            json = gson.toJson(object);
            editor.putString(key, json);
        }
        editor.commit();
    }


    /**
     * Writes like saveBookingValue, and also caches the handle in the prefs field.
     */
    public void storeBookingValue(Context context, String key, String data) {
        prefs = context.getSharedPreferences(bookingPrefName,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, data);
        editor.commit();
    }

    public static final String PREFNAME_NEWHOME = "PREFNAMENEWHOME";
    public static final String PREF_CATEGORY_NEWHOME = "PREF_CATEGORY_NEWHOME";


    @SuppressLint("LongLogTag")
    public void saveCategories(Context context, List<HomeCategoryModal> listVal) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFNAME_NEWHOME, context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();
        if (listVal != null) {
            json = gson.toJson(listVal);
            editor.putString(PREF_CATEGORY_NEWHOME, json);
        }
        editor.commit();
    }

    /**
     * Clears every key in the mobile file, not a single entry.
     */
    public void clearMobPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(mobPrefName,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        Log.d("SharedPreferences", "CLEAR ALL MOB DATA SAVED SHARED DATA");
    }

    //========================VOUCHER PREF ==================================

    public VoucherRequestBody getVoucher(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFNAME_REDEEM_VOUCHER, Context.MODE_PRIVATE);
        VoucherRequestBody object = null;
        // Without a stored entry the method returns null, so callers must handle null.
        if (prefs.contains(PREF_VOUCHER_DATA)) {
            String jsonVal = prefs.getString(PREF_VOUCHER_DATA, null);
            Gson gson = new Gson();
            // Gson maps JSON names onto VoucherRequestBody fields; a malformed stored string makes
            // it throw JsonSyntaxException.
            object = gson.fromJson(jsonVal, VoucherRequestBody.class);
        }
        return object;
    }

    /**
     * Removes only the PREF_VOUCHER_DATA key; any other key saved in the voucher file through
     * saveVoucher stays.
     */
    public void clearVoucher(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFNAME_REDEEM_VOUCHER,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PREF_VOUCHER_DATA);
        editor.commit();

        Log.d("SharedPreferences", "CLEAR ALL clearAllVoucherPrefData DATA");
    }

    @SuppressLint("LongLogTag")
    public ArrayList<HomeCategoryModal> getCategories(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFNAME_NEWHOME, Context.MODE_PRIVATE);
        ArrayList<HomeCategoryModal> category = null;

        if (prefs.contains(PREF_CATEGORY_NEWHOME)) {
            String jsonCart = prefs.getString(PREF_CATEGORY_NEWHOME, null);
            Gson gson = new Gson();
            // Parsing into an array and then copying it into an ArrayList gives a list that can
            // grow, whereas Arrays.asList alone is fixed-size.
            HomeCategoryModal[] favoriteItems = gson.fromJson(jsonCart,
                    HomeCategoryModal[].class);
            List<HomeCategoryModal> cartList = Arrays.asList(favoriteItems);
            category = new ArrayList<>(cartList);
        }
        return category;
    }


    //         ====================CLEAR MEMBER ===================================================================================

    public void clearMember(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(memberPrefName,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("MEMBERUNIQUE");
        editor.commit();

        Log.d("SharedPreferences", "clearMemberdatac DATA");
    }


    /**
     * Same write as saveMemberValue, reached through an instance.
     */
    public void storeMemberValue(Context context, String key, String data) {
        SharedPreferences prefs = context.getSharedPreferences(
                memberPrefName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, data);
        editor.commit();
    }

    /**
     * A third identical writer to the member file.
     */
    public void writeMemberValue(Context context, String key, String data) {
        SharedPreferences prefs = context.getSharedPreferences(
                memberPrefName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, data);
        editor.commit();
    }
}
