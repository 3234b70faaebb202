/*
 * Publishes the power-rankings service through the Router. The implementation is built in the
 * constructor and registered by configure under its interface type. No dependencies are declared,
 * and the other lifecycle callbacks do nothing.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.powerrankings.IPowerRankingsService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.PowerRankingsServiceImp;

/**
 * 运动排行榜服务的实现
 *
 */
public class PowerRankingsComponent extends Component {
    /**
     * Set once in the constructor and never reassigned here.
     */
    private IPowerRankingsService powerRankingsService;

    public PowerRankingsComponent() {
        this.powerRankingsService = new PowerRankingsServiceImp();
    }

    @Override
    public void configure(Context context) {
        // Repeated configure calls register this same object.
        Router.registerService(IPowerRankingsService.class, powerRankingsService);
    }

    @Override
    public void accountInit(Object data) {

    }

    @Override
    public void accountLogout(Object data) {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void execute() {

    }

    @Override
    public void processEnd() {

    }

    @Override
    public void processStart() {

    }
}
