package com.velvivo.healthmobile.medicine.loader;

/**
 * Callback that receives a result object or a LoadResult failure code.
 */
public interface ResultListener {
	public void didReceivedData(Object data);
	public void didReceivedError(LoadResult result);
}
