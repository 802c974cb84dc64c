/*
 * Lets the user build a list of medicines with quantities before the prescription upload screen.
 * Tapping the search field starts MedicineSearchActivity, and its result is shown in the field and
 * kept as a pending MedicineSearchQuantityObject in the field's tag. The add label moves that
 * pending pick, with its typed quantity, to the top of medicinesList, which backs the list
 * adapter. Ordering validates the fields, then sends the added medicines plus any pending pick;
 * skipping sends none. Both open UploadPrescriptionActivity under request code 500, and a
 * RESULT_OK reply clears the list and closes this screen.
 */
package com.velvivo.healthmobile.medicine.uploadPrescription.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.NavigationDrawerCustom.NavigationBaseActivity;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchActivity;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineSearchResponse;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters.MedicineQuantityAdapter;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.DialogUtils;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.MedicineSearchQuantityObject;

import java.util.ArrayList;

/**
 * Class: AddMedicineBeforeUploadActivity Activity file contains code for viewing a Activity layout, and passing the added medicines list on to the prescription upload
 */
public class AddMedicineBeforeUploadActivity extends NavigationBaseActivity implements
        View.OnClickListener {

    /**
     * The tag of mTxtSearchMedicine holds the medicine picked in search but not yet added. Null
     * means no pick is pending, which the add label and getSelectedMedicineList both test.
     */
    private EditText mTxtMedicineQty, mTxtSearchMedicine;

    private ListView lstMedicinesList;

    private Button btnOrderMedicine, btnSkipOrderMedicine;

    private TextView mLblAddMedicine;

    /**
     * Built in initViews over the same medicinesList object, so list edits reach the screen only
     * after notifyDataSetChanged.
     */
    private MedicineQuantityAdapter medicinesListArrayAdapter; // Adapter for
    // the added
    // medicines list

    private ArrayList<MedicineSearchQuantityObject> medicinesList;

    /**
     * Called by the add label only after it has checked that a pick is pending and the quantity
     * field has text. A new object takes the pick's response and the parsed quantity. parseInt
     * throws NumberFormatException for text that is not an int, such as digits beyond int range.
     */
    private void addMedicinesIntoList() {
        MedicineSearchQuantityObject data = new MedicineSearchQuantityObject();

        data.setResponse( ((MedicineSearchQuantityObject) mTxtSearchMedicine
                .getTag()).getResponse());
        data.setQuantity( Integer
                .parseInt(mTxtMedicineQty.getText().toString()));
        mTxtSearchMedicine.setTag(null);

        medicinesList.add(0, data); // newest medicine is shown
        // at the top
        Log.d("test", "medicinesList.get quantity : " + medicinesList.get(0).getQuantity());
        Log.d("test", "medicinesList.get brandname : " + medicinesList.get(0).getResponse().brandsName);
        medicinesListArrayAdapter
                .notifyDataSetChanged();

        // The tag is cleared above, so getSelectedMedicineList does not count this medicine
        // twice.
        mTxtSearchMedicine.setText("");
        mTxtMedicineQty.setText("");
        mTxtMedicineQty.clearFocus();
    }

    /**
     * Builds the list to send: a copy of medicinesList (newest first), with the pending pick
     * appended last when the tag is set and the quantity field has text. The pending object's
     * quantity is overwritten on each call and the tag is left in place, so repeated calls return
     * it again rather than moving it into medicinesList. Example: two added entries plus a pending
     * pick with "3" typed give three items, the last with quantity 3.
     */
    private ArrayList<MedicineSearchQuantityObject> getSelectedMedicineList() {
        ArrayList<MedicineSearchQuantityObject> selectedList = new ArrayList<>();

        selectedList.addAll(medicinesList);

        if (mTxtSearchMedicine.getTag() != null
                && !mTxtMedicineQty.getText().toString()
                .isEmpty()) {
            MedicineSearchQuantityObject data = (MedicineSearchQuantityObject) mTxtSearchMedicine
                    .getTag();
            data.setQuantity( Integer.parseInt(mTxtMedicineQty
                    .getText().toString()));
            selectedList.add(data);
        }

        Log.d("test", "inside of getSelectedMedicineList & size is : " + selectedList.size());

        return selectedList;
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        // Nothing happens when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Looks up views in the layout that onCreate inflates first, so it must run after that
     * inflate. It also creates medicinesList, which the add, select and result paths all read.
     */
    private void initViews() {

        lstMedicinesList = (ListView) findViewById(R.id.lstMedicinesList);
        // Init search medicines
        mTxtSearchMedicine = (EditText) findViewById(R.id.txtSearchMedicine);
        mTxtSearchMedicine.setOnClickListener(this);
        // Init Quantity of medicines
        mTxtMedicineQty = (EditText) findViewById(R.id.txtMedicineQty);
        // Init Add medicine button
        mLblAddMedicine = (TextView) findViewById(R.id.lblAddMedicine);
        mLblAddMedicine.setOnClickListener(this);

        btnOrderMedicine = (Button) findViewById(R.id.btnOrderMedicine);
        btnOrderMedicine.setOnClickListener(this);
        // Init Skip Button
        btnSkipOrderMedicine = (Button) findViewById(R.id.btnSkipOrderMedicine);
        btnSkipOrderMedicine.setOnClickListener(this);

        // Initializing added Medicine list and array adapter
        medicinesList = new ArrayList<MedicineSearchQuantityObject>();
        medicinesListArrayAdapter = new MedicineQuantityAdapter(
                AddMedicineBeforeUploadActivity.this,
                R.layout.row_medicine_layout, medicinesList);
        lstMedicinesList.setAdapter(medicinesListArrayAdapter);
    }

    /**
     * Returns true only when the order can go ahead, testing four cases in turn. Each test calls
     * getSelectedMedicineList afresh, which counts the pending pick once the quantity field has
     * text. Example: one medicine already added and both fields blank passes every test. A pending
     * pick with a blank quantity and nothing added fails the second test with "Please add
     * Quantity".
     */
    private boolean validateForm() {

        if (mTxtSearchMedicine.getText().toString().isEmpty()
                && getSelectedMedicineList().isEmpty()) {
            Toast.makeText(
                    AddMedicineBeforeUploadActivity.this,
                    "Please add Medicine",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        else if (mTxtMedicineQty.getText().toString().isEmpty()
                && getSelectedMedicineList().isEmpty()) {
            Toast.makeText(
                    AddMedicineBeforeUploadActivity.this,
                    "Please add Quantity",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        else if (!mTxtSearchMedicine.getText().toString().isEmpty()
                && mTxtMedicineQty.getText().toString().isEmpty()
                && !getSelectedMedicineList().isEmpty()) {
            // Items are already added, but the medicine in the field has no quantity, so the order
            // stops instead of dropping it.
            Toast.makeText(
                    AddMedicineBeforeUploadActivity.this,
                    "Please add Quantity",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        else if (mTxtSearchMedicine.getText().toString().isEmpty()
                && !mTxtMedicineQty.getText().toString().isEmpty()
                && !getSelectedMedicineList().isEmpty()) {
            // Items are already added and a quantity is typed, but no medicine is in the field.
            Toast.makeText(
                    AddMedicineBeforeUploadActivity.this,
                    "Please add Medicine",
                    Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the search started from the search field. Parts equal to "0" are left out of
        // the display text. Example: brand B, generic G, strength 500 mg, packaging size 10,
        // packaging unit "0" and packaging Strip give "B  (G)500 mg  (10 Strip)".
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            MedicineSearchResponse result = data
                    .getParcelableExtra("medicine");

            String medNameComposition = result.brandsName + "  ("
                    + result.genericName + ")"
                    + (result.strengthName.equals("0") ? "" : result.strengthName + " ")
                    + (result.strengthUnitName.equals("0") ? "" : result.strengthUnitName + " ")
                    + " ("
                    + (result.packagingSizeName.equals("0") ? "" : result.packagingSizeName + " ")
                    + (result.packagingUnitName.equals("0") ? "" : result.packagingUnitName + " ")
                    + (result.productPackagingName.equals("0") ? "" :  result.productPackagingName)
                    + ")";
            mTxtSearchMedicine.setText(medNameComposition);

            MedicineSearchQuantityObject medicineSearchQuantityObject = new MedicineSearchQuantityObject();
            medicineSearchQuantityObject.setResponse(result);
            // Quantity 0 is a placeholder; the typed value replaces it in addMedicinesIntoList or
            // getSelectedMedicineList.
            medicineSearchQuantityObject.setQuantity(0);

            // Replaces any earlier pick that was not added yet.
            mTxtSearchMedicine.setTag(medicineSearchQuantityObject);
            App.getTracker().trackNewMedicineAdded(medNameComposition);
        }

        // Reply from UploadPrescriptionActivity, which either button opens under request 500. Only
        // RESULT_OK, as ResultOkFinishListener sets there, clears the list and closes this screen.
        // Any other result keeps the list for further edits.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            medicinesList.clear();
            medicinesListArrayAdapter.notifyDataSetChanged();

            mTxtSearchMedicine.setText("");
            mTxtMedicineQty.setText("");
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtSearchMedicine:
                hideKeyboard();
                Intent medicineSearchIntent = new Intent(
                        AddMedicineBeforeUploadActivity.this,
                        MedicineSearchActivity.class);
                // The search result still comes back under request code 100, the value
                // onActivityResult checks, not the 500 placed in this extra.
                medicineSearchIntent.putExtra("requestCode", 500);
                startActivityForResult(medicineSearchIntent, 100);

                break;

            case R.id.lblAddMedicine:
                hideKeyboard();

                // Needs both a pending pick and a quantity; otherwise a toast names the missing
                // part and nothing changes.
                if(mTxtSearchMedicine.getTag() != null) {
                    if(!mTxtMedicineQty.getText().toString().isEmpty()) {
                        addMedicinesIntoList();
                    }else {
                        Toast.makeText(AddMedicineBeforeUploadActivity.this,
                                "Please add Quantity", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(AddMedicineBeforeUploadActivity.this,
                            "Please add medicine", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnOrderMedicine:
                hideKeyboard();

                if (validateForm()) {
                    getSelectedMedicineList();
                    Intent orderMedicineIntent = new Intent(
                            AddMedicineBeforeUploadActivity.this,
                            UploadPrescriptionActivity.class);

                    orderMedicineIntent.putExtra("sendMedicineData", true);
                    orderMedicineIntent.putExtra("statusCode", 100);
                    // The sent list includes a pending pick with a typed quantity even if the add
                    // label was never tapped.
                    orderMedicineIntent.putParcelableArrayListExtra(
                            "medicinesList", getSelectedMedicineList());

                    startActivityForResult(orderMedicineIntent, 500);
                }
                break;

            case R.id.btnSkipOrderMedicine:
                hideKeyboard();
                Intent skipMedicinesIntent = new Intent(
                        AddMedicineBeforeUploadActivity.this,
                        UploadPrescriptionActivity.class);
                // Skip sends statusCode 101 and no medicinesList extra.
                skipMedicinesIntent.putExtra("statusCode", 101);
                skipMedicinesIntent.putExtra("sendMedicineData", false);
                startActivityForResult(skipMedicinesIntent,
                        500);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout goes into frameLayout from NavigationBaseActivity. initViews must come after
        // this, because its lookups would otherwise find no views.
        getLayoutInflater().inflate(R.layout.activity_add_medicine_before_upload,
                frameLayout);
        mDrawerList.setItemChecked(position, true);
        getActionBar().setTitle("Order Medicine");
        getActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
        DialogUtils.showPendingAlert(this);
    }
}
