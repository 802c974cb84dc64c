/*
 * Array adapter for the custom navigation drawer that also manages the locally stored family
 * member profiles. getView draws each DrawerItem row and reuses rows through a DrawerItemHolder
 * kept in the view tag. fetchDataOfParent requests the parent and child members for
 * user_cell_number over Volley. The response listener clears the userprofile table and calls
 * insertMembersDataInDatabase for each member, while failures go to the ErrorDisplay the
 * constructor takes from the context. getUserDataFromDatabase looks up one profile by cell number
 * and first name and copies it into AppPrefs through saveProfileInSharedPreference. Each database
 * method opens the helper and closes it before returning.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserProfileFields;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem>
{
    /**
     * Must be an Activity, because getView casts it to get a layout inflater.
     */
    Context context;
    List<DrawerItem> drawerItemList;
    int layoutResID;
    MedicineDatabaseHelper medicineDBHandler;
    /**
     * Used as the last path segment of the member request and as the cellNumber filter of the
     * profile lookup, so callers set it before calling either method.
     */
    String user_cell_number;
    String user_name;
    /**
     * Filled by the response listener with one ProfileListItem for each returned member.
     */
    List<ProfileListItem> userList;
    /**
     * The context cast to ErrorDisplay; the constructor throws ClassCastException if the context
     * does not implement that interface.
     */
    ErrorDisplay volleyInteraction;

    /**
     * i is the row layout that getView inflates; list is the same list held by ArrayAdapter, so
     * getView reads the items the base adapter counts.
     */
    public CustomDrawerAdapter(Context context1, int i, List<DrawerItem> list)
    {
		super(context1, i, list) ;
        user_cell_number = "";
        user_name = "";
        context = context1;
        volleyInteraction = (ErrorDisplay)context1;
        drawerItemList = list;
        layoutResID = i;
        medicineDBHandler = new MedicineDatabaseHelper(context1);
    }

    /**
     * s is a table name; the response listener passes userprofile here before it inserts the fresh
     * member rows.
     */
    public void deleteDataFromDataBase(String s)
    {
        SQLiteDatabase sqlitedatabase = medicineDBHandler.openWritableDatabase();
        medicineDBHandler.clearTable(sqlitedatabase, s);
        medicineDBHandler.close();
    }

    public void fetchDataOfParent()
    {
        // With no network, no request is queued and an alert is shown instead, so neither listener
        // runs.
        if(NetworkUtils.isNetworkConnected(context))
        {
            // The cell number is added unencoded as the last path segment of the request URL.
            String url = (new StringBuilder()).append("https://api.backend.example/app/jaxrs/UserServices/getParentChildMembers/client/test/").append(user_cell_number).toString();
            // Method 0 is GET in Volley and the null body means no JSON is sent; both listeners
            // keep this adapter so they can reach its database and error handler.
            JsonObjectRequest request = new JsonObjectRequest(0, url, null, new ParentChildResponseListener(this), new ParentChildErrorListener(this));
            // Volley grows the timeout on each retry by the timeout times 1.0, so up to four
            // attempts wait 5000, 10000, 20000 and then 40000 ms.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 3, 1.0F));
            VolleyRequestManager.getInstance(context.getApplicationContext()).addToRequestQueue(request, "fetchParentChild");
            return;
        } else
        {
            DialogUtils.showAlert(context, context.getResources().getString(R.string.alert_title_internet_unavailable), context.getResources().getString(R.string.alert_msg_internet_unavailable));
            return;
        }
    }

    public Cursor getUserDataFromDatabase(String s)
    {
        medicineDBHandler.openReadableDatabase();
        // Quotes are doubled so the values stay inside their SQL literals
        String s1 = (new StringBuilder()).append("Select * from userprofile where cellNumber='").append(String.valueOf(user_cell_number).replace("'", "''")).append("' and firstname='").append(String.valueOf(s).replace("'", "''")).append("'").toString();
        // The lookup must match both the cell number and the first name; for example, O'Neil
        // becomes O''Neil inside its literal.
        Cursor cursor = medicineDBHandler.runRawQuery(s1);
        UserProfileFields profile = new UserProfileFields();
        // Only the first matching row is read; with no match AppPrefs is not touched.
        if(cursor.moveToFirst())
        {
            profile.setId(cursor.getString(cursor.getColumnIndex("id")));
            profile.setCellNumber(cursor.getString(cursor.getColumnIndex("cellNumber")));
            profile.setFirstName(cursor.getString(cursor.getColumnIndex("firstName")));
            profile.setLastName(cursor.getString(cursor.getColumnIndex("lastName")));
            profile.setAddress1(cursor.getString(cursor.getColumnIndex("address1")));
            profile.setAddress2(cursor.getString(cursor.getColumnIndex("address2")));
            profile.setCity(cursor.getString(cursor.getColumnIndex("city")));
            profile.setPostalCode(cursor.getString(cursor.getColumnIndex("postalCode")));
            profile.setState(cursor.getString(cursor.getColumnIndex("state")));
            profile.setCountry(cursor.getString(cursor.getColumnIndex("country")));
            profile.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
            profile.setAge(cursor.getString(cursor.getColumnIndex("age")));
            profile.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            profile.setUserStatus(cursor.getString(cursor.getColumnIndex("userstatus")));
            profile.setReference(cursor.getString(cursor.getColumnIndex("reference")));
            profile.setVoucherFlag(cursor.getString(cursor.getColumnIndex("voucherflag")));
            profile.setMemberType(cursor.getString(cursor.getColumnIndex("membertype")));
            profile.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
            profile.setEmailAddress(cursor.getString(cursor.getColumnIndex("emailAddress")));
            profile.setDoctorName(cursor.getString(cursor.getColumnIndex("doctorname")));
            profile.setSource(cursor.getString(cursor.getColumnIndex("source")));
            profile.setUserGroupId(cursor.getString(cursor.getColumnIndex("userGroupId")));
            profile.setSubUserId(cursor.getString(cursor.getColumnIndex("subUserId")));
            profile.setUniqueNumber(cursor.getString(cursor.getColumnIndex("uniqueNumber")));
            // Reading a profile has a side effect: it becomes the current user in AppPrefs.
            saveProfileInSharedPreference(profile);
        }
        medicineDBHandler.close();
        return cursor;
    }

    /**
     * A row is inflated once and its child views are cached in the view's tag, so a recycled row
     * skips findViewById.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        DrawerItemHolder draweritemholder;
        if(view == null)
        {
            LayoutInflater layoutinflater = ((Activity)context).getLayoutInflater();
            draweritemholder = new DrawerItemHolder();
            view = layoutinflater.inflate(layoutResID, viewgroup, false);
            draweritemholder.titleView = (TextView)view.findViewById(R.id.drawer_itemName);
            draweritemholder.iconView = (ImageView)view.findViewById(R.id.drawer_icon);
            draweritemholder.itemLayout = (LinearLayout)view.findViewById(R.id.itemLayout);
            view.setTag(draweritemholder);
        } else
        {
            draweritemholder = (DrawerItemHolder)view.getTag();
        }
        DrawerItem draweritem = (DrawerItem)drawerItemList.get(i);
        // Placeholder items leave the row as it was last drawn; all other items are split on
        // whether they have a title.
        if(draweritem.isPlaceholder()) { } else
        if(draweritem.getTitle() != null)
        {
            draweritemholder.itemLayout.setVisibility(View.GONE);
            draweritemholder.subtitleView.setText(draweritem.getTitle());
        } else
        {
            // Visibility is reset here because the row may be recycled from a titled item where it
            // was hidden.
            draweritemholder.itemLayout.setVisibility(View.VISIBLE);
            draweritemholder.iconView.setImageDrawable(view.getResources().getDrawable(draweritem.getIconResId()));
            draweritemholder.titleView.setText(draweritem.getItemName());
            draweritemholder.titleView.setTextColor(Color.BLACK);
        }
        return view;
    }

    /**
     * userstatus is stored as A whatever the member's own status, so every inserted member reads
     * back as active.
     */
    public void insertMembersDataInDatabase(UserProfileFields memberdetails)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("id", memberdetails.getId());
        contentvalues.put("cellNumber", memberdetails.getCellNumber());
        contentvalues.put("firstName", memberdetails.getFirstName());
        contentvalues.put("lastName", memberdetails.getLastName());
        contentvalues.put("address1", memberdetails.getAddress1());
        contentvalues.put("address2", memberdetails.getAddress2());
        contentvalues.put("city", memberdetails.getCity());
        contentvalues.put("postalCode", memberdetails.getPostalCode());
        contentvalues.put("state", memberdetails.getState());
        contentvalues.put("country", memberdetails.getCountry());
        contentvalues.put("age", memberdetails.getAge());
        contentvalues.put("gender", memberdetails.getGender());
        contentvalues.put("userstatus", "A");
        contentvalues.put("reference", memberdetails.getReference());
        contentvalues.put("voucherflag", memberdetails.getVoucherFlag());
        contentvalues.put("membertype", memberdetails.getMemberType());
        contentvalues.put("userName", memberdetails.getUserName());
        contentvalues.put("phoneNumber", memberdetails.getPhoneNumber());
        contentvalues.put("emailAddress", memberdetails.getEmailAddress());
        contentvalues.put("doctorname", memberdetails.getDoctorName());
        contentvalues.put("source", memberdetails.getSource());
        contentvalues.put("userGroupId", memberdetails.getUserGroupId());
        contentvalues.put("subUserId", memberdetails.getSubUserId());
        contentvalues.put("uniqueNumber", memberdetails.getUniqueNumber());
        // Each call opens and closes the database, so inserting N members opens it N times.
        medicineDBHandler.openWritableDatabase();
        medicineDBHandler.insertRow("userprofile", contentvalues);
        medicineDBHandler.close();
    }

    /**
     * Session and device keys are blanked while profile keys take the profile's values, so
     * AppPrefs holds only the selected profile. Keys such as firstName, lastName, id and status
     * carry the names MenuUpdateReceiver reads.
     */
    public void saveProfileInSharedPreference(UserProfileFields profile)
    {
        AppPrefs.putString(context, "sessionID", "");
        AppPrefs.putString(context, "clientID", "");
        AppPrefs.putString(context, "message", "");
        AppPrefs.putString(context, "gender", profile.getGender());
        AppPrefs.putString(context, "deviceToken", "");
        AppPrefs.putString(context, "osType", "");
        AppPrefs.putString(context, "verificationCode", "");
        AppPrefs.putString(context, "verificationFlag", "");
        AppPrefs.putString(context, "fileDetailList", "");
        AppPrefs.putString(context, "state", profile.getState());
        AppPrefs.putString(context, "status", profile.getUserStatus());
        AppPrefs.putString(context, "country", profile.getCountry());
        AppPrefs.putString(context, "id", profile.getId());
        AppPrefs.putString(context, "userName", profile.getUserName());
        AppPrefs.putString(context, "address1", profile.getAddress1());
        AppPrefs.putString(context, "address2", profile.getAddress2());
        AppPrefs.putString(context, "postalCode", profile.getPostalCode());
        AppPrefs.putString(context, "emailAddress", profile.getEmailAddress());
        AppPrefs.putString(context, "subUserId", profile.getSubUserId());
        AppPrefs.putString(context, "userGroupId", profile.getUserGroupId());
        AppPrefs.putString(context, "phoneNumber", profile.getPhoneNumber());
        AppPrefs.putString(context, "cellNumber", profile.getCellNumber());
        AppPrefs.putString(context, "created_By", "");
        AppPrefs.putString(context, "city", profile.getCity());
        AppPrefs.putString(context, "osVersion", "");
        AppPrefs.putString(context, "deviceName", "");
        AppPrefs.putString(context, "firstName", profile.getFirstName());
        AppPrefs.putString(context, "lastName", profile.getLastName());
    }
}
