package com.velvivo.healthmobile.medicine.healthtips.controller.modal;

import java.util.ArrayList;

/**
 * Gson reply of the getTipsNotification service: a numeric status as a string ("500" means the
 * server failed) and the tips found for the requested id.
 */
public class HealthTipData {

	private String status;
	private ArrayList<HealthTip> data = new ArrayList<HealthTip>();

	public String getStatus() {
		return status;
	}

	public ArrayList<HealthTip> getData() {
		return data;
	}
}
