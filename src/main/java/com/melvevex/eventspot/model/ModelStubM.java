package com.melvevex.eventspot.model;

/**
 * Empty class with no fields or methods.
 */
public class ModelStubM {

}
