package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the partner locations call: status ("500" is an error), message and the branches.
 * Serializable, because the partner details page keeps it and hands it back to the locations
 * dialog in its arguments, so the list is not fetched twice.
 */
public class PartnerDescrLocationResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String message;
	private ArrayList<PartnerDescrLocationModel> data = new ArrayList<PartnerDescrLocationModel>();

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<PartnerDescrLocationModel> getData() {
		return data;
	}
}
