package com.velvivo.healthmobile.medicine;

import com.google.gson.annotations.SerializedName;

/**
 * Plain holder with no validation: each setter replaces the field and nothing links one field to
 * another. Dates and times stay as strings, unparsed.
 */
public class ObjAppUserMedicineDatum {

    /**
     * Colours are plain ints, and nothing here fixes their format or range.
     */
    @SerializedName("color1")
    private int color1;
    @SerializedName("color2")
    private int color2;
    @SerializedName("description")
    private String description;
    @SerializedName("dosage")
    private String dosage;
    @SerializedName("endDate")
    private String endDate;
    /**
     * The three med_friend fields use snake_case keys while the Java names are camelCase. Renaming
     * a field leaves its key unchanged, but editing the annotation changes which key is read. The
     * setters' docs give the snake_case key.
     */
    @SerializedName("med_friend_email")
    private Object medFriendEmail;
    @SerializedName("medFriendId")
    private int medFriendId;
    @SerializedName("med_friend_mobile")
    private Object medFriendMobile;
    @SerializedName("med_friend_name")
    private Object medFriendName;
    /**
     * The miss and skip counts are ints, so they read as 0 when never set. Nothing here stops them
     * going negative.
     */
    @SerializedName("med_miss_count")
    private int medMissCount;
    @SerializedName("med_skip_count")
    private int medSkipCount;
    @SerializedName("medicineId")
    private int medicineId;
    @SerializedName("medicineName")
    private String medicineName;
    /**
     * A String here but an Object in ObjAdminUserMedicineDatum under the same key.
     */
    @SerializedName("patientName")
    private String patientName;
    /**
     * Both pills and quantity are floats, so fractional values such as 0.5 fit. Quantity is a
     * String in ObjAdminUserMedicineDatum.
     */
    @SerializedName("pills")
    private float pills;
    @SerializedName("quantity")
    private float quantity;
    /**
     * scheduleAction and scheduleType are typed as Object, so callers must check the runtime type
     * before use.
     */
    @SerializedName("scheduleAction")
    private Object scheduleAction;
    @SerializedName("scheduleType")
    private Object scheduleType;
    @SerializedName("shape")
    private int shape;
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("status")
    private String status;
    @SerializedName("strengthName")
    private String strengthName;
    @SerializedName("strengthUnitName")
    private String strengthUnitName;
    /**
     * Stored separately from endDate. Nothing in this class keeps the two in step.
     */
    @SerializedName("tempEndDate")
    private String tempEndDate;
    @SerializedName("time")
    private String time;
    /**
     * An int whose values this class does not interpret. It reads as 0 when never set.
     */
    @SerializedName("updateDeleteFlag")
    private int updateDeleteFlag;
    @SerializedName("updateDeleteTime")
    private String updateDeleteTime;
    /**
     * Reads as 0 when never set, so 0 cannot tell a missing user apart from an explicit zero.
     */
    @SerializedName("userId")
    private int userId;

    /**
     * 
     * @return
     *     The color1
     */
    public int getColor1() {
        return color1;
    }

    /**
     * 
     * @param color1
     *     The color1
     */
    public void setColor1(int color1) {
        this.color1 = color1;
    }

    /**
     * 
     * @return
     *     The color2
     */
    public int getColor2() {
        return color2;
    }

    /**
     * 
     * @param color2
     *     The color2
     */
    public void setColor2(int color2) {
        this.color2 = color2;
    }

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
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
     *     The medFriendEmail
     */
    public Object getMedFriendEmail() {
        return medFriendEmail;
    }

    /**
     * 
     * @param medFriendEmail
     *     The med_friend_email
     */
    public void setMedFriendEmail(Object medFriendEmail) {
        this.medFriendEmail = medFriendEmail;
    }

    /**
     * 
     * @return
     *     The medFriendId
     */
    public int getMedFriendId() {
        return medFriendId;
    }

    /**
     * 
     * @param medFriendId
     *     The medFriendId
     */
    public void setMedFriendId(int medFriendId) {
        this.medFriendId = medFriendId;
    }

    /**
     * 
     * @return
     *     The medFriendMobile
     */
    public Object getMedFriendMobile() {
        return medFriendMobile;
    }

    /**
     * 
     * @param medFriendMobile
     *     The med_friend_mobile
     */
    public void setMedFriendMobile(Object medFriendMobile) {
        this.medFriendMobile = medFriendMobile;
    }

    /**
     * 
     * @return
     *     The medFriendName
     */
    public Object getMedFriendName() {
        return medFriendName;
    }

    /**
     * 
     * @param medFriendName
     *     The med_friend_name
     */
    public void setMedFriendName(Object medFriendName) {
        this.medFriendName = medFriendName;
    }

    /**
     * 
     * @return
     *     The medMissCount
     */
    public int getMedMissCount() {
        return medMissCount;
    }

    /**
     * 
     * @param medMissCount
     *     The med_miss_count
     */
    public void setMedMissCount(int medMissCount) {
        this.medMissCount = medMissCount;
    }

    /**
     * 
     * @return
     *     The medSkipCount
     */
    public int getMedSkipCount() {
        return medSkipCount;
    }

    /**
     * 
     * @param medSkipCount
     *     The med_skip_count
     */
    public void setMedSkipCount(int medSkipCount) {
        this.medSkipCount = medSkipCount;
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
     *     The patientName
     */
    public String getPatientName() {
        return patientName;
    }

    /**
     * 
     * @param patientName
     *     The patientName
     */
    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    /**
     * 
     * @return
     *     The pills
     */
    public float getPills() {
        return pills;
    }

    /**
     * 
     * @param pills
     *     The pills
     */
    public void setPills(float pills) {
        this.pills = pills;
    }

    /**
     * 
     * @return
     *     The quantity
     */
    public float getQuantity() {
        return quantity;
    }

    /**
     * 
     * @param quantity
     *     The quantity
     */
    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    /**
     * 
     * @return
     *     The scheduleAction
     */
    public Object getScheduleAction() {
        return scheduleAction;
    }

    /**
     * 
     * @param scheduleAction
     *     The scheduleAction
     */
    public void setScheduleAction(Object scheduleAction) {
        this.scheduleAction = scheduleAction;
    }

    /**
     * 
     * @return
     *     The scheduleType
     */
    public Object getScheduleType() {
        return scheduleType;
    }

    /**
     * 
     * @param scheduleType
     *     The scheduleType
     */
    public void setScheduleType(Object scheduleType) {
        this.scheduleType = scheduleType;
    }

    /**
     * 
     * @return
     *     The shape
     */
    public int getShape() {
        return shape;
    }

    /**
     * 
     * @param shape
     *     The shape
     */
    public void setShape(int shape) {
        this.shape = shape;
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
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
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
     *     The tempEndDate
     */
    public String getTempEndDate() {
        return tempEndDate;
    }

    /**
     * 
     * @param tempEndDate
     *     The tempEndDate
     */
    public void setTempEndDate(String tempEndDate) {
        this.tempEndDate = tempEndDate;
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

    /**
     * 
     * @return
     *     The updateDeleteFlag
     */
    public int getUpdateDeleteFlag() {
        return updateDeleteFlag;
    }

    /**
     * 
     * @param updateDeleteFlag
     *     The updateDeleteFlag
     */
    public void setUpdateDeleteFlag(int updateDeleteFlag) {
        this.updateDeleteFlag = updateDeleteFlag;
    }

    /**
     * 
     * @return
     *     The updateDeleteTime
     */
    public String getUpdateDeleteTime() {
        return updateDeleteTime;
    }

    /**
     * 
     * @param updateDeleteTime
     *     The updateDeleteTime
     */
    public void setUpdateDeleteTime(String updateDeleteTime) {
        this.updateDeleteTime = updateDeleteTime;
    }

    /**
     * 
     * @return
     *     The userId
     */
    public int getUserId() {
        return userId;
    }

    /**
     * 
     * @param userId
     *     The userId
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

}
