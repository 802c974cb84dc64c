package com.velvivo.healthmobile.medicine.loader;

/**
 * Outcome codes of FetchTask; ABRUPT marks a fetch cancelled before its request.
 */
public enum FetchResult {
	IDEAL,SUCCESS,ERROR,HTTP_404,MALFORMED_URL,URISYNTAX_ERROR,UNSUPPORTED_ENCODING,ABRUPT;
}
