package com.brirevan.icloud;

public class TokenManager {
}
