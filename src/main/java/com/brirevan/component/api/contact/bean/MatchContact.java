package com.brirevan.component.api.contact.bean;

public class MatchContact {
}
