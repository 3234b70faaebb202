/*
 * Builds seven fixed tables, each mapping a string key to a FunctionMapBean whose first argument
 * is that same key and whose two integers group the entries into numbered blocks, with a position
 * within each block. Each method returns a new HashMap on every call and touches no shared state,
 * so there is no required call order. Because HashMap keeps no insertion order, any display order
 * must come from the two integers rather than from the order of the put calls. Every table opens
 * with the same two blocks and closes with a block that holds only the bind entry and a divider.
 */
package com.brirevan.watch.view.home.more.functionitemconfigure;

import com.brirevan.watch.view.home.more.function.FunctionMapBean;

import java.util.HashMap;

/**
 * Holds only static factory methods and no fields. A caller picks one table by choosing which
 * method to call; nothing here chooses between them.
 */
public class GlobalWatchConfigure {

    /**
     * Returns 23 entries in blocks 0 to 4: 4, 3, 10, 4 and 2 entries per block. The second number
     * starts at 0 in each block, and the divider key always carries the highest number in its
     * block.
     */
    public static HashMap<String, FunctionMapBean> Zheng() {
        // A fresh map is built on each call, so a caller that adds or removes entries does not
        // change what the next call returns.
        HashMap<String, FunctionMapBean> map = new HashMap<>();
        // The key string and the bean's first argument are repeated by hand, so editing one
        // without the other makes the key disagree with the bean it finds.
        map.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        map.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        map.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        map.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3));

        // Block 1 has the same three entries, at the same positions, in all seven methods. Only
        // block 2 onward differs from table to table.
        map.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        map.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        map.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2));

        // Block 2 lists the per-device entries for this table. Changing the position of one entry
        // does not move the others, so the numbers after it must be edited by hand.
        map.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 0));
        map.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 1));
        map.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 2));
        map.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 3));
        map.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 4));
        map.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 5));
        map.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2, 6));
        map.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 7));
        map.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 8));
        map.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 9));

        // Block 3 holds the app settings, help and contact entries at positions 0 to 2, with its
        // divider listed last.
        map.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));
        map.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 1));
        map.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 2));
        map.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 5));

        // The final block always has the bind entry at position 0 and a divider at position 1.
        // Here that block is numbered 4; in the six-block tables it is 5.
        map.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        map.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));
        // If a key were put twice, the later put would silently replace the earlier bean, so each
        // key must appear only once per method.
        return map;
    }

    /**
     * 功能项列表
     */
    public static HashMap<String, FunctionMapBean> Ping() {
        // Returns 29 entries. This has the same five-block layout as the first method, but block 2
        // grows from 10 to 16 entries, with positions 0 to 15.
        HashMap<String, FunctionMapBean> map = new HashMap<>();
        map.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        map.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        map.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        map.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3));

        map.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        map.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        map.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2));

        map.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 0));
        map.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 1));
        // This entry takes position 2, so the holiday guard moves to 3. Every later entry in the
        // block sits one or more places further on than in the first method.
        map.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 2));
        map.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 3));
        map.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 4));
        map.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 5));
        // Adding an entry in the middle of block 2 means renumbering every entry after it. For
        // example, the reserve entry is at 5 in the first method but at 7 here.
        map.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2, 6));
        map.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 7));
        map.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2, 8));
        map.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2, 9));
        map.put("com.brirevan.wear.remind", new FunctionMapBean("com.brirevan.wear.remind", 2, 10));
        // Here the watch setting entry comes before the sensor call (11 then 12), which is the
        // reverse of the first method (7 then 8). Each table sets its own order.
        map.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 11));
        map.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2, 12));
        map.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 13));
        map.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 14));
        // The divider closes block 2 at position 15, one past the last feature entry at 14.
        map.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 15));

        map.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));
        map.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 1));
        map.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 2));
        map.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 3));

        map.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        map.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));
        // The map is returned to the caller as a mutable HashMap, not a read-only view.
        return map;
    }

    /**
     * 功能项列表
     */
    public static HashMap<String, FunctionMapBean> De() {
        // Returns 28 entries. The same keys and numbers are repeated exactly in the Jia method, so
        // a change made here must also be made there if the two should stay equal.
        HashMap<String, FunctionMapBean> map = new HashMap<>();
        map.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        map.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        map.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        map.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3));

        map.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        map.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        map.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2));

        // In this table the motion entry takes position 0 of block 2, which pushes the class mode
        // entry from 0 to 1.
        map.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        map.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 1));
        map.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 2));
        map.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 3));
        map.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 4));
        map.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 2, 5));
        // This key uses a different prefix from the other keys. Lookups must use this exact
        // spelling, because HashMap matches keys only by string equality.
        map.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 2, 6));
        map.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 7));
        // The abroad entry sits between the time switch at 7 and the reserve entry at 9. In this
        // table the reserve entry comes before auto call, the reverse of the first two methods.
        map.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 2, 8));
        map.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 9));
        map.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 10));
        map.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 11));
        map.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 12));
        map.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 13));
        // Block 2 ends at position 14 with 15 entries. Blocks 3 and 4 then match the second method
        // exactly.
        map.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 14));

        map.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));
        map.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 1));
        map.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 2));
        map.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 3));

        map.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        map.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));
        return map;
    }

    /**
     * 功能项列表
     */
    public static HashMap<String, FunctionMapBean> Xi() {
        // Returns 30 entries in six blocks, 0 to 5. A new block 2 with five entries is inserted,
        // so every later group moves down by one block number.
        HashMap<String, FunctionMapBean> map = new HashMap<>();
        map.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        map.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        map.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        map.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3));

        map.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        map.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        map.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2));

        // Block 2 here holds only these four feature entries plus a divider at 4. The guard and
        // settings entries move to block 3.
        map.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        map.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 1));
        map.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 2));
        // The key begins with a space, so a lookup matches it only if the same leading space is
        // included. The bean's first argument copies that space as well.
        map.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity",
                new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 3));
        map.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 4));

        // These entries keep roughly the order they had in block 2 of other tables, but are
        // numbered under block 3 starting again at 0.
        map.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));
        map.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));
        map.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 2));
        map.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 3));
        map.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3, 4));
        map.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 5));
        map.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 6));
        map.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3, 7));
        map.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 8));
        map.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 9));
        map.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 10));
        // The divider names follow block order, not feature groups. Here divider.four closes the
        // settings block, while in five-block tables it closes the app settings block.
        map.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 11));

        map.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));
        map.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 1));
        map.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 2));
        // The app settings block is number 4 in this table, not 3, so code that looks up blocks by
        // number sees a different group here than in the five-block tables.
        map.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 3));

        // Bind is at block 5, position 0, and the sixth divider name appears only in the six-block
        // tables.
        map.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        map.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));
        return map;
    }

    /**
     * 功能项列表
     */
    public static HashMap<String, FunctionMapBean> Jia() {
        // Builds the same 28 keys with the same two integers as the De method. The two methods are
        // separate copies, so an edit to one does not reach the other.
        HashMap<String, FunctionMapBean> map = new HashMap<>();
        map.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        map.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        map.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        map.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3));

        map.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        map.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        map.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2));

        map.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        map.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 1));
        map.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 2));
        map.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 3));
        map.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 4));
        map.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 2, 5));
        map.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 2, 6));
        map.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 7));
        map.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 2, 8));
        map.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 9));
        map.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 10));
        map.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 11));
        map.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 12));
        // The lost manage entry is at position 13 and the divider at 14, the same as in the De
        // method.
        map.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 13));
        map.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 14));

        map.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));
        map.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 1));
        map.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 2));
        map.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 3));

        map.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        map.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));
        return map;
    }


    /**
     * 功能项列表
     */
    public static HashMap<String, FunctionMapBean> Sha() {
        // Returns 26 entries in five blocks. Block 2 has 13 entries, at positions 0 to 12.
        HashMap<String, FunctionMapBean> map = new HashMap<>();
        map.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        map.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        map.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        map.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3));

        map.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        map.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        map.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2));

        // This table starts block 2 with the life plan entry at 0. The second method puts the same
        // key at position 6.
        map.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2, 0));
        map.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 1));
        map.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 2));
        map.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 3));
        map.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 4));
        map.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 5));
        map.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 6));
        // The water reminder sits at 7 in block 2, between reserve at 6 and sensor call at 8.
        map.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2, 7));
        map.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2, 8));
        map.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 9));
        map.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 10));
        map.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 11));
        map.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 12));

        // Blocks 3 and 4 match the other five-block tables: app settings, help and contact at 0 to
        // 2, then the divider at 3, and bind with its divider in block 4.
        map.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));
        map.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 1));
        map.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 2));
        map.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 3));

        map.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        map.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));
        return map;
    }
    /**
     * 功能项列表
     */
    public static HashMap<String, FunctionMapBean> Tai() {
        // Returns 31 entries in six blocks. Its layout matches the Xi method except for one extra
        // entry in block 3.
        HashMap<String, FunctionMapBean> map = new HashMap<>();
        map.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        map.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        map.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        map.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 3));

        map.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        map.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        map.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 2));

        map.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        map.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 1));
        map.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 2));
        // This key has the same leading-space form as in the Xi method, so both tables share a key
        // that needs the space to be matched.
        map.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity",
                new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 3));
        map.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 4));

        map.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));
        map.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));
        map.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 2));
        map.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 3));
        map.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3, 4));
        map.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 5));
        map.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 6));
        map.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3, 7));
        // Putting the water reminder at position 8 moves watch setting, the watch helper, lost
        // manage and the divider each up by one (to 9, 10, 11 and 12) compared with the Xi method.
        map.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 3, 8));
        map.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 9));
        map.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 10));
        map.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 11));
        map.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 12));

        // App settings, help and contact sit in block 4 at 0 to 2, with divider.five at 3, the
        // same as in the Xi method.
        map.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));
        map.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 1));
        map.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 2));
        map.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 3));

        // The last block is 5 here, holding the bind entry at 0 and divider.six at 1.
        map.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        map.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));
        // The caller owns the returned map. Nothing in this class keeps a reference to it after
        // the return.
        return map;
    }
}
