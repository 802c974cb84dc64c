/*
 * Base activity that builds a navigation drawer and a spinner of family profiles, and routes
 * drawer taps to other screens. The drawer rows depend on whether a user id is stored in AppPrefs:
 * eleven rows when it is and eight when it is not, and the two SelectItem methods map positions
 * for each layout. Profile data arrives through two local broadcasts and through onResume.
 * saveUserProfile writes a JSON profile into preferences when no id exists yet and rebuilds the
 * rows. When a cell number is stored, it also calls fetchDataOfParent, which refreshes the local
 * profile table and the spinner from the server and may forward the member names in another
 * broadcast. Picking a spinner entry copies that member into preferences and restarts the home
 * screen in a fresh task.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.global.ActivityNavigator;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.global.SharedPrefManager;
import com.velvivo.healthmobile.medicine.healthtips.controller.HealthTipListActivity;
import com.velvivo.healthmobile.medicine.help.controller.ViewpagerActivity;
import com.velvivo.healthmobile.medicine.home_screen.controller.controller.NewHomeScreenActivity;
import com.velvivo.healthmobile.medicine.mainscreen.controller.AboutUsActivity;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.medflow.refill_order.controller.MedicineFormDetailActivity;
import com.velvivo.healthmobile.medicine.membershipcard.controller.Digitalprescription;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request.VolleyRequestManager;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;
import com.velvivo.healthmobile.medicine.pieChart.controller.PieChartActivity;
import com.velvivo.healthmobile.medicine.transactionhistory.controller.TransactionHistoryActivity;
import com.velvivo.healthmobile.medicine.userprofiles.adduser.AddUserDialog;
import com.velvivo.healthmobile.medicine.userprofiles.model.ParentChildData;
import com.velvivo.healthmobile.medicine.userprofiles.model.UserProfileFields;
import com.velvivo.healthmobile.medicine.viewprescription.controller.ViewAllPrescptionsOfUserActivity;
import com.velvivo.healthmobile.medicine.voucher.controller.VoucherActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationBaseActivity extends FragmentActivity implements
        ErrorDisplay {
    private static final String TAG = "NavBaseActivity";
    /**
     * Names for the profile spinner, rebuilt on each successful fetch with the stored user's name
     * first and the other members after it. It is static, so every instance shares it, and each
     * onCreate replaces it with a new empty list.
     */
    public static ArrayList<String> parentInitialArrayList;
    public static boolean isGujratiSelected = false;
    String userName;
    public ListView mDrawerList;
    public ActionBarDrawerToggle mDrawerToggle;
    String statusForUser;
    /**
     * Refreshed from the stored id by onCreate, saveUserProfile, the BASE receiver and
     * DrawerItemClickListener. Whether it is empty decides between the eleven-row and eight-row
     * drawer.
     */
    String userID = "";
    /**
     * Drawer rows. Their order defines the positions that SelectItemWithUserProfile and
     * SelectItemWithoutUserProfile switch on, so a row added or moved here must be matched in
     * those switches.
     */
    List<DrawerItem> dataList;
    CustomDrawerAdapter adapter;
    CharSequence mTitle, mDrawerTitle;
    Spinner drawerSpinner;
    /**
     * Spinner rows, one per family member. A row's index is its spinner position, and its trimmed
     * name plus user_cell_number is the key used to load that member's profile from the database.
     */
    List<ProfileListItem> userList;
    ProfileListAdapter cadapter;
    MedicineDatabaseHelper medicineDBHandler;
    protected FrameLayout frameLayout;
    protected LocationManager locationMangaer;
    String[] blacklist;
    public BroadcastReceiver mReceiver;
    List<UserProfileFields> memberDetailsList;
    /**
     * Profiles read from the local database for the stored cell number in onResume, then copied
     * into userList by fetchParentChildOfflineData.
     */
    private ArrayList<UserProfileFields> listOfUsers;
    LinearLayout spinnerLayout;
    /**
     * Last drawer position chosen by either SelectItem method. Being static, it is shared by every
     * activity built on this class.
     */
    protected static int position;
    LinearLayout spinner_list_layout;
    String[] nameOfAppsToShareWith;
    public String[] listArray = new String[]{};
    public Integer[] imageId = new Integer[]{};
    String user_cell_number = "", user_name = "";
    private DrawerLayout mDrawerLayout;
    private SharedPrefManager sharedPref;
    private App mMyApp;
    private TextView menu_walkthrou;
    private TextView menu_adherence;
    private TextView menu_voucher;
    private TextView menu_about;
    private TextView menu_shareapp;
    private TextView txthome;
    private TextView txtCard;
    /**
     * mSpinnerCount (set to 1 in onCreate) and mSpinnerInitializedCount form a gate for spinner
     * selections: a callback that arrives while the counter is below 1 only bumps it and returns.
     * Code that calls setSelection itself first resets the counter to 0, so that selection is
     * swallowed. A touch sets the counter to 1, so the next pick by the user goes through.
     */
    int mSpinnerCount = 0;
    int mSpinnerInitializedCount = 0;
    /**
     * Filled by fetchDataOfParent: parentUserArrayList gets the stored user's first name and
     * childUsersArrayList gets every other member's trimmed name. Both are then concatenated into
     * parentInitialArrayList.
     */
    public ArrayList<String> parentUserArrayList;
    public ArrayList<String> childUsersArrayList;
    private String tobeAdded = "";
    /**
     * Static, so it is true only for the first onCreate in the process. That first pass re-reads
     * the stored name, id and status.
     */
    private static boolean isLaunch = true;
    /**
     * Source name taken from the ISFROM_WHICHACTIVITY extra of the profile broadcast. It keeps its
     * last value when a broadcast lacks that extra, and a non-empty value makes fetchDataOfParent
     * forward its result.
     */
    String fromWhichActivity = "";

    /**
     * Clears the application's current-activity reference only when it still points at this
     * activity. Another activity's onResume may have replaced it by the time this one is paused or
     * destroyed, and an unconditional clear would wipe that newer reference.
     */
    private void clearReferences() {
        Activity currActivity = mMyApp.getCurrentActivity();
        if (this.equals(currActivity))
            mMyApp.setCurrentActivity(null);
    }

    /**
     * Builds a share chooser limited to apps whose lower-cased label is in preferredShareOptions
     * and whose package is not in forbiddenChoices, sorted by label. When nothing resolves or
     * nothing matches, it returns a plain chooser over the prototype instead.
     */
    private Intent generateCustomChooserIntent(Intent prototype,
                                               String[] forbiddenChoices) {

        String[] preferredShareOptions = {"email", "gmail", "whatsapp", "hangouts", "inbox", "yahoo mail", "facebook"};
        List<HashMap<String, String>> intentMetaInfo = new ArrayList<HashMap<String, String>>();
        Intent chooserIntent;

        // The query uses a bare intent carrying only the prototype's action and type, so the
        // extras on the prototype play no part in which apps match.
        Intent dummy = new Intent(prototype.getAction());
        dummy.setType(prototype.getType());
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
                dummy, 0);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                // Entries without activity info, or whose package is forbidden, are skipped.
                // onShareClick passes a single empty string, which matches no real package name.
                if (resolveInfo.activityInfo == null
                        || Arrays.asList(forbiddenChoices).contains(
                        resolveInfo.activityInfo.packageName))
                    continue;

                HashMap<String, String> info = new HashMap<String, String>();
                info.put("packageName", resolveInfo.activityInfo.packageName);
                info.put("className", resolveInfo.activityInfo.name);
                String simpleName = String.valueOf(resolveInfo.activityInfo.loadLabel(getPackageManager()));
                info.put("simpleName", simpleName);
                // only apps whose label is one of the preferred options are offered
                if (Arrays.asList(preferredShareOptions).contains(simpleName.toLowerCase())) {
                    intentMetaInfo.add(info);
                }
            }
            if (!intentMetaInfo.isEmpty()) {
                // String.compareTo is case-sensitive, so labels starting with an uppercase letter
                // sort ahead of lowercase ones; for example "Zed" comes before "alpha".
                Collections.sort(intentMetaInfo
                        , new Comparator<HashMap<String, String>>() {
                            @Override
                            public int compare(HashMap<String, String> a, HashMap<String, String> b) {
                                int i = a.get("simpleName").compareTo(b.get("simpleName"));
                                return i;
                            }
                        });

                List<Intent> targetedShareIntents = new ArrayList<Intent>();

                for (HashMap<String, String> map : intentMetaInfo) {
                    // Each target is a clone of the prototype, so it keeps the text and subject
                    // extras, and is then pinned to one package and activity class.
                    Intent targetedShareIntent = (Intent) prototype.clone();

                    targetedShareIntent.setPackage(map.get("packageName"));
                    targetedShareIntent.setClassName(
                            map.get("packageName"), map.get("className"));

                    targetedShareIntents.add(targetedShareIntent);
                }

                String title = "Share via";
                // createChooser takes a single base intent, so the last target is removed from the
                // list and used as the base while the rest go in EXTRA_INITIAL_INTENTS. With
                // targets A, B and C, C is the base and A and B are the initial entries, so each
                // appears once. Upper-casing the first letter leaves "Share via" unchanged.
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1),
                        title.substring(0, 1).toUpperCase() + title.substring(1));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[]{}));

                return chooserIntent;
            }
        }

        // Fallback when no app resolves or none carries a preferred label: the system chooser over
        // the unmodified prototype.
        chooserIntent = Intent.createChooser(prototype, "Share via");
        return chooserIntent;
    }

    /**
     * Copies profile fields from a JSON string into AppPrefs, but only while no id is stored. Once
     * an id exists, every later call returns without writing.
     */
    private void saveProfile(String jsonforuser) {
        if (AppPrefs.getString2(NavigationBaseActivity.this, "id", "").length() == 0) {
            JSONObject jsonObject = null;
            // An empty or malformed string, as passed by onResume and the BASE receiver, throws
            // here. The exception is caught, jsonObject stays null, and only a log line follows.
            try {
                jsonObject = new JSONObject(jsonforuser);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                // Several keys default to "blank" when absent, the id among them. A parsed object
                // without an id therefore still leaves a non-empty id, which switches the drawer
                // to its signed-in layout on the next rebuild.
                AppPrefs.putString(NavigationBaseActivity.this, "sessionID", jsonObject.optString("sessionID", "blank"));
                AppPrefs.putString(NavigationBaseActivity.this, "clientID", jsonObject.optString("clientID", "blank"));
                AppPrefs.putString(NavigationBaseActivity.this, "message", jsonObject.optString("message", "blank"));
                AppPrefs.putString(NavigationBaseActivity.this, "gender", jsonObject.optString("gender", "blank"));
                AppPrefs.putString(NavigationBaseActivity.this, "deviceToken", jsonObject.optString("deviceToken", "blank"));
                AppPrefs.putString(NavigationBaseActivity.this, "osType", jsonObject.optString("osType", "blank"));
                AppPrefs.putString(NavigationBaseActivity.this, "verificationCode", jsonObject.optString("verificationCode", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "verificationFlag", jsonObject.optString("verificationFlag", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "fileDetailList", jsonObject.optString("fileDetailList", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "state", jsonObject.optString("state", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "status", jsonObject.optString("status", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "country", jsonObject.optString("country", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "id", jsonObject.optString("id", "blank"));
                AppPrefs.putString(NavigationBaseActivity.this, "userName", jsonObject.optString("userName", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "address1", jsonObject.optString("address1", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "address2", jsonObject.optString("address2", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "postalCode", jsonObject.optString("postalCode", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "emailAddress", jsonObject.optString("emailAddress", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "subUserId", jsonObject.optString("subUserId", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "userGroupId", jsonObject.optString("userGroupId", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "phoneNumber", jsonObject.optString("phoneNumber", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "cellNumber", jsonObject.optString("cellNumber", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "created_By", jsonObject.optString("created_By", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "city", jsonObject.optString("city", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "osVersion", jsonObject.optString("osVersion", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "deviceName", jsonObject.optString("deviceName", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "userName", jsonObject.optString("userName", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "firstName", jsonObject.optString("firstName", ""));
                AppPrefs.putString(NavigationBaseActivity.this, "lastName", jsonObject.optString("lastName", ""));
                // The verified flag is set to true for every JSON that parsed, whatever fields it
                // held.
                AppPrefs.putBoolean(NavigationBaseActivity.this, "verifiedflag", true);
                App.getInstance().getCurrentActivity();
            } else {
                Log.i("test", "jsonobject is coming null");
            }
        }
    }

    /**
     * Opens a chooser for an email to a fixed address with an empty subject and body. When no app
     * can handle it, ActivityNotFoundException is caught and a short toast is shown instead. The
     * contact dialog's email row calls it.
     */
    final void sendEmail() {


        Log.i("Send email", "");
        String[] TO = {"app@examplecare.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));

        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(NavigationBaseActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a chooser whose base is sendIntent and whose initial entries come from text/plain
     * handlers. Packages whose names contain any of the listed fragments are skipped. A package
     * containing android.email pins the base intent to itself, and one containing android.gm is
     * added as a labeled entry.
     */
    private void sendEmailOnly() {
        Resources resources = getResources();
        String[] toList = new String[]{"app@examplecare.example"};
        String[] ccList = new String[]{""};

// Prepare intent object
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Welcome to Examplecare share app!" +
                        " Invite Families and Friends to be Healthy. \n" +
                        "Download http://www.examplecare.example/mobilestore/");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, "app@examplecare.example");
        sendIntent.putExtra(Intent.EXTRA_CC, ccList);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");

// Get package manager
        PackageManager packageManager = getPackageManager();

// Create "generic" text sharing intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "app@examplecare.example");
        intent.putExtra(Intent.EXTRA_CC, ccList);

// Create chooser intent
        Intent chooserIntent = Intent.createChooser(sendIntent, "Share via");

// Query only those applications that handle text/plain MIME-type intent
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);
        List<LabeledIntent> labeledIntentList = new ArrayList<LabeledIntent>();

        for (int n = 0; n < resInfo.size(); n++) {
            ResolveInfo ri = resInfo.get(n);
            String packageName = ri.activityInfo.packageName;

            if (packageName.contains(
                    "facebook") || packageName.contains("wifi") ||
                    packageName.contains("bluetooth") || packageName.contains("nfc") ||
                    packageName.contains("connect") || packageName.contains("memo") ||
                    packageName.contains("translate") || packageName.contains("gps") ||
                    packageName.contains("file") || packageName.contains("File") ||
                    packageName.contains("drive") || packageName.contains("office") ||
                    packageName.contains("docs") || packageName.contains("dropbox") ||
                    packageName.contains("beam") || packageName.contains("keep") ||
                    packageName.contains("twitter") || packageName.contains("facebook") ||
                    packageName.contains("mms")
                    ) {
                continue;
            }

            // When several package names contain android.email, each match re-pins the base
            // intent, so the last one in query order wins.
            if (packageName.contains("android.email")) {
                sendIntent.setPackage(packageName);
            } else if (packageName.contains("android.gm")) {
                Intent emailIntent = new Intent();
                emailIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                emailIntent.setAction(Intent.ACTION_SEND);

                emailIntent.setType("text/plain");
                if (packageName.contains("mms") || packageName.contains("whatsapp")) {
                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                            "Welcome to Examplecare share app!" +
                                    " Invite Families and Friends to be Healthy. \n" +
                                    "Download http://www.examplecare.example/mobilestore/");
                } else if (packageName.contains("android.gm")) {
                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                            "Welcome to Examplecare share app!" +
                                    " Invite Families and Friends to be Healthy. \n" +
                                    "Download http://www.examplecare.example/mobilestore/");
                    // For android.gm entries the type is switched from text/plain to
                    // message/rfc822 after the text is set.
                    emailIntent.setType("message/rfc822");
                }
                emailIntent.putExtra(Intent.EXTRA_EMAIL, "app@examplecare.example");
                emailIntent.putExtra(Intent.EXTRA_CC, ccList);
                // LabeledIntent carries the resolved app's own label and icon into the chooser.
                labeledIntentList.add(new LabeledIntent(emailIntent, packageName, ri.loadLabel(packageManager), ri.icon));
            }
        }
        LabeledIntent[] array = new LabeledIntent[labeledIntentList.size()];
        labeledIntentList.toArray(array);
// Add resolved intents as initial targets
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, array);
        startActivity(chooserIntent);


    }

    /**
     * Shows the contact dialog, which a tap outside it dismisses. The call row opens the dialer
     * with a fixed number, and the email row calls sendEmail.
     */
    private void showContactUsDialog() {
        final Dialog menuDialog = new Dialog(this);
        menuDialog.setContentView(R.layout.dialog_drawer_contact_us);
        menuDialog.setTitle("Contact Us");
        menuDialog.show();
        menuDialog.setCanceledOnTouchOutside(true);

        LinearLayout llCallUs = (LinearLayout) menuDialog.findViewById(R.id.llCallUs);
        LinearLayout llEmailUs = (LinearLayout) menuDialog.findViewById(R.id.llEmailUs);

        llCallUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getTracker().trackNoop();
                String strPhoneNumber = "022-5550-0100";
                String tel = "tel:" + strPhoneNumber.trim();
                // ACTION_DIAL only fills the dialer with the number; the user still places the
                // call, so no call permission is involved.
                Intent dial = new Intent(Intent.ACTION_DIAL);
                dial.setData(Uri.parse(tel));
                startActivity(dial);
            }
        });

        llEmailUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getTracker().trackNoopSecond();
                sendEmail();
            }
        });
    }

    /**
     * Handles a drawer tap when an id is stored, using the eleven-row layout: 0 home, 1
     * Digitalprescription, 2 VoucherActivity, 3 TransactionHistoryActivity, 4 PieChartActivity, 5
     * ViewAllPrescptionsOfUserActivity, 6 HealthTipListActivity, 7 ViewpagerActivity, 8 share, 9
     * contact dialog, 10 AboutUsActivity. Screens start with FLAG_ACTIVITY_REORDER_TO_FRONT, so an
     * existing instance in the task is brought forward rather than duplicated.
     */
    public void SelectItemWithUserProfile(int position) {
        NavigationBaseActivity.position =position;
        switch (position) {
            case 0: {
                // Home is started as a new task only when the current activity's simple class name
                // is not NewHomeScreenActivity, compared case-insensitively. Tapping home on the
                // home screen just closes the drawer.
                if (!mMyApp.getCurrentActivity().getClass().getSimpleName()
                        .equalsIgnoreCase("NewHomeScreenActivity")) {
                    ActivityNavigator
                            .startNewTask(getApplicationContext(),
                                    NewHomeScreenActivity.class);
                }
                break;

            }
            case 1: {

                Intent intent = new Intent(this, Digitalprescription.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            }
            case 2: {
                Intent intent = new Intent(this, VoucherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(this, TransactionHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            }
            case 4: {
                Intent intent = new Intent(this, PieChartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            }
            case 5: {
                Intent intent = new Intent(this, ViewAllPrescptionsOfUserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            }
            // This case declares intent without braces, so the variable stays in scope for the
            // rest of the switch and case 7 reuses it by assignment. Adding braces to this case
            // alone would stop case 7 from compiling.
            case 6:
                Intent intent = new Intent(this, HealthTipListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            case 7:
                intent = new Intent(this, ViewpagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            case 8:
                onShareClick();
                break;
            case 9:
                showContactUsDialog();
                break;
            case 10: {
                Intent intent1 = new Intent(this, AboutUsActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent1);
                break;
            }

            default:
                break;
        }


        // Every position, including ones with no action, records the row as checked and closes
        // spinner_list_layout, the drawer panel that holds both the spinner and the list.
        mDrawerList.setItemChecked(position, true);

        mDrawerLayout.closeDrawer(spinner_list_layout);

    }

    /**
     * Handles a drawer tap when no id is stored, using the eight-row layout: 0 home, 1
     * VoucherActivity, 2 PieChartActivity, 3 HealthTipListActivity, 4 ViewpagerActivity, 5 share,
     * 6 contact dialog, 7 AboutUsActivity. The same position means a different screen than in the
     * signed-in handler; for example, 2 opens the chart here but VoucherActivity there.
     */
    public void SelectItemWithoutUserProfile(int position) {


        NavigationBaseActivity.position =position;


        switch (position) {
            case 0: {
                if (!mMyApp.getCurrentActivity().getClass().getSimpleName()
                        .equalsIgnoreCase("NewHomeScreenActivity")) {
                    ActivityNavigator
                            .startNewTask(getApplicationContext(),
                                    NewHomeScreenActivity.class);
                }
                break;

            }

            case 1: {
                Intent intent = new Intent(this, VoucherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }

            case 2: {
                Intent intent = new Intent(this, PieChartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            }

            // As in the signed-in handler, the intent declared here stays in scope for the
            // following cases, which assign to it.
            case 3:
                Intent intent = new Intent(this, HealthTipListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            case 4:
                intent = new Intent(this, ViewpagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            case 5:
                onShareClick();
                break;

            case 6:
                showContactUsDialog();
                break;

            case 7:
                 intent = new Intent(this, AboutUsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            default:
                break;
        }

        mDrawerList.setItemChecked(position, true);

        mDrawerLayout.closeDrawer(spinner_list_layout);

    }

    /**
     * Shares the invitation text through the plain system chooser with no filtering, unlike
     * onShareClick, which the drawer's share rows use.
     */
    public void ShareApp() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Welcome to Examplecare share app!" +
                " Invite Families and Friends to be Healthy. \n" +
                "Download http://www.examplecare.example/mobilestore/");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Opens the writable database, clears the named table and closes the helper. fetchDataOfParent
     * calls it before saving a fresh member list, so the table holds only the latest server
     * response.
     */
    public void deleteDataFromDataBase(String tableName) {
        SQLiteDatabase sqLiteDatabase = medicineDBHandler.openWritableDatabase();
        medicineDBHandler.clearTable(sqLiteDatabase, tableName);
        medicineDBHandler.close();
    }

    /**
     * Fetches the family members for a cell number; without a network it only shows an alert.
     * Otherwise it shows the progress dialog if none is visible and queues a GET. On status "100",
     * the success handler replaces the local profile table and the spinner rows. Both the success
     * and error handlers dismiss the progress dialog.
     */
    public void fetchDataOfParent(String passedCellNumber) {
        if (NetworkUtils.isNetworkConnected(NavigationBaseActivity.this)) {

            String url = "http://api.examplecare.example/sExamplecareNew/jaxrs/UserServices/getParentChildMembers/examplecare/test/" + passedCellNumber;
            Log.d("test", "URL->>>>>>>>>>-" + url);
            JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The whole response is turned back into a string and mapped by Gson
                            // onto ParentChildData. Only a service status code of "100" updates
                            // anything.
                            ParentChildData parentChildData = new Gson().fromJson(String.valueOf(response), ParentChildData.class);

                            if (parentChildData.getServiceStatusCode().equalsIgnoreCase("100")) {
                                memberDetailsList = parentChildData.getMembers();
                                Log.d(TAG, "memberDetailsList==" + memberDetailsList.size());
                                // The stored rows and the spinner list are cleared before the
                                // loop, so the database and the spinner positions follow the
                                // member order of this response.
                                deleteDataFromDataBase("userprofile");
                                userList.clear();
                                for (UserProfileFields memberDetails : memberDetailsList) {

                                    // Gender picks the icon, compared case-insensitively; any
                                    // value other than Male or Female gets the male icon.
                                    if (memberDetails.getGender().equalsIgnoreCase("Male")) {
                                        userList.add(new ProfileListItem(R.drawable.male_profile_icon, String.valueOf(memberDetails.getFirstName()), ""));
                                    } else if (memberDetails.getGender().equalsIgnoreCase("Female")) {
                                        userList.add(new ProfileListItem(R.drawable.female_profile_icon, String.valueOf(memberDetails.getFirstName()), ""));
                                    } else
                                        userList.add(new ProfileListItem(R.drawable.male_profile_icon, String.valueOf(memberDetails.getFirstName()), ""));


                                    medicineDBHandler.saveUserProfile(memberDetails);
                                }

                                // The adapter is notified before the matching loop so that the
                                // index later passed to setSelection exists in the spinner.
                                cadapter.notifyDataSetChanged();

                                parentInitialArrayList.clear();
                                parentUserArrayList.clear();
                                childUsersArrayList.clear();


                                for (int j = 0; j < userList.size(); j++) {


                                    // The member whose trimmed first name equals the stored first
                                    // name goes to the front of the parent list and is selected,
                                    // with the gate counter reset to 0 so the resulting callback
                                    // does not restart the home screen. For members Ann and Ben
                                    // with stored name "ben", the combined list becomes ["ben",
                                    // "Ann"]. If two members match, both are added and the later
                                    // index stays selected.
                                    if (userList.get(j).getName().trim().equalsIgnoreCase(user_name.trim())) {

                                        mSpinnerInitializedCount = 0;

                                        parentUserArrayList.add(0, user_name);
                                        drawerSpinner.setSelection(j);
                                    } else {
                                        childUsersArrayList.add(userList.get(j).getName().trim());
                                    }
                                }

                                parentInitialArrayList.addAll(parentUserArrayList);
                                parentInitialArrayList.addAll(childUsersArrayList);
                                Log.d(TAG, "INTENT CALLED-----------------B");
                                for(int i=0; i<parentInitialArrayList.size(); i++) {
                                    Log.d(TAG, "parentUserArrayList------------" + parentInitialArrayList.get(i));
                                }
                            }


                            // The progress dialog is dismissed whether or not the status code was
                            // "100".
                            if (AppUtils.isProgressShowing()) {
                                Log.i("test", "Dialog closed in NavigationBaseActivity");
                                AppUtils.dismissProgress();
                            }
                            Log.d(TAG,"fromWhichActivity" + fromWhichActivity);
                            // Forwarding happens only when a source name arrived with the profile
                            // broadcast.
                            if (fromWhichActivity != null) {
                                if (fromWhichActivity.length() > 0) {
                                    Log.d(TAG, "INTENT CALLED-----------------A"+fromWhichActivity);
                                    Intent intent = new Intent("BASEACTIVITY");
                                    intent.putExtra("GET_ADDRESS", "" + fromWhichActivity);


                                    if (parentInitialArrayList.size() > 0) {
                                        // The name list is attached only when it is non-empty, so
                                        // a receiver may find no USERARRAYLIST extra.
                                        intent.putExtra("USERARRAYLIST", parentInitialArrayList);
                                    }

                                    Log.d(TAG, " MedicineFormDetailActivity.callingCountTEr" + MedicineFormDetailActivity.callingCountTEr);
                                    // The static counter on MedicineFormDetailActivity is
                                    // incremented on every response that reaches this point. The
                                    // broadcast goes out only when this increment makes the
                                    // counter exactly 1, so a counter already at 1 or above sends
                                    // nothing.
                                    MedicineFormDetailActivity.callingCountTEr++;
                                    if (MedicineFormDetailActivity.callingCountTEr == 1) {
                                        Log.d(TAG, fromWhichActivity + "BROADCAST----ONE TIME CALL--------send broadcast--" + parentInitialArrayList.size());

                                        // Only these three source names are sent, all as the same
                                        // BASEACTIVITY broadcast. Any other name still increments
                                        // the counter but sends nothing.
                                        if (fromWhichActivity.equalsIgnoreCase("MedicineFormDetailActivity")) {
                                            LocalBroadcastManager.getInstance(NavigationBaseActivity.this).sendBroadcast(intent);
                                        } else if (fromWhichActivity.equalsIgnoreCase("MedicineFormDetailActivityAddresGot")) {
                                            LocalBroadcastManager.getInstance(NavigationBaseActivity.this).sendBroadcast(intent);
                                        } else if (fromWhichActivity.equalsIgnoreCase("MedicineFormDetailActivityNEWDB")) {
                                            LocalBroadcastManager.getInstance(NavigationBaseActivity.this).sendBroadcast(intent);
                                        }
                                    }
                                }
                            }

                            Log.d(TAG, "INTENT CALLED----------------dA"+fromWhichActivity);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // On failure only the progress dialog is closed; the database, the
                            // spinner and the name lists keep their previous contents.
                            if (AppUtils.isProgressShowing()) {
                                Log.i("test", "Dialog closed in errror of NavigationBaseActivity");
                                AppUtils.dismissProgress();
                            }
                        }
                    });

            // The dialog is shown only if it is not already visible, so back-to-back fetches do
            // not stack dialogs. The handlers above dismiss it.
            if (!AppUtils.isProgressShowing()) {
                Log.i("test", "Dialog opened in NavigationBaseActivity");
                AppUtils.setProgressMessage("Please wait...");
                AppUtils.showProgress();
            }

            // Volley's DefaultRetryPolicy, with a 5000 ms start, 3 retries and multiplier 1.0,
            // doubles the timeout after each failure. The four attempts wait 5, 10, 20 and 40
            // seconds before the error handler runs.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
            // Adding request to request queue
            VolleyRequestManager.getInstance(getApplicationContext()).addToRequestQueue(jsonArrayRequest, "fetchParentChild");

        } else {
            DialogUtils.showAlert(NavigationBaseActivity.this, getResources().getString(R.string.alert_title_internet_unavailable), getResources().getString(R.string.alert_msg_internet_unavailable));
        }

    }

    /**
     * Rebuilds the spinner from listOfUsers, which onResume loads from the database just before
     * calling this, so the spinner has rows without waiting for a network fetch. Every row gets
     * the male icon here. The row matching the stored first name is selected with the gate counter
     * reset, so that selection does not restart the home screen.
     */
    public void fetchParentChildOfflineData() {
        Log.i("test", "in fetchParentChildOfflineData");
        userList.clear();
        for (int i = 0; i < listOfUsers.size(); i++) {


            userList.add(new ProfileListItem(R.drawable.male_profile_icon, String.valueOf(listOfUsers.get(i).getFirstName()), ""));

        }
        cadapter.notifyDataSetChanged();
        for (int j = 0; j < userList.size(); j++) {
            if (userList.get(j).getName().trim().equalsIgnoreCase(user_name.trim())) {
                mSpinnerInitializedCount = 0;
                drawerSpinner.setSelection(j);
            }

        }
    }


    /**
     * Forwards configuration changes to the drawer toggle so its indicator is recomputed for the
     * new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the drawer, the spinner and the lists, then registers the profile-data receiver.
     * setContentView must come first because every findViewById below reads that layout, and the
     * lists must exist before the adapters that wrap them are built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigationbase);
        sharedPref = new SharedPrefManager();
        parentInitialArrayList = new ArrayList<String>();
        parentUserArrayList = new ArrayList<String>();
        childUsersArrayList = new  ArrayList<String>();
        mMyApp = (App) this.getApplicationContext();
        medicineDBHandler = new MedicineDatabaseHelper(NavigationBaseActivity.this);

        locationMangaer = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        dataList = new ArrayList<DrawerItem>();
        mTitle = mDrawerTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        drawerSpinner = (Spinner) findViewById(R.id.drawerSpinner);
        spinnerLayout = (LinearLayout) findViewById(R.id.spinnerLayout);
        // The counter starts at 0, so the spinner's first automatic selection callback is
        // swallowed by the gate.
        mSpinnerCount = 1;
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);
        spinner_list_layout = (LinearLayout) findViewById(R.id.spinner_list_layout);

        userList = new ArrayList<ProfileListItem>();

        cadapter = new ProfileListAdapter(NavigationBaseActivity.this,
                R.layout.custom_spinner_item, userList);
        drawerSpinner.setAdapter(cadapter);

        // A touch sets the counter to the gate value so the next selection acts. Returning false
        // lets the spinner still handle the touch and open.
        drawerSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSpinnerInitializedCount = 1;

                return false;
            }
        });

        drawerSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent,
                            View view, int position, long id) {

                        // selections before the count is reached are skipped
                        if (mSpinnerInitializedCount < mSpinnerCount) {
                            mSpinnerInitializedCount++;
                            return;
                        }
                        // Past the gate, the static adherence score is cleared. The chosen
                        // member's profile is then loaded from the database by name and cell
                        // number and written into preferences. Finally the home screen starts with
                        // NEW_TASK and CLEAR_TASK, which removes every activity in the task so all
                        // screens rebuild for the new member.
                        PieChartActivity.adherenceScore="";
                        saveProfileInSharedPreference(medicineDBHandler.getUserProfile(userList.get(position).getName().trim(), user_cell_number));
                        Intent intent = new Intent(NavigationBaseActivity.this, NewHomeScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("profile", "userprofilechanged");
                        startActivity(intent);
                        App.getInstance().getCurrentActivity();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }
                );


        String fullname = "";

        fullname = AppPrefs.getString2(this,
                "firstName", "")
                + " "
                + AppPrefs.getString2(this, "lastName",
                "");
        userID = AppPrefs.getString2(this, "id", "");
        statusForUser = AppPrefs
                .getString2(this,
                        "status", "");
        userName = fullname;

        // Navigation list..
        if (userID != null || statusForUser != null) {
            if (userID.length() != 0) {
                spinnerLayout.setVisibility(View.VISIBLE);
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_home), R.drawable.home));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_membercard), R.drawable.membership_card_icon));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_voucher),R.drawable.voucher_icon));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_transaction), R.drawable.transactionhistory));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_adherence), R.drawable.percent));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_viewprescription), R.drawable.viewprescription));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_healthtip),R.drawable.htips));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_walkthrou), R.drawable.walk_through));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_shareapp), R.drawable.invite));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_contactus), R.drawable.call));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_about),R.drawable.about_us_1));


            } else {
                spinnerLayout.setVisibility(View.GONE);
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_home), R.drawable.home));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_voucher), R.drawable.voucher_icon));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_adherence), R.drawable.percent));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_healthtip) ,R.drawable.htips));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_walkthrou), R.drawable.walk_through));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_shareapp), R.drawable.invite));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_contactus), R.drawable.call));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_about),R.drawable.about_us_1));



            }
        }
        adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item,
                dataList);
        mDrawerList.setAdapter(adapter);
        // The click listener re-reads preferences on each tap, so it chooses the handler for the
        // current id rather than the one read here.
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        // Both drawer callbacks invalidate the options menu so it is rebuilt for the open or
        // closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, R.drawable.ic_action_navigation_menu,
                R.string.open_drawer, R.string.close_drawer) {
            public void onDrawerClosed(View view) {
                Log.v(TAG, "mTitle " + String.valueOf(mTitle));
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                Log.v(TAG, "mDrawerTitle " + String.valueOf(mDrawerTitle));
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Only the first creation in the process runs this, re-reading the name, id and status
        // from preferences.
        if (isLaunch) {
            isLaunch = false;
            String fullname2 = "";
            fullname2 = AppPrefs.getString2(this,
                    "firstName", "")
                    + " "
                    + AppPrefs.getString2(this, "lastName",
                    "");
            userID = AppPrefs.getString2(this, "id", "");
            statusForUser = AppPrefs
                    .getString2(this,
                            "status", "");
            userName = fullname2;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvivo.healthmobile.medicine.getParentChildData");


        try {
            // Receives the profile-data broadcast. It takes the JSON under jsonforuser, updates
            // fromWhichActivity only when that extra is present, and hands both to
            // saveUserProfile.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent broadcastIntent) {
                    String jsonforuser = broadcastIntent.getExtras().getString("jsonforuser");
                    if (broadcastIntent.getExtras().getString("ISFROM_WHICHACTIVITY") != null) {
                        fromWhichActivity = broadcastIntent.getExtras().getString("ISFROM_WHICHACTIVITY");
                        Log.d(TAG, "onreceive->>>-" + fromWhichActivity);
                    }
                    Log.d(TAG, ">>>>>>>onreceive->>>-" + fromWhichActivity);
                    saveUserProfile(jsonforuser, fromWhichActivity);
                }
            };
            // Registered here and unregistered in onDestroy, so this receiver works for the
            // activity's whole life, including while it is paused. The BASE receiver lives only
            // between onResume and onPause.
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Drops the app's reference if it still points here, then unregisters the profile receiver and
     * nulls it so the unregister runs once.
     */
    @Override
    protected void onDestroy() {
        clearReferences();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * The drawer toggle gets the first chance at the item, so the home icon opens or closes the
     * drawer. The add-user item shows AddUserDialog, after which the call still falls through to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else if (item.getItemId() == R.id.action_adduser) {

            AddUserDialog.newInstance().show(getFragmentManager(), "dialogfragment");

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregisters the BASE receiver registered in onResume, so reload requests are handled only
     * while this activity is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        clearReferences();
        LocalBroadcastManager.getInstance(NavigationBaseActivity.this)
                .unregisterReceiver(message);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Marks this activity as current, reloads the cell number and first name, and registers the
     * BASE receiver. Any exception here is logged and the activity keeps running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            mMyApp.setCurrentActivity(this);
                       user_cell_number = AppPrefs.getString2(NavigationBaseActivity.this, "cellNumber", "");
            user_name = AppPrefs.getString2(NavigationBaseActivity.this, "firstName", "");
            LocalBroadcastManager.getInstance(NavigationBaseActivity.this).registerReceiver(message,
                    new IntentFilter("BASE"));

            /** Load the profiles stored for this cell number from the database. */
            if (user_cell_number.length() > 0) {
                listOfUsers = (ArrayList<UserProfileFields>) medicineDBHandler.getUserProfilesByCell(user_cell_number);
                fetchParentChildOfflineData();
            } else {
                // Without a cell number, saveUserProfile still rebuilds the drawer from
                // preferences. The empty JSON fails to parse, so nothing is written, and no fetch
                // runs because the cell number is empty.
                saveUserProfile("", fromWhichActivity);
            }
        } catch (Exception e) {
            Log.e("Exception", "Exception in onResume : " + e.toString());
        }
    }


    /**
     * Shares the invitation text through generateCustomChooserIntent, using a text/plain prototype
     * that carries the text and a subject. The forbidden list holds only an empty string, so it
     * excludes no package. Both drawer layouts reach this method through their share row.
     */
    public void onShareClick() {

        Intent a = new Intent();
        a.setAction(Intent.ACTION_SEND);
        a.putExtra(Intent.EXTRA_TEXT, "Welcome to Examplecare share app!" +
                " Invite Families and Friends to be Healthy. \n" +
                "Download http://www.examplecare.example/mobilestore/");
        PackageManager packageManager = getPackageManager();
        a.setType("text/plain");
        String[] nameOfAppsToRestrictToUseAsProxy = {""};

        Intent prototype = new Intent(Intent.ACTION_SEND);
        prototype.setType("text/plain");
        prototype.putExtra(Intent.EXTRA_TEXT, "Welcome to Examplecare share app!" +
                " Invite Families and Friends to be Healthy. \n" +
                "Download http://www.examplecare.example/mobilestore/");
        prototype.putExtra(Intent.EXTRA_SUBJECT, "a subject");

        Intent customChooserIntent = generateCustomChooserIntent(prototype, nameOfAppsToRestrictToUseAsProxy);
        startActivity(customChooserIntent);
    }



    /**
     * Overwrites the stored profile with one member's fields. Identity, address and contact keys
     * come from the member, while session, device and verification keys are set to empty strings.
     * Because the id becomes the member's id, a later saveProfile call skips its JSON whenever
     * that id is non-empty. The card name is written as first and last name joined by a space, and
     * clearMember is called after it.
     */
    public void saveProfileInSharedPreference(UserProfileFields memberDetails) {

        AppPrefs.putString(NavigationBaseActivity.this, "sessionID", "");
        AppPrefs.putString(NavigationBaseActivity.this, "clientID", "");
        AppPrefs.putString(NavigationBaseActivity.this, "message", "");
        AppPrefs.putString(NavigationBaseActivity.this, "gender", memberDetails.getGender());
        AppPrefs.putString(NavigationBaseActivity.this, "deviceToken", "");
        AppPrefs.putString(NavigationBaseActivity.this, "osType", "");
        AppPrefs.putString(NavigationBaseActivity.this, "verificationCode", "");
        AppPrefs.putString(NavigationBaseActivity.this, "verificationFlag", "");
        AppPrefs.putString(NavigationBaseActivity.this, "fileDetailList", "");
        AppPrefs.putString(NavigationBaseActivity.this, "state", memberDetails.getState());
        AppPrefs.putString(NavigationBaseActivity.this, "status", memberDetails.getUserStatus());
        AppPrefs.putString(NavigationBaseActivity.this, "country", memberDetails.getCountry());
        AppPrefs.putString(NavigationBaseActivity.this, "id", memberDetails.getId());
        AppPrefs.putString(NavigationBaseActivity.this, "userName", memberDetails.getUserName());
        AppPrefs.putString(NavigationBaseActivity.this, "address1", memberDetails.getAddress1());

        AppPrefs.putString(NavigationBaseActivity.this, "address2", memberDetails.getAddress2());
        AppPrefs.putString(NavigationBaseActivity.this, "postalCode", memberDetails.getPostalCode());
        AppPrefs.putString(NavigationBaseActivity.this, "emailAddress", memberDetails.getEmailAddress());
        AppPrefs.putString(NavigationBaseActivity.this, "subUserId", memberDetails.getSubUserId());
        AppPrefs.putString(NavigationBaseActivity.this, "userGroupId", memberDetails.getUserGroupId());
        AppPrefs.putString(NavigationBaseActivity.this, "phoneNumber", memberDetails.getPhoneNumber());
        AppPrefs.putString(NavigationBaseActivity.this, "cellNumber", memberDetails.getCellNumber());
        AppPrefs.putString(NavigationBaseActivity.this, "created_By", "");
        AppPrefs.putString(NavigationBaseActivity.this, "city", memberDetails.getCity());
        AppPrefs.putString(NavigationBaseActivity.this, "osVersion", "");
        AppPrefs.putString(NavigationBaseActivity.this, "deviceName", "");
        AppPrefs.putString(NavigationBaseActivity.this, "firstName", memberDetails.getFirstName());
        AppPrefs.putString(NavigationBaseActivity.this, "lastName", memberDetails.getLastName());
        sharedPref.writeMemberValue(this, "MEMBERNAMECARD", memberDetails.getFirstName() + " " + memberDetails.getLastName());
        sharedPref.clearMember(this);
    }

    /**
     * Runs the profile refresh. saveProfile goes first, so preferences hold any new JSON before
     * they are read back. Then the drawer rows are cleared, the name, id and status are reloaded,
     * a server fetch starts when a cell number is stored, and the rows are rebuilt for the current
     * id.
     */
    public void saveUserProfile(String jsonforuser, String fromWhichActivity1) {

        saveProfile(jsonforuser);
         Log.i("test","in saveUserProfile"+fromWhichActivity1);

        // Navigation list..
        dataList.clear();

        String fullname;
        fullname = AppPrefs.getString2(this,
                "firstName", "")
                + " "
                + AppPrefs.getString2(this, "lastName",
                "");
        userID = AppPrefs.getString2(this, "id", "");
        statusForUser = AppPrefs
                .getString2(this,
                        "status", "");
        userName = fullname;

        String firstname = AppPrefs.getString2(this, "firstName", "");
        String lastname = AppPrefs.getString2(this, "lastName", "");
        // user_name holds only the first name; fetchDataOfParent and fetchParentChildOfflineData
        // compare spinner names against it.
        user_name = firstname;


        user_cell_number = AppPrefs.getString2(NavigationBaseActivity.this, "cellNumber", "");

        // The fetch is asynchronous, so the rows below are rebuilt before any response arrives.
        if (user_cell_number.length() > 0) {
            fetchDataOfParent(user_cell_number);
        }


        if (userID != null || statusForUser != null) {
            if (userID.length() != 0) {
                spinnerLayout.setVisibility(View.VISIBLE);
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_home), R.drawable.home));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_membercard), R.drawable.membership_card_icon));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_voucher), R.drawable.voucher_icon));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_transaction), R.drawable.transactionhistory));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_adherence), R.drawable.percent));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_viewprescription), R.drawable.viewprescription));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_healthtip), R.drawable.htips));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_walkthrou), R.drawable.walk_through));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_shareapp), R.drawable.invite));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_contactus), R.drawable.call));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_about), R.drawable.about_us_1));


            } else {
                spinnerLayout.setVisibility(View.GONE);
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_home), R.drawable.home));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_voucher), R.drawable.voucher_icon));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_adherence), R.drawable.percent));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_healthtip), R.drawable.htips));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_walkthrou), R.drawable.walk_through));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_shareapp), R.drawable.invite));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_contactus), R.drawable.call));
                dataList.add(new DrawerItem(getResources().getString(R.string.menu_about), R.drawable.about_us_1));


            }


            adapter.notifyDataSetChanged();

        }

        Log.d(TAG, "FROM-----------------" + fromWhichActivity1);
    }

    /**
     * Stores the title in mTitle, which the drawer callbacks log, and shows it in the action bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    public void showResponse() {
    }

    /**
     * Handles the BASE broadcast while the activity is resumed. It clears the drawer rows and
     * reloads the name and id from preferences before the rebuild below.
     */
    private BroadcastReceiver message = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            dataList.clear();
            String fullname = "";
            fullname = AppPrefs.getString2(NavigationBaseActivity.this,
                    "firstName", "")
                    + " "
                    + AppPrefs.getString2(NavigationBaseActivity.this, "lastName",
                    "");

            userName = fullname;
            userID = AppPrefs.getString2(NavigationBaseActivity.this, "id", "");

            String json = intent.getStringExtra("RELOADVIEW");
            statusForUser = AppPrefs
                    .getString2(NavigationBaseActivity.this, "status", "");
            // the cleared menu is rebuilt, and the family profiles fetched again, for the new status
            saveUserProfile("", fromWhichActivity);
        }
    };

    /**
     * ErrorDisplay callback: shows a long toast saying the server is unreachable.
     */
    @Override
    public void showError() {
        Toast.makeText(this, "Server unreachable", Toast.LENGTH_LONG).show();
    }


}
