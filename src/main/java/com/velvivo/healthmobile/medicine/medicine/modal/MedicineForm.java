/*
 * Plain holder that pairs a medicine id with a display name, pack size and public form name;
 * MedicineReminder keeps one as its type. typeId can be set but has no getter, and formName is
 * read and written directly.
 */
package com.velvivo.healthmobile.medicine.medicine.modal;

public class MedicineForm {
	private int medicineId, typeId;
	private String name;
	private int packSize;
	public String formName;
	
	public MedicineForm() {
		super();
	}

	public MedicineForm(int medicineId, String name, int packSize, String form) {
		super();
		this.medicineId = medicineId;
		this.name = name;
		this.packSize = packSize;
        formName = form;
	}
	
	public int getMedicineId() {
		return medicineId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setMedicineId(int medicineId) {
		this.medicineId = medicineId;
	}
	public int getPackSize() {
		return packSize;
	}
	public void setPackSize(int packSize) {
		this.packSize = packSize;
	}
	
}
