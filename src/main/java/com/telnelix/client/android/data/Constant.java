/*
 * Gives the server base URL and the meeting reserve-id endpoint, which is built from it.
 */
package com.telnelix.client.android.data;

public class Constant {

    /** 服务器地址: 本机占位 */
    public static final String BASE_URL = "http://localhost:8080/";

    public static final String RESERVE_ID = BASE_URL + "meeting/reserve_id";
}
