package com.velvivo.healthmobile.medicine.newphasetwoflow_rah;

import java.util.Date;

/**
 * Implemented by DisableDaysActivity: told by CalendarFragment which day was picked. start is
 * the picked day, end is the moment of picking (today); a booking needs start after end.
 */
interface DateRangeListener {
	void onDateRangeSet(long startMillis, long endMillis, Date startDate, Date endDate);
}
