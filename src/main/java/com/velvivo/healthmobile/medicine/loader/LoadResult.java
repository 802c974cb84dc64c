package com.velvivo.healthmobile.medicine.loader;

/**
 * HeaderTask maps encoding, protocol and other I/O exceptions to three of these, and a method it
 * has no request for to NOT_DEFINED.
 */
public enum LoadResult {
	IDEAL,SUCCESS,CONNECTIVITY_ERROR,HTTP_404,MALFORMED_URL,URI_SYNTAX_ERROR,UNSUPPORTED_ENCODING,PULL_PARSER_EXCEPTION,PARSING_EXCEPTION,IO_EXCEPTION,FAILED,NOT_DEFINED
}
