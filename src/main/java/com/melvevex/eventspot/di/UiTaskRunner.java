/*
 * Marker type that lets injection tell the main-thread runner apart from other TaskRunners.
 */
package com.melvevex.eventspot.di;

public interface UiTaskRunner extends TaskRunner {

}
