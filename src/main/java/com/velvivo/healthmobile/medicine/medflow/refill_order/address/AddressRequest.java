/*
 * Builds the XML body of a member delivery request from three public fields, putting each value
 * verbatim between its tags, so set memberId before calling toXml.
 */
package com.velvivo.healthmobile.medicine.medflow.refill_order.address;

public class AddressRequest {
    public String clientId = "your-client-id";
    public String sessionId = "test";
    public String memberId = "";

    public String toXml() {
        return "<mappMemberDelivery>" +
                "<sessionID>"
                + sessionId + "" +
                "</sessionID>" +
                "<clientID>" + clientId + "</clientID>" +
                "<memberId>" + memberId + "</memberId>" +
                "</mappMemberDelivery>";
    }
}
