package com.melvevex.eventspot.ui.misc;

/**
 * Listener kept by {@link ViewServer} for changes of its windows.
 */
public interface WindowListener {
}
