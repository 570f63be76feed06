/*
 * Marker type with no fields or methods; its class alone is the message.
 */
package com.melvevex.eventspot.events;

public class RegistrantsPageSelectedEvent {

}
