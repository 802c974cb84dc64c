package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models;

import java.io.Serializable;

/**
 * One test or service of a partner location, as the services calls send it (testId, testName1,
 * testName2, patientFees, discount). finalHSOffer (the price after the offer) and isSelected are
 * filled in on the device by the services list. Serializable, because the chosen ones travel to
 * the date and booking screens as an extra.
 */
public class PartnerServiceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int testId;
	private String testName1 = "";
	private String testName2 = "";
	/** a number, "FREE", "0" (no MRP known) or empty */
	private String patientFees = "";
	/** empty, a percent of up to 5 characters ("12.5"), or a longer flat offer ("Flat Rs 50") */
	private String discount = "";
	private String finalHSOffer;
	private boolean isSelected;

	public int getTestId() {
		return testId;
	}

	public String getTestName1() {
		return testName1;
	}

	public String getTestName2() {
		return testName2;
	}

	public String getPatientFees() {
		return patientFees;
	}

	public String getDiscount() {
		return discount;
	}

	public String getFinalHSOffer() {
		return finalHSOffer;
	}

	public void setFinalHSOffer(String finalHSOffer) {
		this.finalHSOffer = finalHSOffer;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
