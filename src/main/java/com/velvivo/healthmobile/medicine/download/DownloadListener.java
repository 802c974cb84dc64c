/*
 * Callback for DownloadTask: data plus tag on success, otherwise a result code.
 */
package com.velvivo.healthmobile.medicine.download;

public interface DownloadListener {
	public void onResult(DownloadResult result);
	public void onProgress(Double progress);
	public void onData(byte[] data,int tag);
}
