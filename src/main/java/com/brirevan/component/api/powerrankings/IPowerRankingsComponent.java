/*
 * Declares only one constant, the fully qualified class name string of the power-rankings
 * component implementation.
 */
package com.brirevan.component.api.powerrankings;

/**
 * 电量排行的api
 */
public interface IPowerRankingsComponent {
    String componentName = "com.brirevan.component.PowerRankingsComponent";


}
