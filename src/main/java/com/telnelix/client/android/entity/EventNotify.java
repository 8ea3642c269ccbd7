/*
 * Groups empty event classes that are told apart only by their type.
 */
package com.telnelix.client.android.entity;

public class EventNotify {

    public static class AnswerIssueEvent {
    }

    public static class AirOrderPay {
    }

    public static class WxPayEvent {
    }
}
