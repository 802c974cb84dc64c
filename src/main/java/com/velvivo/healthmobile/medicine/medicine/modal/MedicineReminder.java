/*
 * Mutable record for one medicine reminder: name, source, taken and skipped counts, start and end
 * times, dose, pack and unit data, product fields and a list of ReminderDose entries.
 * AddMedicineParser reads its name, dose, id, extraOne and extraTwo when it sends a reminder.
 * Values come in through either constructor, the setters or the public fields. Nothing validates
 * or copies them, so the doses list and type are the caller's own objects.
 */
package com.velvivo.healthmobile.medicine.medicine.modal;

import java.util.ArrayList;

public class MedicineReminder {

    private int id;
    /**
     * medicineName, composition and unitName start as empty strings, but the constructors store
     * whatever they receive, null included.
     */
    private String medicineName = "";
    private String source;
    private int quantity;
    private int takenCount;
    private int skipCount;
    private String startTime;
    private String endTime;
    private double dose;
    private String composition = "";
    private int packSize = 0;
    private String unitName = "";
    /**
     * These public fields have no accessors and are read and written directly; strength starts as
     * "0" rather than empty.
     */
    public String strength = "0", form = "", brand = "", manufacturer = "", batch = "";
    public String category = "", storage = "";
    /**
     * price is public with no accessors, while discount is set only through a constructor or
     * setDiscount.
     */
    public float price;
    public String genericName;
    private float discount;
    /**
     * extraOne and extraTwo feed the extra_2 and medcineInfoId tags in AddMedicineParser;
     * extraFour has no accessor and is set only by the second constructor or directly.
     */
    public String extraOne = "", extraTwo = "", extraThree = "", extraFour = "";
    /**
     * Columns extra_1 to extra_5 of the medicines row, which no screen reads. MedicineDatabaseHelper
     * copies them in and out; update_delete_flag, update_delete_date and temp_end_date are kept in
     * strength, form and genericName (the fields AddMedicineParser sends under those tags).
     */
    public String extra1, extra2, extra3, extra4, extra5;

    private ArrayList<ReminderDose> doses;

    private MedicineForm type;

    /**
     * Sets source to "" so getSource returns a non-null value until a setter changes it. id stays
     * 0, the time strings stay null, and doses and type stay null until set.
     */
    public MedicineReminder() {
        this.source = "";
    }

    /**
     * Leaves extraOne through extraFour at their empty-string defaults, and doses and type at
     * null.
     */
    public MedicineReminder(int id, String medicineName, String source,
                            int quantity, int takenCount, int skipCount, String startTime,
                            String endTime, double dose, String composition, int packsize,
                            String unitText, float discount) {
        super();
        this.id = id;
        this.medicineName = medicineName;
        this.source = source;
        this.quantity = quantity;
        this.takenCount = takenCount;
        this.skipCount = skipCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dose = dose;
        this.composition = composition;
        packSize = packsize;
        unitName = unitText;
        this.discount = discount;
    }

    /**
     * Same as the other constructor but without an id, so id stays 0 until setId; extra values
     * passed as null overwrite the empty-string defaults.
     */
    public MedicineReminder(String medicineName, String source,
                            int quantity, int takenCount, int skipCount, String startTime,
                            String endTime, double dose, String composition, int packSize,
                            String unitText, float discount, String extra_1, String extra_2, String extra_3, String extra_4) {
        super();
        this.medicineName = medicineName;
        this.source = source;
        this.quantity = quantity;
        this.takenCount = takenCount;
        this.skipCount = skipCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dose = dose;
        this.composition = composition;
        this.packSize = packSize;
        unitName = unitText;
        this.discount = discount;
        extraOne = extra_1;
        extraTwo = extra_2;
        extraThree = extra_3;
        extraFour = extra_4;
    }

    public void setDose(double dose) {
        this.dose = dose;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(MedicineForm type) {
        this.type = type;
    }

    /**
     * Stores the given list itself, so later changes made by the caller show through getDoses.
     */
    public void setDoses(ArrayList<ReminderDose> doses) {
        this.doses = doses;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public void setTakenCount(int takenCount) {
        this.takenCount = takenCount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTakenCount() {
        return takenCount;
    }
    public void setComposition(String composition) {
        this.composition = composition;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public void setExtraOne(String extra_1) {
        this.extraOne = extra_1;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setExtraTwo(String extra_2) {
        this.extraTwo = extra_2;
    }
    public String getEndTime() {
        return endTime;
    }

    public void setExtraThree(String extra_3) {
        this.extraThree = extra_3;
    }

    public int getId() {
        return id;
    }
    public double getDose() {
        return dose;
    }

    public String getComposition() {
        return composition;
    }

    public int getPackSize() {
        return packSize;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitText) {
        unitName = unitText;
    }

    /**
     * Returns null until setDoses has been called.
     */
    public ArrayList<ReminderDose> getDoses() {
        return doses;
    }

    public MedicineForm getType() {
        return type;
    }

    public float getDiscount() {
        return discount;
    }

    public String getExtraOne() {
        return extraOne;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public String getExtraThree() {
        return extraThree;
    }
}
