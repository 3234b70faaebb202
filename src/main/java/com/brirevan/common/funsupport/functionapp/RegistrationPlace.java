package com.brirevan.common.funsupport.functionapp;

public enum RegistrationPlace {
}
