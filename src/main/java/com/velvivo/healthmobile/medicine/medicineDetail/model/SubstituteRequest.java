package com.velvivo.healthmobile.medicine.medicineDetail.model;

/**
 * Request for the substitutes of one medicine, built by MedicineDetailActivity. MedicineAsyncTask
 * puts each field, in this order, as a path segment of the getSubsitute URL.
 */
public class SubstituteRequest {

    public String sessionId;
    public String moleculeTypeId;
    public String strength;
    public String strengthUnit;
    public String productPackagingId;
    public String productTypeId;
    public String manufacturerId;
    public String startIndex;
    public String endIndex;

    public SubstituteRequest(String sessionId, String moleculeTypeId, String strength, String strengthUnit,
            String productPackagingId, String productTypeId, String manufacturerId, String startIndex,
            String endIndex) {
        this.sessionId = sessionId;
        this.moleculeTypeId = moleculeTypeId;
        this.strength = strength;
        this.strengthUnit = strengthUnit;
        this.productPackagingId = productPackagingId;
        this.productTypeId = productTypeId;
        this.manufacturerId = manufacturerId;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
