package com.velvivo.healthmobile.medicine.offline;

import android.content.Context;
import android.util.Log;

import com.velvivo.healthmobile.medicine.global.AppPrefs;
import com.velvivo.healthmobile.medicine.loader.FetchListener;
import com.velvivo.healthmobile.medicine.loader.FetchMethod;
import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.loader.FetchTask;
import com.velvivo.healthmobile.medicine.medicine.controller.MedicineDatabaseHelper;
import com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * Sends the requests that AddMedicineParser queued in offline_medicine_data while there was no
 * network or no user id. Each one is posted as XML (FetchTask POST_HEADER) to the address stored
 * with it; the "#123#" placeholder written for a missing user id is replaced by the member id
 * now in prefs "id". A request is removed from the queue once the server answered; a failed one
 * stays for the next sync. For an added medicine (type "1") the server's medicineInfoId, the
 * first number of the answer, is stored on the local medicine row as for an online add.
 */
public class OfflineSync {

	private static final String NO_USER_ID = "#123#";
	private static final String TYPE_ADD_MEDICINE = "1";

	private Context context;

	public OfflineSync(Context context) {
		this.context = context;
	}

	/**
	 * Does nothing when offline. Requests that still lack a user id are kept until a member id is
	 * stored.
	 */
	public void sync() {
		if (!NetworkUtils.isNetworkConnected(context)) {
			Log.d("OfflineSync", "offline, nothing sent");
			return;
		}
		String userId = AppPrefs.getString2(context, "id", "");
		ArrayList<OfflineRequest> requests = new MedicineDatabaseHelper(context).getOfflineData();
		Log.d("OfflineSync", "queued requests: " + requests.size());
		for (OfflineRequest request : requests) {
			String body = request.getMedData();
			if (body == null || request.getUrl() == null) {
				continue;
			}
			if (body.contains(NO_USER_ID)) {
				if (userId.length() == 0) {
					continue;
				}
				body = body.replace(NO_USER_ID, userId);
			}
			FetchTask task = new FetchTask(FetchMethod.POST_HEADER);
			task.url = body;
			task.setListener(new ReplayListener(request));
			task.startFetch(request.getUrl());
		}
	}

	/**
	 * Removes one replayed request from the queue when its answer arrives.
	 */
	private class ReplayListener implements FetchListener {

		private final OfflineRequest request;

		ReplayListener(OfflineRequest request) {
			this.request = request;
		}

		@Override
		public void onResult(FetchResult result) {
			Log.d("OfflineSync", "request " + request.getId() + " not sent: " + result);
		}

		@Override
		public void onProgress(Double progress) {
		}

		@Override
		public void didReceivedData(byte[] data) {
			MedicineDatabaseHelper helper = new MedicineDatabaseHelper(context);
			if (TYPE_ADD_MEDICINE.equals(request.getType())) {
				try {
					Scanner scanner = new Scanner(new String(data));
					scanner.useDelimiter("[^0-9]+");
					helper.updateMedicineInfoId(Integer.parseInt(request.getMedicineIdLocal()),
							scanner.nextInt());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			helper.deleteOfflineData(request.getId());
			Log.d("OfflineSync", "request " + request.getId() + " sent");
		}
	}
}
