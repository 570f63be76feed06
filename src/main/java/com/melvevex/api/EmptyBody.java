package com.melvevex.api;

/**
 * To be used when no body response is required.
 */
public class EmptyBody {
}
