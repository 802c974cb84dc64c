package com.velvivo.healthmobile.medicine.loader;

/**
 * Stages of a FetchTask request, from not downloaded to downloaded.
 */
public enum FetchState {
	NOT_DOWNLOAD,DOWNLOADING,DOWNLOADED
}
