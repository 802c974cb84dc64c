package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

import com.a.a.ad;
import com.a.a.x;

/**
 * Passes every failure of the parent/child request to the adapter's ErrorDisplay context.
 */
class ParentChildErrorListener
    implements x
{

    final CustomDrawerAdapter adapter;

    ParentChildErrorListener(CustomDrawerAdapter customdraweradapter)
    {
		super();
        adapter=customdraweradapter;
    }

	@Override
	public void onErrorResponse(ad adparam) {
		adapter.volleyInteraction.showError();
	}
}
