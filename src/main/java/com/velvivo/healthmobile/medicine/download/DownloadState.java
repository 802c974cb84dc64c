/*
 * Stages that DownloadTask records for a request as it runs.
 */
package com.velvivo.healthmobile.medicine.download;

public enum DownloadState {
	NOT_DOWNLOAD,DOWNLOADING,DOWNLOADED
}
