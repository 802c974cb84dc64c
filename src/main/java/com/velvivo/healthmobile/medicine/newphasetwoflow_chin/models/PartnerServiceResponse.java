package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models;

import java.util.ArrayList;

/**
 * Reply of the services calls of a partner location (all services, or a search): status ("500"
 * is an error), message, externalDataFlag ("YES" while more pages can be fetched, "NO" once the
 * whole list has been sent) and one page of services.
 */
public class PartnerServiceResponse {

	private String status;
	private String message;
	private String externalDataFlag;
	private ArrayList<PartnerServiceModel> data = new ArrayList<PartnerServiceModel>();

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getExternalDataFlag() {
		return externalDataFlag;
	}

	public ArrayList<PartnerServiceModel> getData() {
		return data;
	}
}
