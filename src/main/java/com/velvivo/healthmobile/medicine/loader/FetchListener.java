package com.velvivo.healthmobile.medicine.loader;

/**
 * Callback for FetchTask: raw bytes on success, otherwise a FetchResult code.
 */
public interface FetchListener {
	public void onResult(FetchResult result);
	public void onProgress(Double progress);
	public void didReceivedData(byte[] data);
}
