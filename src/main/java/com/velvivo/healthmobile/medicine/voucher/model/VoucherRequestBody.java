package com.velvivo.healthmobile.medicine.voucher.model;

/**
 * Class to generate the member voucher request body encoded in XML
 *
 */
public class VoucherRequestBody {

    /**
     * Instance fields, so that Gson keeps them when the redeem is saved in preferences
     * (SharedPrefManager.saveVoucher) and home re-sends it after a restart.
     */
    public String sessionId = "test";
    public String clientId = "YOUR_CLIENT_ID";


    private static String placeholder = "";
    public String voucherId = "";
    public String bookServiceId = "";
    public String receiptId = "";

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
