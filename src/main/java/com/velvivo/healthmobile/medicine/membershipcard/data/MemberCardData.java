/*
 * Holds one parsed card; parseResponse overwrites source, image URL, unique number and both names,
 * while sessionId, clientId and message keep their defaults.
 */
package com.velvivo.healthmobile.medicine.membershipcard.data;

/**
 * MemberCardData
 *
 * A data object representing the member card.
 */
public class MemberCardData {
	
	public String sessionId="sessionID";
	public String clientId="clientID";
	public String message="message";
	public String uniqueNumber="uniqueNumber";
	public String sourceImageUrl="sourceImageURL";
	public String source="source";
	public String firstName=" ";
	public String lastName=" ";

}
