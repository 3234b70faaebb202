/*
 * Picks the FunctionStrategy that describes what a watch model supports, given a WatchAccount.
 * getModelStrategy asks FunSupportUtil about one model at a time, in a fixed order, and returns
 * the strategy for the first match, or the UnKnow strategy when none matches. The strategies live
 * in fields of one shared ModelControl and are built the first time their model is asked for, so
 * every later call for that model returns the same object.
 */
package com.brirevan.common.funsupport;

import com.brirevan.common.funsupport.function.FunctionStrategy;
import com.brirevan.common.funsupport.function.UnKnowFunctionStrategy;
import com.brirevan.common.funsupport.function.global.F1FunctionStrategy;
import com.brirevan.common.funsupport.function.global.F2FunctionStrategy;
import com.brirevan.common.funsupport.function.global.F3FunctionStrategy;
import com.brirevan.common.funsupport.function.global.F4FunctionStrategy;
import com.brirevan.common.funsupport.function.global.IDI13FunctionStrategy;
import com.brirevan.common.funsupport.function.global.IDI17FunctionStrategy;
import com.brirevan.common.funsupport.function.global.IDI6CFunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I11FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I12FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I13FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I16FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I17FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I18FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I2CFunctionStrategy;
import com.brirevan.common.funsupport.function.internal.I8FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.Y01FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.Y02FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.Y03FunctionStrategy;
import com.brirevan.common.funsupport.function.internal.Y1AFunctionStrategy;
import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * A single instance, made by the holder class, owns all cached strategies; callers normally go
 * through the static getModelStrategy rather than the instance.
 */
public class ModelControl {

    /**
     * Each strategy field stays null until its getter first runs, then keeps the object made
     * there; the getters are the only places these fields are assigned.
     */
    private FunctionStrategy modelStrategyY01;
    private FunctionStrategy modelStrategyY02;
    private FunctionStrategy modelStrategyY03;

    private FunctionStrategy modelStrategyI2C;

    private FunctionStrategy modelStrategyY1A;

    private FunctionStrategy modelStrategyI11;
    private FunctionStrategy modelStrategyI8;
    private FunctionStrategy modelStrategyI12;
    private FunctionStrategy modelStrategyI13;
    private FunctionStrategy modelStrategyI16;
    private FunctionStrategy modelStrategyI17;
    private FunctionStrategy modelStrategyI18;

    /**
     * Cached fallback for accounts that no model test accepts.
     */
    private FunctionStrategy modelStrategyUnKnow;

    private FunctionStrategy modelStrategyF1;
    private FunctionStrategy modelStrategyF2;
    private FunctionStrategy modelStrategyF3;
    private FunctionStrategy modelStrategyF4;

    private FunctionStrategy modelStrategyIDI6C;
    private FunctionStrategy modelStrategyIDI13;
    private FunctionStrategy modelStrategyIDI17;

    /**
     * Private, so the holder's instance is the only ModelControl.
     */
    private ModelControl(){
    }

    /**
     * The JVM runs this class's initializer only when single is first read in getInstance, and
     * only once, so the instance is created on first use without explicit locking.
     */
    private static class InnerClassLazy {
        private static ModelControl single = new ModelControl();
    }

    /**
     * Creates the Y01 strategy on the first call and stores it; two Y01 accounts looked up one
     * after the other get the very same object. The other getters below follow the same check,
     * create, return pattern.
     */
    private FunctionStrategy getModelStrategyY01() {
        if (modelStrategyY01 == null) {
            modelStrategyY01 = new Y01FunctionStrategy();
        }
        return modelStrategyY01;
    }

    private FunctionStrategy getModelStrategyY02() {
        if (modelStrategyY02 == null) {
            modelStrategyY02 = new Y02FunctionStrategy();
        }
        return modelStrategyY02;
    }

    private FunctionStrategy getModelStrategyY03() {
        if (modelStrategyY03 == null) {
            modelStrategyY03 = new Y03FunctionStrategy();
        }
        return modelStrategyY03;
    }

    private FunctionStrategy getModelStrategyI2C() {
        if (modelStrategyI2C == null) {
            modelStrategyI2C = new I2CFunctionStrategy();
        }
        return modelStrategyI2C;
    }

    private FunctionStrategy getModelStrategyY1A() {
        if (modelStrategyY1A == null) {
            modelStrategyY1A = new Y1AFunctionStrategy();
        }
        return modelStrategyY1A;
    }


    private FunctionStrategy getModelStrategyI11() {
        if (modelStrategyI11 == null) {
            modelStrategyI11 = new I11FunctionStrategy();
        }
        return modelStrategyI11;
    }

    private FunctionStrategy getModelStrategyI8() {
        if (modelStrategyI8 == null) {
            modelStrategyI8 = new I8FunctionStrategy();
        }
        return modelStrategyI8;
    }

    private FunctionStrategy getModelStrategyI12() {
        if (modelStrategyI12 == null) {
            modelStrategyI12 = new I12FunctionStrategy();
        }
        return modelStrategyI12;
    }

    private FunctionStrategy getModelStrategyI13() {
        if (modelStrategyI13 == null) {
            modelStrategyI13 = new I13FunctionStrategy();
        }
        return modelStrategyI13;
    }

    private FunctionStrategy getModelStrategyI16() {
        if (modelStrategyI16 == null) {
            modelStrategyI16 = new I16FunctionStrategy();
        }
        return modelStrategyI16;
    }

    private FunctionStrategy getModelStrategyI17() {
        if (modelStrategyI17 == null) {
            modelStrategyI17 = new I17FunctionStrategy();
        }
        return modelStrategyI17;
    }

    /**
     * Unlike the other getters this one is public, so the I18 strategy can be fetched from the
     * instance without an account test.
     */
    public FunctionStrategy getModelStrategyI18(){
        if (modelStrategyI18 == null){
            modelStrategyI18 = new I18FunctionStrategy();
        }
        return modelStrategyI18;
    }

    private FunctionStrategy getModelStrategyUnKnow() {
        if (modelStrategyUnKnow == null) {
            modelStrategyUnKnow = new UnKnowFunctionStrategy();
        }
        return modelStrategyUnKnow;
    }

    private FunctionStrategy getModelStrategyF1() {
        if (modelStrategyF1 == null) {
            modelStrategyF1 = new F1FunctionStrategy();
        }
        return modelStrategyF1;
    }

    private FunctionStrategy getModelStrategyF2() {
        if(modelStrategyF2 == null) {
            modelStrategyF2 = new F2FunctionStrategy();
        }
        return modelStrategyF2;
    }

    private FunctionStrategy getModelStrategyF3() {
        if(modelStrategyF3 == null) {
            modelStrategyF3 = new F3FunctionStrategy();
        }
        return modelStrategyF3;
    }

    private FunctionStrategy getModelStrategyF4() {
        if(modelStrategyF4 == null) {
            modelStrategyF4 = new F4FunctionStrategy();
        }
        return modelStrategyF4;
    }
    private FunctionStrategy getModelStrategyIDI6C() {
        if(modelStrategyIDI6C == null) {
            modelStrategyIDI6C = new IDI6CFunctionStrategy();
        }
        return modelStrategyIDI6C;
    }

    private FunctionStrategy getModelStrategyIDI13() {
        if (modelStrategyIDI13 == null) {
            modelStrategyIDI13 = new IDI13FunctionStrategy();
        }
        return modelStrategyIDI13;
    }

    private FunctionStrategy getModelStrategyIDI17() {
        if (modelStrategyIDI17 == null) {
            modelStrategyIDI17 = new IDI17FunctionStrategy();
        }
        return modelStrategyIDI17;
    }

    /**
     * Returns the holder's instance; the first call triggers its creation.
     */
    public static ModelControl getInstance() {
        return InnerClassLazy.single;
    }

    /**
     * Branch order decides the result when more than one test is true for an account: for an
     * account accepted by both isI8 and isI11, the I8 branch comes first and wins. Place a new
     * model's test where that priority is wanted, and give it a field and getter like the others.
     */
    public static FunctionStrategy getModelStrategy(WatchAccount account) {
        ModelControl modelControl = ModelControl.getInstance();
        // Each test is a separate FunSupportUtil call, so an account matching a late branch such
        // as IDI17 is first checked against all eighteen earlier models.
        if (FunSupportUtil.isY01(account)) {
            return modelControl.getModelStrategyY01();
        } else if (FunSupportUtil.isY02(account)) {
            return modelControl.getModelStrategyY02();
        } else if (FunSupportUtil.isY03(account)) {
            return modelControl.getModelStrategyY03();
        } else if (FunSupportUtil.isI2C(account)) {
            return modelControl.getModelStrategyI2C();
        } else if (FunSupportUtil.isY1A(account)) {
            return modelControl.getModelStrategyY1A();
        } else if (FunSupportUtil.isI8(account)) {
            return modelControl.getModelStrategyI8();
        } else if (FunSupportUtil.isI11(account)) {
            return modelControl.getModelStrategyI11();
        } else if (FunSupportUtil.isI12(account)) {
            return modelControl.getModelStrategyI12();
        } else if (FunSupportUtil.isI13(account)) {
            return modelControl.getModelStrategyI13();
        } else if (FunSupportUtil.isI16(account)) {
            return modelControl.getModelStrategyI16();
        } else if (FunSupportUtil.isI17(account)) {
            return modelControl.getModelStrategyI17();
        } else if (FunSupportUtil.isI18(account)){
            return modelControl.getModelStrategyI18();
        } else if (FunSupportUtil.isF1(account)) {
            return modelControl.getModelStrategyF1();
        } else if (FunSupportUtil.isF2(account)) {
            return modelControl.getModelStrategyF2();
        } else if (FunSupportUtil.isF3(account)) {
            return modelControl.getModelStrategyF3();
        } else if (FunSupportUtil.isF4(account)) {
            return modelControl.getModelStrategyF4();
        } else if(FunSupportUtil.isIDI6C(account)){
            return modelControl.getModelStrategyIDI6C();
        } else if (FunSupportUtil.isIDI13(account)) {
            return modelControl.getModelStrategyIDI13();
        } else if (FunSupportUtil.isIDI17(account)) {
            return modelControl.getModelStrategyIDI17();
        } else {
            return modelControl.getModelStrategyUnKnow();
        }
    }

}
