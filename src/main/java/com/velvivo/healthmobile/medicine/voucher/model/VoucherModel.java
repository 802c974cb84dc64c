/*
 * Holds one voucher, either as Gson reads it from the voucher list or as it is passed between
 * screens in an Intent. Gson fills the private fields by their exact names, so renaming a field
 * changes the JSON key it reads. writeToParcel and the Parcel constructor must keep the same order
 * and types, because the parcel carries only values. voucherToBeRedeem and status are not written,
 * so a copy read from a parcel has voucherToBeRedeem null and status "".
 */
package com.velvivo.healthmobile.medicine.voucher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VoucherModel implements Parcelable {
	private Integer memberId;
	private String voucherAmount;
	private String voucherAndroidColorCode;
	private String voucherCode;
	private String voucherDescription;
	private String voucherIOSColorCode;
	private Integer voucherId;
	private String voucherImageURL;
	private String voucherPartnerCode;
	private String voucherReedemStatus;
	private String voucherToBeRedeem;
	private Integer voucherTypeId;
	private String voucherTypeName;
	/**
	 * The class has no no-argument constructor, so Gson allocates instances without running field
	 * initializers. This "" default therefore applies only to parcelled copies, and a Gson-built
	 * voucher has a null status unless the JSON sets it.
	 */
	private String status = "";

	/**
	 * Reads eight strings, three ints and one string, matching writeToParcel exactly.
	 */
	VoucherModel(Parcel p) {
		voucherTypeName = p.readString();
		voucherAmount = p.readString();
		voucherCode = p.readString();
		voucherImageURL = p.readString();
		voucherDescription = p.readString();
		voucherIOSColorCode = p.readString();
		voucherAndroidColorCode = p.readString();
		voucherReedemStatus = p.readString();
		voucherId = p.readInt();
		memberId = p.readInt();
		voucherTypeId = p.readInt();
		voucherPartnerCode = p.readString();
	}

	/**
	 * The Parcelable machinery uses CREATOR to rebuild vouchers when an Intent extra holding one
	 * is read back.
	 */
	public static final Creator<VoucherModel> CREATOR = new Creator<VoucherModel>() {
		@Override
		public VoucherModel[] newArray(int size) {

			return new VoucherModel[size];
		}

		@Override
		public VoucherModel createFromParcel(Parcel source) {

			return new VoucherModel(source);
		}
	};

	@Override
	public int describeContents() {
		// Returning 0 marks that the parcel holds no file descriptors.
		return 0;
	}

	public Integer getMemberId() {
		return memberId;
	}

	public String getStatus() {
		return status;
	}

	public String getVoucherAmount() {
		return voucherAmount;
	}

	public String getVoucherAndroidColorCode() {
		return voucherAndroidColorCode;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public String getVoucherDescription() {
		return voucherDescription;
	}

	public String getVoucherIOSColorCode() {
		return voucherIOSColorCode;
	}

	public Integer getVoucherId() {
		return voucherId;
	}

	public String getVoucherImageURL() {
		return voucherImageURL;
	}

	public String getVoucherPartnerCode() {
		return voucherPartnerCode;
	}

	public String getVoucherReedemStatus() {
		return voucherReedemStatus;
	}

	/**
	 * This value is not carried in the parcel, so it is null on a copy read back from an Intent;
	 * RedeemClickListener branches on it.
	 */
	public String getVoucherToBeRedeem() {
		return voucherToBeRedeem;
	}

	public Integer getVoucherTypeId() {
		return voucherTypeId;
	}

	public String getVoucherTypeName() {
		return voucherTypeName;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVoucherAmount(String voucherAmount) {
		this.voucherAmount = voucherAmount;
	}

	public void setVoucherAndroidColorCode(String voucherAndroidColorCode) {
		this.voucherAndroidColorCode = voucherAndroidColorCode;
	}

	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

	public void setVoucherDescription(String voucherDescription) {
		this.voucherDescription = voucherDescription;
	}

	public void setVoucherIOSColorCode(String voucherIOSColorCode) {
		this.voucherIOSColorCode = voucherIOSColorCode;
	}

	public void setVoucherId(Integer voucherId) {
		this.voucherId = voucherId;
	}

	public void setVoucherImageURL(String voucherImageURL) {
		this.voucherImageURL = voucherImageURL;
	}

	public void setVoucherPartnerCode(String voucherPartnerCode) {
		this.voucherPartnerCode = voucherPartnerCode;
	}

	public void setVoucherReedemStatus(String voucherReedemStatus) {
		this.voucherReedemStatus = voucherReedemStatus;
	}

	public void setVoucherToBeRedeem(String voucherToBeRedeem) {
		this.voucherToBeRedeem = voucherToBeRedeem;
	}

	public void setVoucherTypeId(Integer voucherTypeId) {
		this.voucherTypeId = voucherTypeId;
	}

	public void setVoucherTypeName(String voucherTypeName) {
		this.voucherTypeName = voucherTypeName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(voucherTypeName);
		dest.writeString(voucherAmount);
		dest.writeString(voucherCode);
		dest.writeString(voucherImageURL);
		dest.writeString(voucherDescription);
		dest.writeString(voucherIOSColorCode);
		dest.writeString(voucherAndroidColorCode);
		dest.writeString(voucherReedemStatus);
		// writeInt unboxes voucherId, memberId and voucherTypeId, so each must be non-null when
		// the voucher is parcelled; after reading, all three are always set.
		dest.writeInt(voucherId);
		dest.writeInt(memberId);
		dest.writeInt(voucherTypeId);
		dest.writeString(voucherPartnerCode);
	}
}
