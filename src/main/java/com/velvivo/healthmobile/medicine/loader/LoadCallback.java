package com.velvivo.healthmobile.medicine.loader;

/**
 * Receiver for HeaderTask: response bytes, a LoadResult failure, or progress.
 */
public interface LoadCallback {
	public void didReceivedData(byte[] data);
	public void didReceivedError(LoadResult result);
	public void didReceivedProgress(double progress);
}
