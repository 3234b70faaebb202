/*
 * Closed set of regions an account can belong to; the constants carry no data of their own.
 */
package com.brirevan.common.funsupport.functionapp;

/**
 * Where the parent's account is registered, told by its area code.
 */
public enum RegistrationPlace {
    MainlandChina,
    HKMacaoTW,
    Indonisia,
    Thailand,
    English
}
