/*
 * Lets the user build a medicine order and attach prescription photos before going on to the order
 * form. A medicine chosen in MedicineSearchActivity is held as a MedicineSearchQuantityObject in
 * the search field's tag until a quantity is added, and then it moves into medicinesList. Photos
 * come from the camera or the gallery. Their file path is passed through app.imagePath to setPic,
 * which decodes, rotates and appends them to the static AppUtils.prescriptionBitmaps.
 * MyCustomAdapter shows that static list and can also shrink it. Next validates the inputs and
 * sends the combined medicine list to MedicineFormDetailActivity, while the bitmaps stay in the
 * static list.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.global.App;
import com.velvivo.healthmobile.medicine.global.AppUtils;
import com.velvivo.healthmobile.medicine.medicineSearch.controller.MedicineSearchActivity;
import com.velvivo.healthmobile.medicine.medicineSearch.modal.MedicineSearchResponse;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters.MedicineQuantityAdapter;
import com.velvivo.healthmobile.medicine.uploadPrescription.model.MedicineSearchQuantityObject;
import com.velvivo.healthmobile.medicine.viewprescription.controller.ViewImagePrescription;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles its own clicks: the search field, the add label, the camera, gallery and next buttons
 * all route to onClick by view id.
 */
public class AddMedicineOrderNewActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "AddMedicineOrderNewActivity";
    private EditText mTxtSearchMedicine, mTxtMedicineQty;
    private TextView mLblAddMedicine;
    private Button btnNextToForm, btnCamera, btnGallery;
    private ArrayList<MedicineSearchQuantityObject> medicinesList;
    private MedicineQuantityAdapter medicinesListArrayAdapter;
    private ListView lstMedicinesList;
    private RelativeLayout emptyViewBASlyt;
    /**
     * Request code for the camera capture; onActivityResult tells it apart from 111 (gallery), 100
     * (medicine search) and 500.
     */
    private static final int RQC_CAPTURE_IMAGE = 222;


    // The Activity requestCode for picking the image from the gallery.
    private static final int RQC_PICK_IMAGE = 111;


    /**
     * Horizontal strip of prescription thumbnails, shown only while at least one bitmap exists;
     * prescriptionText is shown in its place otherwise.
     */
    RecyclerView recyclerMainAdapter;
    private LinearLayoutManager linearLayoutManager;
    TextView prescriptionText;
    MyCustomAdapter prescriptionMyCustomAdapter;

    private String onlyCall;
    /**
     * Copied from app.imagePath before each setPic call; setPic itself decodes from app.imagePath.
     */
    private String mLastPhotoPath = "";
    /**
     * Absolute path of the file most recently created by setImageUri, read back through
     * getImagePath.
     */
    private String imgPath = "";
    private App app;
    private Bitmap userIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medicine_new);
        getActionBar().setTitle("Medicine Order");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        userIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.defaultimage);

        app = (App) getApplicationContext();
        Toast.makeText(AddMedicineOrderNewActivity.this, "" + getString(R.string.txtpvalidpres), Toast.LENGTH_SHORT).show();

        initViews();
        // Resets the shared static list on every creation, then replaces it with the "PhotoBitmap"
        // list from the saved Bundle when that entry exists.
        AppUtils.prescriptionBitmaps = new ArrayList<>();
        if (savedInstanceState != null) {
            ArrayList<Bitmap> savedBitmaps = savedInstanceState.getParcelableArrayList("PhotoBitmap");
            if (savedBitmaps != null) {
                AppUtils.prescriptionBitmaps = savedBitmaps;
            }
        }
        // The adapter is built only after the list reference is settled; its count and binding
        // read AppUtils.prescriptionBitmaps directly rather than the reference passed in.
        prescriptionMyCustomAdapter = new MyCustomAdapter(AddMedicineOrderNewActivity.this, AppUtils.prescriptionBitmaps);
        recyclerMainAdapter.setAdapter(prescriptionMyCustomAdapter);

        if (AppUtils.prescriptionBitmaps.size() > 0) {
            prescriptionText.setVisibility(View.GONE);
            recyclerMainAdapter.setVisibility(View.VISIBLE);
        } else {
            prescriptionText.setVisibility(View.VISIBLE);
            recyclerMainAdapter.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views and wires the clickable ones to onClick. It also creates the empty
     * medicinesList with its adapter. onCreate relies on this running first, because it uses
     * recyclerMainAdapter and prescriptionText right afterwards.
     */
    private void initViews() {
        lstMedicinesList = (ListView) findViewById(R.id.lstMedicinesList);
        emptyViewBASlyt = (RelativeLayout) findViewById(R.id.emptyViewBASlyt);
        mTxtSearchMedicine = (EditText) findViewById(R.id.txtSearchMedicine);
        mTxtSearchMedicine.setOnClickListener(this);
        mTxtMedicineQty = (EditText) findViewById(R.id.txtMedicineQty);
        mLblAddMedicine = (TextView) findViewById(R.id.lblAddMedicine);
        mLblAddMedicine.setOnClickListener(this);
        btnNextToForm = (Button) findViewById(R.id.btnNextToForm);
        btnNextToForm.setOnClickListener(this);
        recyclerMainAdapter = (RecyclerView) findViewById(R.id.prescriptionRecycleView);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerMainAdapter.setLayoutManager(linearLayoutManager);
        prescriptionText = (TextView) findViewById(R.id.prescriptionText);
        btnCamera = (Button) findViewById(R.id.btnCamera);
        btnCamera.setOnClickListener(this);
        btnGallery = (Button) findViewById(R.id.btnGallery);
        btnGallery.setOnClickListener(this);
        medicinesList = new ArrayList<MedicineSearchQuantityObject>();
        medicinesListArrayAdapter = new MedicineQuantityAdapter(this, R.layout.row_medicine_layout, medicinesList);
        lstMedicinesList.setAdapter(medicinesListArrayAdapter);
        updateEmptyView(medicinesList.isEmpty());
    }

    /**
     * Expects the search field's tag to hold a chosen medicine and the quantity field to hold an
     * integer; onClick checks both before calling this.
     */
    private void addMedicinesIntoList() {
        MedicineSearchQuantityObject object = new MedicineSearchQuantityObject();
        object.setResponse(((MedicineSearchQuantityObject) mTxtSearchMedicine.getTag()).getResponse());
        object.setQuantity(Integer.parseInt(mTxtMedicineQty.getText().toString()));
        mTxtSearchMedicine.setTag(object);
        // Inserting at index 0 puts the newest medicine at the top of the list.
        medicinesList.add(0, object);
        Log.d("test", "medicinesList.get quantity : " + medicinesList.get(0).getQuantity());
        Log.d("test", "medicinesList.get brandname : " + medicinesList.get(0).getResponse().brandsName);
        medicinesListArrayAdapter.notifyDataSetChanged();
        mTxtSearchMedicine.setText("");
        // Clearing the tag matters because getSelectedMedicineList appends the tagged object
        // whenever the tag is set and a quantity is typed; leaving it would count the medicine
        // twice.
        mTxtSearchMedicine.setTag(null);
        mTxtMedicineQty.setText("");
        mTxtMedicineQty.clearFocus();
        updateEmptyView(medicinesList.isEmpty());
    }

    /**
     * True hides the list and shows the empty layout; false does the reverse and refreshes the
     * adapter.
     */
    private void updateEmptyView(boolean isListEmpty) {
        if (isListEmpty) {
            lstMedicinesList.setVisibility(View.GONE);
            emptyViewBASlyt.setVisibility(View.VISIBLE);
        } else {
            lstMedicinesList.setVisibility(View.VISIBLE);
            medicinesListArrayAdapter.notifyDataSetChanged();
            emptyViewBASlyt.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no view has focus, since there is no window token to close the keyboard
     * for.
     */
    private void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    v.getWindowToken(), 0);
        }
    }

    /**
     * Checks run in order and the first failure shows its toast. "Selected" includes a pending
     * tagged medicine that has a typed quantity. For example, with no added medicines, a chosen
     * medicine and quantity "2", the selected list has one entry. So the first four checks pass
     * and only the prescription check remains.
     */
    private boolean validateForm() {
        if (mTxtSearchMedicine.getText().toString().isEmpty() && getSelectedMedicineList().isEmpty()) {
            Toast.makeText(AddMedicineOrderNewActivity.this, "Please add medicine", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mTxtMedicineQty.getText().toString().isEmpty() && getSelectedMedicineList().isEmpty()) {
            Toast.makeText(AddMedicineOrderNewActivity.this, "Please add quantity", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!mTxtSearchMedicine.getText().toString().isEmpty() && mTxtMedicineQty.getText().toString().isEmpty() && !getSelectedMedicineList().isEmpty()) {
            Toast.makeText(AddMedicineOrderNewActivity.this, "Please add quantity", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mTxtSearchMedicine.getText().toString().isEmpty() && !mTxtMedicineQty.getText().toString().isEmpty() && !getSelectedMedicineList().isEmpty()) {
            Toast.makeText(AddMedicineOrderNewActivity.this, "Please add medicine", Toast.LENGTH_SHORT).show();
            return false;
        } else if (AppUtils.prescriptionBitmaps.size() <= 0) {
            Toast.makeText(AddMedicineOrderNewActivity.this, "Please upload prescription", Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    /**
     * Builds a fresh list each call, so medicinesList itself is never changed. The quantity is
     * written onto the tagged object itself, and that object is then appended after the already
     * added entries.
     */
    private ArrayList<MedicineSearchQuantityObject> getSelectedMedicineList() {
        ArrayList<MedicineSearchQuantityObject> selectedList = new ArrayList<MedicineSearchQuantityObject>();
        selectedList.addAll(medicinesList);
        if (mTxtSearchMedicine.getTag() != null && !mTxtMedicineQty.getText().toString().isEmpty()) {
            MedicineSearchQuantityObject object = (MedicineSearchQuantityObject) mTxtSearchMedicine.getTag();
            object.setQuantity(Integer.parseInt(mTxtMedicineQty.getText().toString()));
            selectedList.add(object);
        }
        Log.d("test", "inside of getSelectedMedicineList & size is : " + selectedList.size());
        return selectedList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; cancelled ones are ignored.
        if(resultCode == RESULT_OK)
        switch (requestCode) {
            // Result of the medicine search launched with request code 100. Fields equal to "0"
            // are left out of the label. For example, brand "A", generic "B", strength "500", unit
            // "mg" and all packaging fields "0" give "A  (B)500 mg  ()".
            case 100:
                MedicineSearchResponse medicineResponse = data.getParcelableExtra("medicine");
                String medicineText = new StringBuilder()
                        .append(medicineResponse.brandsName)
                        .append("  (")
                        .append(medicineResponse.genericName)
                        .append(")")
                        .append(medicineResponse.strengthName.equals("0") ? "" : medicineResponse.strengthName + " ")
                        .append(medicineResponse.strengthUnitName.equals("0") ? "" : medicineResponse.strengthUnitName + " ")
                        .append(" (")
                        .append(medicineResponse.packagingSizeName.equals("0") ? "" : medicineResponse.packagingSizeName + " ")
                        .append(medicineResponse.packagingUnitName.equals("0") ? "" : medicineResponse.packagingUnitName + " ")
                        .append(medicineResponse.productPackagingName.equals("0") ? "" : medicineResponse.productPackagingName)
                        .append(")")
                        .toString();
                mTxtSearchMedicine.setText(medicineText);
                MedicineSearchQuantityObject object = new MedicineSearchQuantityObject();
                object.setResponse(medicineResponse);
                // Zero is a placeholder. The real quantity is set when the medicine is added or
                // when getSelectedMedicineList reads the quantity field.
                object.setQuantity(0);
                mTxtSearchMedicine.setTag(object);
                Log.d("AddMedicineOrderNewActivity", "mTxtSearchMedicine------319-----");
                App.getTracker().trackNewMedicineAdded(medicineText);
                break;
            // The gallery returns a content Uri. Its MediaStore DATA column gives a file path,
            // which is stored in app.imagePath because setPic decodes from that path.
            case RQC_PICK_IMAGE:
                Uri uri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(uri, projection,
                        null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(projection[0]);
                app.imagePath = "";
                app.imagePath = cursor.getString(columnIndex);
                cursor.close();
                mLastPhotoPath = app.imagePath;
                setPic();
                break;
            case RQC_CAPTURE_IMAGE:
                // dispatchTakePictureIntent set app.imagePath to the capture's output file before
                // launching the camera.
                mLastPhotoPath = app.imagePath;
                setPic();
                break;
            // For request code 500, the medicine list and both fields are cleared, the screen
            // finishes, and setPic still decodes the image at app.imagePath into the shared list.
            case 500:
                medicinesList.clear();
                medicinesListArrayAdapter.notifyDataSetChanged();
                mTxtSearchMedicine.setText("");
                mTxtMedicineQty.setText("");
                finish();
                mLastPhotoPath = app.imagePath;
                setPic();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search screen receives an extra "requestCode" of 500 but is started with request
            // code 100, so its result arrives in case 100 of onActivityResult.
            case R.id.txtSearchMedicine:
                hideKeyboard();
                final Intent intent = new Intent(AddMedicineOrderNewActivity.this, MedicineSearchActivity.class);
                intent.putExtra("requestCode", 500);
                startActivityForResult(intent, 100);
                break;
            // Adding needs a chosen medicine and a non-zero integer quantity. For example, "0"
            // parses to 0 and shows a toast, while "5" adds the medicine.
            case R.id.lblAddMedicine:
                hideKeyboard();
                if (mTxtSearchMedicine.getTag() != null) {
                    if (!mTxtMedicineQty.getText().toString().isEmpty()) {
                        Log.d("AddMedicineOrderNewActivity", "VALUE----" + Integer.parseInt(mTxtMedicineQty.getText().toString()));
                        if (Integer.parseInt(mTxtMedicineQty.getText().toString()) != 0) {
                            Log.d("AddMedicineOrderNewActivity", "mTxtMedicineQty.getText().toString()" + mTxtMedicineQty.getText().toString());
                            if (mTxtMedicineQty.getText().toString().equalsIgnoreCase("0")) {
                                Toast.makeText(AddMedicineOrderNewActivity.this, "Please add Quantity", Toast.LENGTH_SHORT).show();

                            } else
                                addMedicinesIntoList();
                        } else
                            Toast.makeText(AddMedicineOrderNewActivity.this, "Please add Quantity", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddMedicineOrderNewActivity.this, "Please add Quantity", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(AddMedicineOrderNewActivity.this, "Please add medicine", Toast.LENGTH_SHORT).show();
                break;

            case R.id.btnCamera:
                dispatchTakePictureIntent();
                break;
            case R.id.btnGallery:
                // An image pick returns a content Uri, which is handled under RQC_PICK_IMAGE.
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                i.putExtra("return-data", true);
                startActivityForResult(i, RQC_PICK_IMAGE);
                break;

            // The intent carries the medicine list, built fresh by getSelectedMedicineList, with
            // sendMedicineData true and statusCode 100. The bitmaps are not put in the intent;
            // they stay in the static AppUtils.prescriptionBitmaps.
            case R.id.btnNextToForm:
                hideKeyboard();
                if (validateForm()) {
                    getSelectedMedicineList();
                    Intent innt = new Intent(AddMedicineOrderNewActivity.this, MedicineFormDetailActivity.class);
                    innt.putExtra("sendMedicineData", true);
                    innt.putExtra("statusCode", 100);
                    innt.putParcelableArrayListExtra("medicinesList", getSelectedMedicineList());
                    Log.d("AddMedicineOrderNewActivity", "getSelectedMedicineList--" + getSelectedMedicineList().size());
                    Log.d("AddMedicineOrderNewActivity", "bitmaps--" + AppUtils.prescriptionBitmaps.size());
                    startActivity(innt);
                }
                break;
        }
    }

    /**
     * If no camera activity resolves, nothing happens. Order matters here: setImageUri must create
     * the file and set imgPath before getImagePath reads it. app.imagePath must also be set before
     * launch, because the RQC_CAPTURE_IMAGE branch reads it.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
            app.imagePath = getImagePath();
            Log.d("test", "imagePath : " + getImagePath());
            startActivityForResult(takePictureIntent, RQC_CAPTURE_IMAGE);

        }
    }

    //to check whether the external storage is mounted
    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable; a read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    //This method returns the file uri when file saved in external or internal storage
    public Uri setImageUri() {
        File folder;
        if (isExternalStorageWritable()) {
            folder = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "/VelviVo/");
        } else {
            folder = new File(getApplicationContext().getFilesDir(),
                    "/VelviVo/");
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File newFile = new File(folder.getAbsolutePath(), "prescription_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        Uri imgUri = Uri.fromFile(newFile);
        imgPath = newFile.getAbsolutePath();
        return imgUri;
    }

    //This method returns the original image path.
    public String getImagePath() {
        return imgPath;
    }

    //Decodes the image, rotates it by its EXIF orientation and adds it to the prescription list
    private void setPic() {
        Log.d(TAG, "setPic method");

        // Decodes in two passes so that large photos are not loaded at full size.
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are allocated.
            BitmapFactory.decodeFile(app.imagePath, bmOptions);

            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;
            // scale down towards a 340 px thumbnail
            int scaleFactor = Math.min(photoW / 340,
                    photoH / 340);

            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inPurgeable = true;
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap = BitmapFactory.decodeFile(app.imagePath,
                    bmOptions);
            int rotationAngle = 0;
            // A failure while reading EXIF leaves the angle at 0, so the photo is still added,
            // just unrotated.
            try {
                ExifInterface exif = new ExifInterface(app.imagePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationAngle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationAngle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationAngle = 270;
                        break;
                }
                android.util.Log.v(TAG, "Exif orientation: " + orientation);
            } catch (Exception e) {
                android.util.Log.v(TAG, "Exception : " + e);
                e.printStackTrace();
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);

            // Applies the rotation with filtering, producing a new bitmap that is stored in place
            // of the decoded one.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Appends to the shared list, refreshes the strip and records a tracker event for each
            // photo added.
            AppUtils.prescriptionBitmaps.add(rotatedBitmap);
            Log.d(TAG, "bitmaps--------------->" + AppUtils.prescriptionBitmaps.size());
            prescriptionMyCustomAdapter.notifyDataSetChanged();
            if (AppUtils.prescriptionBitmaps.size() > 0) {
                Log.d(TAG, "------6666pushUploadPrscrnViewed");
                App.getTracker().trackUploadPrescriptionViewed();
                prescriptionText.setVisibility(View.GONE);
                recyclerMainAdapter.setVisibility(View.VISIBLE);
            } else {
                prescriptionText.setVisibility(View.VISIBLE);
                recyclerMainAdapter.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item count and bound images come from AppUtils.prescriptionBitmaps; bitmapsList is stored
     * but not read by these methods.
     */
    public class MyCustomAdapter extends RecyclerView.Adapter<MyCustomAdapter.MyViewHolder> {
        ArrayList<Bitmap> bitmapsList;
        final Context mContext;

        public MyCustomAdapter(Context context, ArrayList<Bitmap> bitmaps) {
            super();
            bitmapsList = bitmaps;
            mContext = context;

        }

        @Override
        public int getItemCount() {
            return AppUtils.prescriptionBitmaps.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Wires each row's remove and open actions to the position captured at bind time.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {


            try {


                viewHolder.pendingPrescriptionImageView.setImageBitmap(AppUtils.prescriptionBitmaps.get(position));
                viewHolder.txtRemovePrescriptn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!AppUtils.prescriptionBitmaps.isEmpty()) {
                            // Removes the bitmap found at the bound position, then refreshes the
                            // strip. When the list becomes empty, the strip is swapped for
                            // prescriptionText.
                            AppUtils.prescriptionBitmaps.remove(AppUtils.prescriptionBitmaps.get(position));
                            prescriptionMyCustomAdapter.notifyDataSetChanged();
                        }

                        if (AppUtils.prescriptionBitmaps.size() > 0) {
                            prescriptionText.setVisibility(View.GONE);
                            recyclerMainAdapter.setVisibility(View.VISIBLE);
                        } else {
                            prescriptionText.setVisibility(View.VISIBLE);
                            recyclerMainAdapter.setVisibility(View.GONE);
                        }

                    }

                });
                viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap prescriptionImageUrl = AppUtils.prescriptionBitmaps.get(position);
                        Log.d("AddMedicineOrderNewActivity", "item.getPrescriptionImageUrl()" + String.valueOf(AppUtils.prescriptionBitmaps.get(position)));
                        // The viewer receives only the index in AppUtils.prescriptionBitmaps, not
                        // the bitmap itself.
                        final Intent intent = new Intent(mContext, ViewImagePrescription.class);
                        intent.putExtra("ISFRIMPRESCRIPTION", "YES");
                        intent.putExtra("BITMAPPOSITION", position);
                        AddMedicineOrderNewActivity.this.startActivity(intent);
                    }
                });


            } catch (Exception ex) {
                Log.i("main adapter", "" + ex);

            }
        }

        /**
         * Inflates upload_med_lyt without attaching it, so the RecyclerView can add it later.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.upload_med_lyt,
                    viewGroup, false);
            MyViewHolder viewHolder = new MyViewHolder(v);
            return viewHolder;
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtRemovePrescriptn;
            ImageView pendingPrescriptionImageView;
            CardView cardView;


            public MyViewHolder(View itemView) {
                super(itemView);
                txtRemovePrescriptn = (TextView) itemView.findViewById(R.id.txtRemovePrescriptn);
                pendingPrescriptionImageView = (ImageView) itemView.findViewById(R.id.pendingPrescriptionImageView);
                cardView = (CardView) itemView.findViewById(R.id.cv);


            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow enabled in onCreate just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
