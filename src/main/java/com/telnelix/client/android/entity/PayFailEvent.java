/*
 * An empty event class whose type alone carries its meaning.
 */
package com.telnelix.client.android.entity;

public class PayFailEvent {
}
