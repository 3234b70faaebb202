/*
 * Describes one band of the step-goal reward table as three read-only ints. With no setters or
 * constructor parameters, the fields stay 0 unless filled from outside the class's own methods,
 * and toString prints all three for logs.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * 步数目标的积分奖励规则：beginStep <= 目标 < endStep 时奖励 score 积分
 */
public class SportAwardIntegralEntity {

    private int beginStep;

    private int endStep;

    private int score;

    public int getBeginStep() {
        return beginStep;
    }

    public int getEndStep() {
        return endStep;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return
                "SportAwardIntegralEntity{beginStep=" + beginStep +
                ", endStep=" + endStep +
                ", score=" + score +
                '}';
    }
}
