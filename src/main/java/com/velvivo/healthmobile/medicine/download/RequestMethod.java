/*
 * Request kinds for DownloadTask; GET and REST_GET send identical requests.
 */
package com.velvivo.healthmobile.medicine.download;

public enum RequestMethod {
	GET,POST,REST_GET,REST_POST,SOAP_GET,SOAP_POST
}
