/*
 * Volley error callback for the parent-child member request. It ignores the error details and
 * reports the failure through the adapter's ErrorDisplay by calling showError.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ParentChildErrorListener
    implements Response.ErrorListener
{

    final CustomDrawerAdapter adapter;

    ParentChildErrorListener(CustomDrawerAdapter customdraweradapter)
    {
		super();
        adapter=customdraweradapter;
    }

	@Override
	public void onErrorResponse(VolleyError adparam) {
		adapter.volleyInteraction.showError();
	}
}
