package com.velvivo.healthmobile.medicine.loader;

/**
 * Stages HeaderTask records for a request, ending in DOWNLOADED on success.
 */
public enum LoadState {
	NOT_DOWNLOADED,DOWNLOADING,DOWNLOADED
}
