/*
 * Reads the medicine list from the launching intent once, in onCreate, turns each entry into a
 * display string and hands those strings to DemoRowAdapter, with this activity as the context.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.MedicineSearchQuantityObject;

import java.util.ArrayList;

/**
 * Older order screen: lists the medicines of the order passed in the "medicinesList" extra, one
 * row per medicine ("name strength unit x quantity"), through DemoRowAdapter.
 */
public class TestListviewclassActivity extends Activity {

    ArrayList<String> stringArrayList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_listviewclass);

        ArrayList<MedicineSearchQuantityObject> medicinesList = getIntent().getParcelableArrayListExtra("medicinesList");
        // Without the extra the string list stays empty, so the list view shows no rows.
        if (medicinesList != null) {
            for (MedicineSearchQuantityObject object : medicinesList) {
                // A medicine with brandsName "Crocin", strengthName "500", strengthUnitName "mg"
                // and quantity 2 becomes the row "Crocin 500 mg x 2".
                stringArrayList.add(object.getResponse().brandsName + " " + object.getResponse().strengthName + " "
                        + object.getResponse().strengthUnitName + " x " + object.getQuantity());
            }
        }

        ListView listView = (ListView) findViewById(R.id.listOrderItems);
        listView.setAdapter(new DemoRowAdapter(this, this, stringArrayList));
    }
}
