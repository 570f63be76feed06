/*
 * Names the three event lists that the worker loads cursors for.
 */
package com.melvevex.eventspot;

enum EventListType {CHECK_IN, UPCOMING, CLOSED}
