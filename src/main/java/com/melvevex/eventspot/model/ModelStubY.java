package com.melvevex.eventspot.model;

public class ModelStubY {

}
