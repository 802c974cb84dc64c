package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request;

import android.content.Context;

import com.a.a.a.r;
import com.a.a.p;
import com.a.a.s;

public class VolleyRequestManager {

	private static VolleyRequestManager instance;
	/**
	 * Request queue which will process all the requests
	 */
	private s requestQueue;

	public VolleyRequestManager(Context context) {
		/**
		 * get the default request queue and pass the context against which the
		 * requests should live
		 */
		this.requestQueue = r.a(context);
	}

	public static VolleyRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyRequestManager(context);
		}
		return instance;
	}

	public s getRequestQueue() {
		return this.requestQueue;
	}

	/**
	 * Adds a request to the Queue. You can pass a unique tag against which the
	 * request has to happen
	 * 
	 * @param request
	 * @param tag
	 * @param <T>
	 */
	public <T> void addToRequestQueue(p<T> request, String tag) {
		/** setting the tag against which the request should happen */
		request.a((Object) tag);
		/** Adding to queue and processing happens on its own */
		getRequestQueue().a(request);
	}

	/**
	 * Cancels all requests which has the same tag
	 * 
	 * @param tag
	 */
	public void cancelAll(Object tag) {
		if (requestQueue != null) {
			requestQueue.a(tag);
		}
	}

}
