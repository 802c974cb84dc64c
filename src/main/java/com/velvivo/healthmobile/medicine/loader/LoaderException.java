package com.velvivo.healthmobile.medicine.loader;

/**
 * Exception whose getMessage and toString both return only the message, without the class-name
 * prefix that toString normally adds.
 */
public class LoaderException extends Exception {

	private String message;

	public LoaderException(String message) {
		super(message);
		this.message=message;
	}

	@Override
	public String getMessage() {
		return this.message;
	}

	@Override
	public String toString() {
		return this.message;
	}
}
