package com.velvivo.healthmobile.medicine.offline;

/**
 * A request kept in table offline_medicine_data while it could not be sent (no network or no
 * user id yet): the XML body, the server address it belongs to, the local medicine row it
 * concerns and its type ("1" = add medicine, "2" = reminder taken/skipped). OfflineSync sends it
 * later.
 */
public class OfflineRequest {

	private String id;
	private String userId;
	private String medData;
	private String medicineIdLocal;
	private String url;
	private String type;

	public OfflineRequest() {
	}

	public OfflineRequest(String userId, String medData, String medicineIdLocal, String url,
			String type) {
		this.userId = userId;
		this.medData = medData;
		this.medicineIdLocal = medicineIdLocal;
		this.url = url;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMedData() {
		return medData;
	}

	public void setMedData(String medData) {
		this.medData = medData;
	}

	public String getMedicineIdLocal() {
		return medicineIdLocal;
	}

	public void setMedicineIdLocal(String medicineIdLocal) {
		this.medicineIdLocal = medicineIdLocal;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
