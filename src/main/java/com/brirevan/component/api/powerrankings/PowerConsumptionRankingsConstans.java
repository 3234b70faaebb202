/*
 * Groups power-ranking string constants into two nested interfaces: one Intent extra key that
 * carries a watch id, and function name strings for behavior events.
 */
package com.brirevan.component.api.powerrankings;

/**
 * 电量排行相关常量类
 */
public class PowerConsumptionRankingsConstans {

    /**
     * Fields of nested interfaces are implicitly public static final, so these strings are
     * compile-time constants copied into each class that uses them; changing a value needs those
     * classes rebuilt.
     */
    public interface IntentExtraType {
        String ACTION_KEY_INTENT_PARAM_WATCHID = "action_key_intent_param_watchid";
    }

    public interface BehaviorFunctionName {
        String FUNCTION_MORE_POWERRANKINGS = "More_PowerRankings";
        String FUNCTION_LOCATE_ELECTRICICON = "Locate_ElectricIcon";
    }

}
