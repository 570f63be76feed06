/*
 * Empty marker type; only its class distinguishes it on a subscriber.
 */
package com.melvevex.eventspot.events;

public class RequestCheckInEvent {

}
