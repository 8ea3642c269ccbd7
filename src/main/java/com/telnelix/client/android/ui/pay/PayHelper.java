/*
 * Holds the current payment in static fields: its id, business kind, outcome, enterprise name and
 * id, and price.
 */
package com.telnelix.client.android.ui.pay;

public class PayHelper {

    public static String payId;

    public static PayBusiness payBusiness;

    public static PayStatus payStatus;

    public static String businessName;

    public static String enterpriseId;

    public static double payPrice;

    /**
     * Order matters: after a cancel, payId is kept only for the first five constants.
     */
    public enum PayBusiness {
        MEETING, RESOURCE, RECHARGE, EVENT, TICKET, APARTMENT2, DEPOSIT, ANSWER, SEEANSWER, CROWDBRAND,
        SPACEOREDER, AIR, SHORTORDER
    }

    public enum PayStatus {
        SUCCESS, CANCEL, FAIL
    }
}
