package com.velvivo.healthmobile.medicine.voucher.model;

import com.velvivo.healthmobile.medicine.loader.FetchResult;

import java.util.List;

/**
 * Listener class to get updates from VoucherListTask
 * 
 */
public interface VoucherListListener {
	/**
	 * errorMessage is "No Vouchers Available" when the reply held no parsable voucher.
	 */
	void onError(String errorMessage);

	void onConnectionError(FetchResult error);

	void onVouchersLoaded(List<VoucherModel> vouchers);
}
