/*
 * Names the three event lists: check-in, upcoming and closed.
 */
package com.melvevex.eventspot;

enum ListType {
    CHECK_IN, 
    UPCOMING,
    CLOSED
}
