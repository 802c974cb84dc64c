package com.velvivo.healthmobile.medicine.loader;

/**
 * Request kinds for HeaderTask; only PUT and SOAP_POST attach headers and a body.
 */
public enum HttpMethod {
	GET,POST,REST_GET,REST_POST,SOAP_GET,SOAP_POST,PUT
}
