package com.velvivo.healthmobile.medicine;

import com.google.gson.annotations.SerializedName;

/**
 * Plain holder with no validation: setters just replace the field. Dates, time, dosage and
 * quantity stay as strings and are not parsed here.
 */
public class ObjAdminUserMedicineDatum {

	/**
	 * Typed as Object, so callers must check the runtime type before use.
	 */
	@SerializedName("deliveredMedicine")
	private Object deliveredMedicine;
	@SerializedName("dosage")
	private String dosage;
	@SerializedName("endDate")
	private String endDate;
	/**
	 * An int, so a value that was never set reads as 0, not null.
	 */
	@SerializedName("medicineId")
	private int medicineId;
	@SerializedName("medicineName")
	private String medicineName;
	@SerializedName("message")
	private String message;
	/**
	 * An Object here but a String in ObjAppUserMedicineDatum under the same key.
	 */
	@SerializedName("patientName")
	private Object patientName;
	@SerializedName("prescriptionId")
	private String prescriptionId;
	/**
	 * A String here but a float in ObjAppUserMedicineDatum under the same key. Code that shares
	 * values between the two must convert them.
	 */
	@SerializedName("quantity")
	private String quantity;
	@SerializedName("startDate")
	private String startDate;
	@SerializedName("strengthName")
	private String strengthName;
	@SerializedName("strengthUnitName")
	private String strengthUnitName;
	@SerializedName("time")
	private String time;

	/**
	 * 
	 * @return
	 *     The deliveredMedicine
	 */
	public Object getDeliveredMedicine() {
		return deliveredMedicine;
	}

	/**
	 * 
	 * @param deliveredMedicine
	 *     The deliveredMedicine
	 */
	public void setDeliveredMedicine(Object deliveredMedicine) {
		this.deliveredMedicine = deliveredMedicine;
	}

	/**
	 * 
	 * @return
	 *     The dosage
	 */
	public String getDosage() {
		return dosage;
	}

	/**
	 * 
	 * @param dosage
	 *     The dosage
	 */
	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	/**
	 * 
	 * @return
	 *     The endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * 
	 * @param endDate
	 *     The endDate
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * 
	 * @return
	 *     The medicineId
	 */
	public int getMedicineId() {
		return medicineId;
	}

	/**
	 * 
	 * @param medicineId
	 *     The medicineId
	 */
	public void setMedicineId(int medicineId) {
		this.medicineId = medicineId;
	}

	/**
	 * 
	 * @return
	 *     The medicineName
	 */
	public String getMedicineName() {
		return medicineName;
	}

	/**
	 * 
	 * @param medicineName
	 *     The medicineName
	 */
	public void setMedicineName(String medicineName) {
		this.medicineName = medicineName;
	}

	/**
	 * 
	 * @return
	 *     The message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 
	 * @param message
	 *     The message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 
	 * @return
	 *     The patientName
	 */
	public Object getPatientName() {
		return patientName;
	}

	/**
	 * 
	 * @param patientName
	 *     The patientName
	 */
	public void setPatientName(Object patientName) {
		this.patientName = patientName;
	}

	/**
	 * 
	 * @return
	 *     The prescriptionId
	 */
	public String getPrescriptionId() {
		return prescriptionId;
	}

	/**
	 * 
	 * @param prescriptionId
	 *     The prescriptionId
	 */
	public void setPrescriptionId(String prescriptionId) {
		this.prescriptionId = prescriptionId;
	}

	/**
	 * 
	 * @return
	 *     The quantity
	 */
	public String getQuantity() {
		return quantity;
	}

	/**
	 * 
	 * @param quantity
	 *     The quantity
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * 
	 * @return
	 *     The startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * 
	 * @param startDate
	 *     The startDate
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * 
	 * @return
	 *     The strengthName
	 */
	public String getStrengthName() {
		return strengthName;
	}

	/**
	 * 
	 * @param strengthName
	 *     The strengthName
	 */
	public void setStrengthName(String strengthName) {
		this.strengthName = strengthName;
	}

	/**
	 * 
	 * @return
	 *     The strengthUnitName
	 */
	public String getStrengthUnitName() {
		return strengthUnitName;
	}

	/**
	 * 
	 * @param strengthUnitName
	 *     The strengthUnitName
	 */
	public void setStrengthUnitName(String strengthUnitName) {
		this.strengthUnitName = strengthUnitName;
	}

	/**
	 * 
	 * @return
	 *     The time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * 
	 * @param time
	 *     The time
	 */
	public void setTime(String time) {
		this.time = time;
	}

}
