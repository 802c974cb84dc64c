package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

/**
 * Implemented by DisableDaysActivity: told by TimeFragment whether a time slot is chosen, which
 * the booking screen needs before it opens.
 */
interface TimeChangeListener {
	void setTimeSelected(boolean timeSelected);
}
