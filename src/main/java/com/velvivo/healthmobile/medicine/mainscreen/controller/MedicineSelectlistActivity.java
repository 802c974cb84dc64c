/*
 * Shows the medicine names passed in the launching Intent's medList extra as a list. The screen
 * closes only through the cancel menu item, because the back button is overridden to do nothing.
 */
package com.velvivo.healthmobile.medicine.mainscreen.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.R;

import java.util.ArrayList;

public class MedicineSelectlistActivity extends Activity {

    private ListView medicineList;

    public MedicineSelectlistActivity() {
    }

    public void onBackPressed() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_selectlist);
        getActionBar().setTitle("Medicine List");
        medicineList = (ListView) findViewById(R.id.medicineNameList);
        // Holds whatever list the caller put under medList; the caller must supply it, because the
        // adapter calls size on it.
        ArrayList<String> data = getIntent().getStringArrayListExtra("medList");

        MedicineNameAdapter medicineNameAdapter = new MedicineNameAdapter(this, data, this);

        medicineList.setAdapter(medicineNameAdapter);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_medicine_selectlist, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (item.getItemId()) {

            case R.id.action_cancel:
                finish();
                break;

        }
        // Reports the settings item as handled; every other item, including cancel after it
        // finishes the activity, returns whatever the superclass decides.
        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }
}
