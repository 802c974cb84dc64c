package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models;

/**
 * One offer of the offers list on the partner details page (an element of the offers call's
 * array); the list shows its text.
 */
public class PartnersOptimisedOffersModel {

	private String offer = "";

	public String getOffer() {
		return offer;
	}
}
