/*
 * Plain data holder for one medicine on a user's prescription, carrying its dates, dosage,
 * strength, packaging and ordered quantity as get/set fields. The refill quantity listeners read
 * its packaging name, packaging size, message and ordered quantity. They use these to set the
 * per-row limit and the amount stored for the order.
 */
package com.velvivo.healthmobile.medicine.refill_order.model;

public class OrderedMedicineOfUser {

    /**
     * Each string field starts empty rather than null, so getters return non-null text unless a
     * setter is handed null. This lets the listeners call equalsIgnoreCase on them directly.
     */
    private String startDate = "";
    private String endDate = "";
    private String time = "";
    private String dosage = "";
    private String strengthName = "";
    private String strengthUnitName = "";
    private String medicineName = "";
    /**
     * The increment listener checks this case-insensitively for "NoMedicineRemain". On a match,
     * the whole quantity counts as extra instead of only the part above qtyOrderedMedicine.
     */
    private String message = "";
    private String quantity = "";
    private String patientName = "";
    private String prescriptionId = "";
    private String deliveredMedicine = "";
    /**
     * Kept as text but parsed with Integer.parseInt by the quantity listeners, so it must hold a
     * decimal integer or NumberFormatException is thrown. For tablet and capsule packaging, a
     * nonzero value multiplies the pack count.
     */
    private String packagingSizeName = "";
    private String packagingUnitName = "";
    /**
     * Matched case-insensitively against tablets, tab, tablet, capsules and capsule to decide
     * whether counts are multiplied by the packaging size.
     */
    private String packagingName = "";
    private int medicineId;
    /**
     * The pack count the increment listener allows without a warning. Counts above it still go
     * through but show a toast about the extra.
     */
    private int qtyOrderedMedicine;


    public String getDeliveredMedicine() {
        return deliveredMedicine;
    }

    public String getDosage() {
        return dosage;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getMedicineId() {
        return medicineId;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public String getMessage() {
        return message;
    }

    public String getPackagingName() {
        return packagingName;
    }

    public String getPackagingSizeName() {
        return packagingSizeName;
    }

    public String getPackagingUnitName() {
        return packagingUnitName;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public int getQtyOrderedMedicine() {
        return qtyOrderedMedicine;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStrengthName() {
        return strengthName;
    }

    public String getStrengthUnitName() {
        return strengthUnitName;
    }

    public String getTime() {
        return time;
    }

    public void setDeliveredMedicine(String deliveredMedicine) {
        this.deliveredMedicine = deliveredMedicine;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPackagingName(String packagingName) {
        this.packagingName = packagingName;
    }

    public void setPackagingSizeName(String packagingSizeName) {
        this.packagingSizeName = packagingSizeName;
    }

    public void setPackagingUnitName(String packagingUnitName) {
        this.packagingUnitName = packagingUnitName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public void setQtyOrderedMedicine(int qtyOrderedMedicine) {
        this.qtyOrderedMedicine = qtyOrderedMedicine;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStrengthName(String strengthName) {
        this.strengthName = strengthName;
    }

    public void setStrengthUnitName(String strengthUnitName) {
        this.strengthUnitName = strengthUnitName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
