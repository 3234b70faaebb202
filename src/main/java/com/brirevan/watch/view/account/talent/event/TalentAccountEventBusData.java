/*
 * Immutable EventBus message whose only content is a type code, fixed at construction, on which
 * subscribers branch.
 */
package com.brirevan.watch.view.account.talent.event;

/**
 * EventBus message of the talent account screens: 1 talent account deleted, 2 family dismissed
 * (close the unbind screen), 3 talent head image downloaded, 4 talent account moved to another
 * watch.
 */
public class TalentAccountEventBusData {

    private final int type;

    public TalentAccountEventBusData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
