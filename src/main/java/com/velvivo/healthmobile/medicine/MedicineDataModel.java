/*
 * Gson model that maps the JSON keys obj_AdminUserMedicineData and obj_AppUserMedicineData onto
 * two lists of medicine records.
 */
package com.velvivo.healthmobile.medicine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MedicineDataModel {

	/**
	 * Starts as an empty list, so the getter returns an empty list, not null, until a setter
	 * replaces it.
	 */
	@SerializedName("obj_AdminUserMedicineData")
	private List<ObjAdminUserMedicineDatum> objAdminUserMedicineData = new ArrayList<ObjAdminUserMedicineDatum>();
	
	@SerializedName("obj_AppUserMedicineData")
	private List<ObjAppUserMedicineDatum> objAppUserMedicineData = new ArrayList<ObjAppUserMedicineDatum>();

	public List<ObjAdminUserMedicineDatum> getObjAdminUserMedicineData() {
		return objAdminUserMedicineData;
	}

	public List<ObjAppUserMedicineDatum> getObjAppUserMedicineData() {
		return objAppUserMedicineData;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through the getter.
	 */
	public void setObjAdminUserMedicineData(List<ObjAdminUserMedicineDatum> objAdminUserMedicineData) {
		this.objAdminUserMedicineData = objAdminUserMedicineData;
	}

	public void setObjAppUserMedicineData(List<ObjAppUserMedicineDatum> objAppUserMedicineData) {
		this.objAppUserMedicineData = objAppUserMedicineData;
	}

}
