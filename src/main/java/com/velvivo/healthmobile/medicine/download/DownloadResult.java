/*
 * Outcome codes of DownloadTask; IDEAL is the value before any download starts.
 */
package com.velvivo.healthmobile.medicine.download;

public enum DownloadResult {
	IDEAL,SUCCESS,ERROR,HTTP_404,MALFORMED_URL,URISYNTAX_ERROR,UNSUPPORTED_ENCODING
}
