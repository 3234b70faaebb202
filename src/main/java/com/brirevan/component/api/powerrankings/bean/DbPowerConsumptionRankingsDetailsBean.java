package com.brirevan.component.api.powerrankings.bean;

public class DbPowerConsumptionRankingsDetailsBean {
}
