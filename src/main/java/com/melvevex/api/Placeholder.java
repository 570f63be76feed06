/*
 * Declares an empty final class with no fields or methods, which cannot be subclassed.
 */
package com.melvevex.api;

public final class Placeholder {
}
