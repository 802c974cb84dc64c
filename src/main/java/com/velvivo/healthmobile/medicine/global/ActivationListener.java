package com.velvivo.healthmobile.medicine.global;

/**
 * Answer to the inactive-user dialog of AppUtils.showInactiveUserDialog: activateInactiveUser is
 * called with the requestFrom the dialog was shown with when the user chose to activate the
 * account, cancelTask when the user declined.
 */
public interface ActivationListener {

	void activateInactiveUser(int requestFrom);

	void cancelTask();
}
