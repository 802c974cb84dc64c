package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.request;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class VolleyRequestManager {

	private static VolleyRequestManager instance;
	/**
	 * Request queue which will process all the requests
	 */
	private RequestQueue requestQueue;

	public VolleyRequestManager(Context context) {
		/**
		 * get the default request queue and pass the context against which the
		 * requests should live
		 */
		this.requestQueue = Volley.newRequestQueue(context);
	}

	public static VolleyRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyRequestManager(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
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
	public <T> void addToRequestQueue(Request<T> request, String tag) {
		/** setting the tag against which the request should happen */
		request.setTag((Object) tag);
		/** Adding to queue and processing happens on its own */
		getRequestQueue().add(request);
	}

	/**
	 * Cancels all requests which has the same tag
	 * 
	 * @param tag
	 */
	public void cancelAll(Object tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

}
