/*
 * Declares a package-private set of action constants, usable only inside this package; no values
 * or behaviour are attached to them.
 */
package com.velvivo.healthmobile.medicine.global;

enum ActionType {
	Login_form, Not_Defined, ADD_USER, VALIDATE_USER, SEARCH_PRODUCT, FORGOT_PASSWORD, MEDICINE_DETAIL, SEARCH_GENERIC_NAME, UPLOAD_PRESCIPTION, GET_PRESCRIPTION, ADD_MEDICINE, UPLOAD_E_PRESCIPTION, UPLOAD_VOUCHERRECEIPT, GETDELIVERY_ADDRESS, REDEEM_VOUCHER_DATA;
}
