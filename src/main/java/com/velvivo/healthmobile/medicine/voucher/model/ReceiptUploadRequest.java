/*
 * Builds the XML body of a receipt upload from the client id, session id, booked service id and
 * encoded file. The fields it reads are static, so every instance shares them and a value set for
 * one upload stays until it is replaced. Each value is appended as is, with no XML escaping.
 */
package com.velvivo.healthmobile.medicine.voucher.model;

public class ReceiptUploadRequest {

    public static String sessionId = "test";
    public static String clientId = "YOUR_CLIENT_ID";


    private static String placeholder = "";
    public static String bookServiceId = "";
    public static String fileEncodedValue = "";

    public String toXml() {
        StringBuilder builder = new StringBuilder();

        builder.append("<mappUploadReceipt><clientID>");
        builder.append(clientId);
        builder.append("</clientID><sessionID>");
        builder.append(sessionId);
        builder.append("</sessionID><bookAserviceId>");
        builder.append(bookServiceId);
        builder.append("</bookAserviceId><fileEncodedValue>");
        builder.append(fileEncodedValue);
        builder.append("</fileEncodedValue></mappUploadReceipt>");
        return builder.toString();
    }
}
