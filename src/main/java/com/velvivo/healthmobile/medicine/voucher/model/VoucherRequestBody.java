package com.velvivo.healthmobile.medicine.voucher.model;

/**
 * Class to generate the member voucher request body encoded in XML
 *
 */
public class VoucherRequestBody {

    /**
     * All fields are static, so every instance produces the same XML, and values set for one
     * request remain for the next.
     */
    public static String sessionId = "test";
    public static String clientId = "YOUR_CLIENT_ID";


    private static String placeholder = "";
    public static String voucherId = "";
    public static String bookServiceId = "";
    public static String receiptId = "";

    /**
     * Values are appended as they are, without XML escaping, so they must not contain markup
     * characters such as < or &.
     */
    public String toXml() {

        StringBuilder builder = new StringBuilder();
        builder.append("<mappMemberVoucher><clientID>");
        builder.append(clientId);
        builder.append("</clientID><sessionID>");
        builder.append(sessionId);
        builder.append("</sessionID><bookAserviceId>");
        builder.append(bookServiceId);
        builder.append("</bookAserviceId><uploadReceiptId>");
        builder.append(receiptId);
        builder.append("</uploadReceiptId><voucherId>");
        builder.append(voucherId);
        builder.append("</voucherId></mappMemberVoucher>");
        return builder.toString();
    }

}
