package com.velvivo.healthmobile.medicine.loader;

/**
 * Request kinds for FetchTask; the _HEADER variants add a Content-Type header.
 */
public enum FetchMethod {
	GET,POST,POST_HEADER,GET_HEADER,REST_GET,REST_POST,SOAP_GET,SOAP_POST
}
