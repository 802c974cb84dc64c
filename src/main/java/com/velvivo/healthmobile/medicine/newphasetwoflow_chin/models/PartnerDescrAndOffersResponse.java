package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the partner description call: status ("500" is an error), message and data, whose
 * first element holds the partner's description and its offers. Serializable, because the
 * partner details page keeps it and hands it back to the description dialog in its arguments.
 */
public class PartnerDescrAndOffersResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String message;
	private ArrayList<PartnerDescrAndOffersModel> data = new ArrayList<PartnerDescrAndOffersModel>();

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<PartnerDescrAndOffersModel> getData() {
		return data;
	}

	/**
	 * The description of a partner and the offers it runs.
	 */
	public static class PartnerDescrAndOffersModel implements Serializable {

		private static final long serialVersionUID = 1L;

		private String partnerDescription = "";
		private ArrayList<PartnerOffersModel> partnerOffer = new ArrayList<PartnerOffersModel>();

		public String getPartnerDescription() {
			return partnerDescription;
		}

		public ArrayList<PartnerOffersModel> getPartnerOffer() {
			return partnerOffer;
		}

		/**
		 * One offer line of a partner with its (possibly empty) explanation.
		 */
		public static class PartnerOffersModel implements Serializable {

			private static final long serialVersionUID = 1L;

			private String offer = "";
			private String description = "";

			public String getOffer() {
				return offer;
			}

			public String getDescription() {
				return description;
			}
		}
	}
}
