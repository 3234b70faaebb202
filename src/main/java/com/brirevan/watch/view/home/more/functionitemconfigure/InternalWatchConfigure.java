/*
 * Builds fixed position tables for the items of a grouped screen, with one static builder per
 * layout variant. Each builder returns a new HashMap from a string key to a FunctionMapBean made
 * from that same key and two ints. Within a layout, the first int picks a block: 0 to 4 in the
 * first six builders and 0 to 5 in the last six. The second int orders the entry inside its block,
 * which ends with a column.divider entry. The class holds no state and its methods never call one
 * another, so they can be called in any order and as often as needed. Adding a feature means
 * editing a builder by hand and renumbering the entries after it.
 */
package com.brirevan.watch.view.home.more.functionitemconfigure;

import com.brirevan.watch.view.home.more.function.FunctionMapBean;

import java.util.HashMap;

/**
 * 各个版本功能项位置配置
 */
public class InternalWatchConfigure {
    
    /**
     * 不含 com.brirevan.holiday.guard 的 FunctionMapBean
     */
    public static HashMap<String, FunctionMapBean> buildDefaultFunctionMap() {
        // Each call returns a new map, so a caller can add, remove or change entries without
        // affecting what later calls return. This layout has 28 entries in five blocks numbered 0
        // to 4. Block 0 has five entries, block 1 has four, block 2 has thirteen, block 3 has four
        // and block 4 has two.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        // Blocks 0 and 1, from com.brirevan.baby.info through com.brirevan.column.divider.two, are
        // written out with the same keys and indices in all twelve builders of this class. A
        // change to either block has to be repeated in every builder, because they share no code.
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));   
        // Each key is passed again as the first argument of its FunctionMapBean, so renaming an
        // entry means changing both strings on the same line. A HashMap keeps only the later put
        // for a repeated key, so a key put twice in one builder leaves just one position for it.
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1)); 
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2)); 
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3));
        // The divider closes block 0 at its highest index, 4, one past
        // com.brirevan.integral.square at 3. Each block in each layout has this shape, ending with
        // its own column.divider entry, so an item added to a block also moves that block's
        // divider.
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4));

        // Block 1 starts its second index again at 0. The index counts positions inside one block,
        // not across the whole map, so com.brirevan.contact at (1, 0) and com.brirevan.baby.info
        // at (0, 0) do not clash.
        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1)); 
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3));

        // Block 2 is the longest block in this layout, with indices 0 to 12. A feature added here
        // has to take a free index and shift the entries after it, as the life-plan, wear-remind
        // and motion builders below do.
        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 0)); 
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 1));   
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 2));   
        // com.brirevan.fun.forbid is at 3 here and appears in each of the five-block builders. The
        // six-block builders further down leave this key out altogether.
        functionMap.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2, 3));   
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 4));
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 5));   
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 6));   
        // com.brirevan.call.location at 7 and com.brirevan.sensor.call at 9 appear only in some
        // five-block builders: this one, the two life-plan builders, the wear-remind builder and
        // the motion-realtime builder. Neither key is put by any six-block builder.
        functionMap.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2, 7));   
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 8));   
        functionMap.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2, 9));   
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 10));   
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 11)); 
        // The divider at 12 is one past com.brirevan.lost.manage at 11. Because the divider stays
        // last, adding or removing an item anywhere in block 2 also changes this number.
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 12));   

        // Block 3 here holds com.brirevan.app.setting, com.brirevan.question.help and
        // com.brirevan.contact.us, closed by divider four at 3. In the six-block builders the same
        // three keys sit in block 4, and com.brirevan.column.divider.five closes them instead.
        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 1)); 
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 2));   
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 3));   

        // Block 4 holds only com.brirevan.bind.or.unbind and its divider. In the six-block
        // builders this pair becomes block 5, with com.brirevan.column.divider.six in place of
        // divider five.
        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));   
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));   
        // A HashMap does not keep the order of the put calls above, so iterating the returned map
        // does not follow the layout. Any order by block and index has to be rebuilt from the two
        // ints in each bean.
        return functionMap;
    }
    
    /**
     * 含 com.brirevan.life.plan 的 FunctionMapBean
     */
    public static HashMap<String, FunctionMapBean> buildLifePlanFunctionMap() {
        // This layout is the default one plus com.brirevan.holiday.guard, com.brirevan.life.plan and
        // com.brirevan.water.remind, all in the third block.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        // Blocks 0, 1, 3 and 4 are unchanged from the default layout. All the differences are in
        // block 2, which grows from 13 entries to 16, so this map holds 31 entries.
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3));
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4));

        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3));

        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 0));
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 1));
        // Indices 0 to 2 of block 2 match the default layout exactly. The renumbering starts right
        // after com.brirevan.school.guard.
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 2));
        // Inserting at index 3 pushes every later item in this block down by one. For example,
        // com.brirevan.fun.forbid moves from 3 in the default layout to 4 here.
        functionMap.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 3));
        functionMap.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2, 4));
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 5));
        // com.brirevan.auto.call ends at 6 here, against 5 in the default layout, because only one
        // of the three new items, com.brirevan.holiday.guard, comes before it.
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 6));
        // com.brirevan.life.plan at 7 adds a second shift. com.brirevan.reserve.electric is at 6
        // in the default layout and at 8 here, two places later.
        functionMap.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2, 7));
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 8));
        functionMap.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2, 9));
        // com.brirevan.water.remind at 10 is the third item added. com.brirevan.watch.setting
        // therefore moves from 8 in the default layout to 11, three places later.
        functionMap.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2, 10));
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 11));
        functionMap.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2, 12));
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 13));
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 14));
        // The divider at 15 equals the default 12 plus the three new items. This is a quick check
        // that block 2 runs from 0 to 15 with no gap and no repeated index.
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 15));

        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 1));
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 2));
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 3));

        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));
        // The same key can have different positions in different builders;
        // com.brirevan.watch.setting, for example, is at (2, 8) in the default layout and (2, 11)
        // here. A position read from one builder's map does not carry over to another's.
        return functionMap;
    }

    /**
     * 含 com.brirevan.life.plan 的 FunctionMapBean，与 buildLifePlanFunctionMap 相同
     */
    public static HashMap<String, FunctionMapBean> buildLifePlanFunctionMapSecond() {
        // This method and buildLifePlanFunctionMap build separate maps from separate code. An edit
        // to one does not reach the other, so they must be kept in step by hand for as long as
        // they are meant to match.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3));
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4));

        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3));

        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 0));
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 1));
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 2));
        // com.brirevan.holiday.guard is at 3 in this layout too, so com.brirevan.fun.forbid again
        // moves to 4, one place later than in the default layout.
        functionMap.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 3));
        functionMap.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2, 4));
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 5));
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 6));
        // com.brirevan.life.plan at 7 sits between com.brirevan.auto.call at 6 and
        // com.brirevan.reserve.electric at 8. Moving it would mean renumbering every entry from
        // there to the divider.
        functionMap.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2, 7));
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 8));
        functionMap.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2, 9));
        functionMap.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2, 10));
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 11));
        functionMap.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2, 12));
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 13));
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 14));
        // Divider three closes block 2 at 15, which gives 16 entries in block 2 and 31 in the
        // whole map, the same counts as the other life-plan builder.
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 15));

        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 1));
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 2));
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 3));

        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));
        return functionMap;
    }

    
    /**
     * 含 com.brirevan.wear.remind 的 FunctionMapBean
     */
    public static HashMap<String, FunctionMapBean> buildWearRemindFunctionMap() {
        // This layout is the life-plan layout with com.brirevan.wear.remind added right after
        // com.brirevan.water.remind.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        // Only block 2 differs from the life-plan layouts. It gains one entry and runs from 0 to
        // 16, so the map holds 32 entries.
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3));
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4));

        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3));

        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 0));
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 1));
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 2));
        functionMap.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 3));
        functionMap.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2, 4));
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 5));
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 6));
        functionMap.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2, 7));
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 8));
        functionMap.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2, 9));
        // Every entry up to com.brirevan.water.remind at 10 keeps the index it has in the
        // life-plan layouts. Only the entries after the new item need renumbering between the two
        // layouts.
        functionMap.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2, 10));
        // The new item at 11 shifts com.brirevan.watch.setting through the divider down by one, so the
        // divider lands at 16.
        functionMap.put("com.brirevan.wear.remind", new FunctionMapBean("com.brirevan.wear.remind", 2, 11));
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 12));
        // With the shift of one, com.brirevan.sensor.call moves from 12 in the life-plan layouts
        // to 13, and com.brirevan.change.watch.helper moves from 13 to 14.
        functionMap.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2, 13));
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 14));
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 15));
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 16));

        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 1));
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 2));
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 3));

        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));
        return functionMap;
    }

    /**
     * 含 com.brirevan.motion 与 com.brirevan.realtime 的 FunctionMapBean
     */
    public static HashMap<String, FunctionMapBean> buildMotionRealtimeFunctionMap() {
        // This layout adds com.brirevan.motion at the head of the third block and com.brirevan.realtime in
        // its middle. Every index after each of them shifts down.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        // This is the largest five-block layout. Block 2 runs from 0 to 18, which gives 19 entries
        // there and 34 in the whole map.
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3));
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4));

        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3));

        // Putting com.brirevan.motion at 0 moves com.brirevan.class.mode from 0 to 1 and renumbers the rest
        // of the block.
        functionMap.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 1));
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 2));
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 3));
        // Compared with buildWearRemindFunctionMap, com.brirevan.holiday.guard is at 4 here
        // instead of 3. The single shift comes from com.brirevan.motion at the head of the block.
        functionMap.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 4));
        functionMap.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2, 5));
        // com.brirevan.realtime at 6 comes after com.brirevan.fun.forbid at 5. From here on, each
        // entry is two places later than in the wear-remind layout; com.brirevan.time.on.off, for
        // example, goes from 5 to 7.
        functionMap.put("com.brirevan.realtime", new FunctionMapBean("com.brirevan.realtime", 2, 6));
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 7));
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 8));
        functionMap.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2, 9));
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 10));
        functionMap.put("com.brirevan.call.location", new FunctionMapBean("com.brirevan.call.location", 2, 11));
        // com.brirevan.water.remind and com.brirevan.wear.remind stay next to each other, at 12
        // and 13. In the wear-remind layout they are at 10 and 11, a difference of two, one for
        // each new item.
        functionMap.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2, 12));
        functionMap.put("com.brirevan.wear.remind", new FunctionMapBean("com.brirevan.wear.remind", 2, 13));
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 14));
        functionMap.put("com.brirevan.sensor.call", new FunctionMapBean("com.brirevan.sensor.call", 2, 15));
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 16));
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 17));
        // Divider three at 18 is the wear-remind divider at 16 plus the two new entries, so block
        // 2 has no gap.
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 18));

        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 1));
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 2));
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 3));

        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));
        return functionMap;
    }
    
    /**
     * 含 com.brirevan.motion 的 FunctionMapBean
     */
    public static HashMap<String, FunctionMapBean> buildMotionFunctionMap() {
        // Unlike buildMotionRealtimeFunctionMap, this layout has no com.brirevan.realtime,
        // com.brirevan.call.location, com.brirevan.wear.remind or com.brirevan.sensor.call. Its indices are
        // therefore numbered on their own and are not an offset of any other layout.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        // Blocks 0 and 1 match the other builders. Block 2 here has 15 entries, from 0 to 14, so
        // the map holds 30 entries, fewer than the other motion layout.
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0)); 
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1)); 
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2)); 
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3)); 
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4)); 

        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1)); 
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3)); 

        // com.brirevan.motion takes 0, as in buildMotionRealtimeFunctionMap. The entries from
        // com.brirevan.class.mode through com.brirevan.fun.forbid, at 1 to 5, therefore agree
        // between the two motion layouts.
        functionMap.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 2, 1)); 
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 2, 2));   
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 2, 3));   
        functionMap.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 2, 4)); 
        functionMap.put("com.brirevan.fun.forbid", new FunctionMapBean("com.brirevan.fun.forbid", 2, 5));   
        // From com.brirevan.time.on.off onward the two motion layouts differ. Without
        // com.brirevan.realtime at 6, this entry takes 6 here rather than 7.
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 2, 6));
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 2, 7));   
        functionMap.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 2, 8));   
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 2, 9));   
        // com.brirevan.water.remind follows com.brirevan.reserve.electric directly at 10, because
        // com.brirevan.call.location is not in this layout.
        functionMap.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 2, 10)); 
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 2, 11));
        // With com.brirevan.sensor.call absent, com.brirevan.change.watch.helper comes straight
        // after com.brirevan.watch.setting, at 12.
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 2, 12));   
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 2, 13));
        // The divider at 14 closes block 2. Inserting an item anywhere in this block means moving
        // this divider and every entry after the inserted one.
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 14));

        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 3, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 3, 1)); 
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 3, 2));   
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 3));   

        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 4, 0));   
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 1));
        return functionMap;
    }
    
    /**
     * From this layout on there are six blocks, numbered 0 to 5, instead of five. A new block at 2
     * holds com.brirevan.motion and the entries that follow it. The guard and setting items move to
     * block 3, and the later blocks each move up by one number.
     */
    public static HashMap<String, FunctionMapBean> buildDialFunctionMap() {
        // This layout has 35 entries in six blocks, numbered 0 to 5, with 5, 4, 5, 15, 4 and 2
        // entries in them.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0)); 
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1)); 
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2)); 
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3)); 
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4)); 

        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1)); 
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        // Blocks 0 and 1 keep the same keys and indices as in the five-block builders. The new
        // numbering starts with block 2.
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3)); 

        // Block 2 is short here, running from 0 to 4, and keeps com.brirevan.motion at its head,
        // as the two motion layouts do.
        functionMap.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        functionMap.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 1));   
        functionMap.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 2));
        functionMap.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 3));
        // In both five-block and six-block layouts, com.brirevan.column.divider.three closes block
        // 2. Its index is 4 here but ranges from 12 to 18 in the five-block layouts, so code that
        // looks up a divider by key gets a different position for each layout.
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 4)); 

        // Block 3 starts again at 0 with com.brirevan.class.mode, which is in block 2 in the
        // five-block layouts. Its 15 entries end with divider four at 14.
        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));  
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));   
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3, 2));   
        functionMap.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 3));   
        // com.brirevan.watch.wifi is put only by the six-block builders, where it is always at
        // index 4 of block 3. None of those builders puts com.brirevan.fun.forbid, so the block
        // goes straight from com.brirevan.holiday.guard at 3 to this entry.
        functionMap.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 4));   
        functionMap.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3, 5));   
        functionMap.put("come.xtc.power.consumption.rankings", new FunctionMapBean("come.xtc.power.consumption.rankings", 3, 6));
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 7));   
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 8));   
        functionMap.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3, 9));   
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3, 10));   
        // com.brirevan.watch.setting is at index 11 both here and in buildMotionFunctionMap, but
        // in block 3 here against block 2 there. The same index alone therefore does not identify
        // a position.
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 11));
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 12));   
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 13));
        // Here com.brirevan.column.divider.four closes block 3 at 14. In the five-block layouts
        // the same key closes the block that starts with com.brirevan.app.setting, at (3, 3).
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 14));

        // Block 4 holds the same three items that block 3 holds in the five-block layouts, with
        // the same indices 0 to 2. Only the block number and the closing divider key differ.
        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 1)); 
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 2));   
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 3));  

        // Block 5 pairs com.brirevan.bind.or.unbind with com.brirevan.column.divider.six, a key
        // that no five-block builder puts in its map.
        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        functionMap.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));        
        return functionMap;
    }
    
    /**
     * This six-block layout adds com.brirevan.abroad.use to block 3, placed after
     * com.brirevan.reserve.electric.
     */
    public static HashMap<String, FunctionMapBean> buildAbroadUseFunctionMap() {
        // Blocks 0 to 2 and blocks 4 and 5 are written exactly as in buildDialFunctionMap, so only
        // block 3 differs between these two builders.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3));
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4));

        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3));

        functionMap.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        functionMap.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 1));
        functionMap.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 2));
        functionMap.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 3));
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 4));

        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3, 2));
        functionMap.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 3));
        // Block 3 matches the dial layout key for key from com.brirevan.class.mode at 0 through
        // com.brirevan.auto.call at 8.
        functionMap.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 4));
        functionMap.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3, 5));
        functionMap.put("come.xtc.power.consumption.rankings", new FunctionMapBean("come.xtc.power.consumption.rankings", 3, 6));
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 7));
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 8));
        functionMap.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3, 9));
        functionMap.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3, 10));
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3, 11));
        // com.brirevan.abroad.use comes after com.brirevan.reserve.electric, which is at 11, so it takes 12.
        // The items after it run on to the divider at 16.
        functionMap.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 3, 12));
        // com.brirevan.watch.setting at 13 is two places later than the 11 it has in the dial
        // layout, and the entries after it keep that offset up to the divider.
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 13));
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 14));
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 15));
        // Divider four closes block 3 at 16 here. buildAbroadUseFunctionMapSecond closes the same
        // block at 15, so the two abroad-use builders disagree from com.brirevan.reserve.electric
        // onward.
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 16));

        // Blocks 4 and 5 match the dial layout exactly. Each block numbers its own entries from 0,
        // so the changes in block 3 do not spill into them.
        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 1));
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 2));
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 3));

        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        functionMap.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));
        return functionMap;
    }
    
    /**
     * This is the same six-block set as buildAbroadUseFunctionMap, with block 3 numbered 0 to 15
     * in one unbroken run. That puts com.brirevan.abroad.use at 11 and the divider at 15.
     */
    public static HashMap<String, FunctionMapBean> buildAbroadUseFunctionMapSecond() {
        // This map has 36 entries in six blocks, with 5, 4, 5, 16, 4 and 2 entries in blocks 0 to
        // 5.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3));
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4));

        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3));

        // Block 2 is identical to the one in buildDialFunctionMap and buildAbroadUseFunctionMap,
        // from com.brirevan.motion at 0 to divider three at 4.
        functionMap.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        functionMap.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 1));
        functionMap.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 2));
        functionMap.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 3));
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 4));

        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3, 2));
        functionMap.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 3));
        functionMap.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 4));
        functionMap.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3, 5));
        functionMap.put("come.xtc.power.consumption.rankings", new FunctionMapBean("come.xtc.power.consumption.rankings", 3, 6));
        // Up to com.brirevan.reserve.electric at 10, block 3 matches the dial layout, including
        // both come.xtc keys at 5 and 6. The abroad entry is the only item added to this block.
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 7));
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 8));
        functionMap.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3, 9));
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3, 10));
        // com.brirevan.abroad.use directly follows com.brirevan.reserve.electric at 10.
        functionMap.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 3, 11));
        // From here each entry sits one place later than in the dial layout.
        // com.brirevan.watch.setting moves from 11 to 12, and divider four moves from 14 to 15.
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 12));
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 13));
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 14));
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 15));

        // Blocks 4 and 5 are unchanged by the abroad entry, because each block numbers its own
        // entries from 0.
        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 1));
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 2));
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 3));

        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        functionMap.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));
        return functionMap;
    }
    
    /**
     * This six-block layout drops com.brirevan.abroad.use and adds com.brirevan.water.remind to block 3,
     * after com.brirevan.reserve.electric.
     */
    public static HashMap<String, FunctionMapBean> buildWaterRemindFunctionMap() {
        // This map has 34 entries in six blocks, with 5, 4, 5, 14, 4 and 2 entries in blocks 0 to
        // 5. Blocks 0, 1, 2, 4 and 5 match the dial layout.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3));
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4));

        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3));

        functionMap.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        functionMap.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 1));
        functionMap.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 2));
        functionMap.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 3));
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 4));

        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3, 2));
        functionMap.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 3));
        // Block 3 here has com.brirevan.watch.wifi at 4 but neither come.xtc key, so
        // com.brirevan.time.on.off follows it directly at 5, instead of the 7 it has in the dial
        // layout.
        functionMap.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 4));
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 5));
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 6));
        // For the same reason, com.brirevan.life.plan is at 7 here, two places earlier than its 9
        // in the dial layout.
        functionMap.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3, 7));
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3, 8));
        // com.brirevan.water.remind takes 9, right after com.brirevan.reserve.electric at 8, and the divider
        // ends at 13.
        functionMap.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 3, 9));
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 10));
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 11));
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 12));
        // Divider four at 13 gives block 3 fourteen entries, from com.brirevan.class.mode at 0 up
        // to this divider.
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 13));

        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 1));
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 2));
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 3));

        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        functionMap.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));
        return functionMap;
    }
    
    /**
     * This layout is buildWaterRemindFunctionMap plus com.brirevan.outdooractivity in block 2. Only
     * block 2 is renumbered; block 3 keeps the same indices.
     */
    public static HashMap<String, FunctionMapBean> buildOutdoorActivityFunctionMap() {
        // This map has 35 entries, one more than the water-remind layout. Only block 2 grows, from
        // 5 entries to 6.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3));
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4));

        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3));

        functionMap.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        // Inserting at 1 pushes com.brirevan.dial and the items after it down by one, which moves
        // divider three from 4 to 5.
        functionMap.put("com.brirevan.outdooractivity", new FunctionMapBean("com.brirevan.outdooractivity", 2, 1));
        functionMap.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 2));
        functionMap.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 3));
        functionMap.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 4));
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 5));

        // The two builders share no code, so a change to block 3 in buildWaterRemindFunctionMap
        // does not reach this one. Repeat it by hand if the two layouts should stay alike.
        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3, 2));
        functionMap.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 3));
        functionMap.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 4));
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 5));
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 6));
        functionMap.put("com.brirevan.life.plan", new FunctionMapBean("com.brirevan.life.plan", 3, 7));
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3, 8));
        // As in buildWaterRemindFunctionMap, com.brirevan.abroad.use is not in this layout, so
        // com.brirevan.water.remind takes 9, right after com.brirevan.reserve.electric at 8.
        functionMap.put("com.brirevan.water.remind", new FunctionMapBean("com.brirevan.water.remind", 3, 9));
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 10));
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 11));
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 12));
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 13));

        // Blocks 4 and 5 match the other six-block builders, since the extra entry in block 2
        // changes no other block's numbering.
        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 1));
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 2));
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 3));

        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        functionMap.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));
        return functionMap;
    }
    
    /**
     * Block 3 here has no com.brirevan.life.plan, so com.brirevan.abroad.use falls to 9 and the divider to
     * 13.
     */
    public static HashMap<String, FunctionMapBean> buildAbroadUseFunctionMapThird() {
        // This map has 34 entries in six blocks, with 5, 4, 5, 14, 4 and 2 entries in blocks 0 to
        // 5. That is the same count as the water-remind layout, but block 3 holds a different set
        // of keys.
        HashMap<String, FunctionMapBean> functionMap = new HashMap<>();
        functionMap.put("com.brirevan.baby.info", new FunctionMapBean("com.brirevan.baby.info", 0, 0));
        functionMap.put("com.brirevan.watch.version", new FunctionMapBean("com.brirevan.watch.version", 0, 1));
        functionMap.put("com.brirevan.integral.task", new FunctionMapBean("com.brirevan.integral.task", 0, 2));
        functionMap.put("com.brirevan.integral.square", new FunctionMapBean("com.brirevan.integral.square", 0, 3));
        functionMap.put("com.brirevan.column.divider.one", new FunctionMapBean("com.brirevan.column.divider.one", 0, 4));

        functionMap.put("com.brirevan.contact", new FunctionMapBean("com.brirevan.contact", 1, 0));
        functionMap.put("com.brirevan.receive.message", new FunctionMapBean("com.brirevan.receive.message", 1, 1));
        functionMap.put("com.brirevan.check.fare", new FunctionMapBean("com.brirevan.check.fare", 1, 2));
        functionMap.put("com.brirevan.column.divider.two", new FunctionMapBean("com.brirevan.column.divider.two", 1, 3));

        functionMap.put("com.brirevan.motion", new FunctionMapBean("com.brirevan.motion", 2, 0));
        functionMap.put("com.brirevan.dial", new FunctionMapBean("com.brirevan.dial", 2, 1));
        functionMap.put("com.brirevan.app.mall", new FunctionMapBean("com.brirevan.app.mall", 2, 2));
        functionMap.put(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", new FunctionMapBean(" com.brirevan.watch.view.appmanager.AppManagerMainActivity", 2, 3));
        functionMap.put("com.brirevan.column.divider.three", new FunctionMapBean("com.brirevan.column.divider.three", 2, 4));

        functionMap.put("com.brirevan.class.mode", new FunctionMapBean("com.brirevan.class.mode", 3, 0));
        functionMap.put("com.brirevan.refuse.stranger", new FunctionMapBean("com.brirevan.refuse.stranger", 3, 1));
        functionMap.put("com.brirevan.school.guard", new FunctionMapBean("com.brirevan.school.guard", 3, 2));
        functionMap.put("com.brirevan.holiday.guard", new FunctionMapBean("com.brirevan.holiday.guard", 3, 3));
        functionMap.put("com.brirevan.watch.wifi", new FunctionMapBean("com.brirevan.watch.wifi", 3, 4));
        // Of the two come.xtc keys, only come.xtc.flow.monitoring is put here, at 5.
        // com.brirevan.time.on.off therefore takes 6, one place earlier than in the dial layout.
        functionMap.put("come.xtc.flow.monitoring", new FunctionMapBean("come.xtc.flow.monitoring", 3, 5));
        functionMap.put("com.brirevan.time.on.off", new FunctionMapBean("com.brirevan.time.on.off", 3, 6));
        // Compared with buildAbroadUseFunctionMapSecond, com.brirevan.auto.call moves from 8 to 7
        // and com.brirevan.reserve.electric from 10 to 8, because two keys ahead of them are left
        // out.
        functionMap.put("com.brirevan.auto.call", new FunctionMapBean("com.brirevan.auto.call", 3, 7));
        functionMap.put("com.brirevan.reserve.electric", new FunctionMapBean("com.brirevan.reserve.electric", 3, 8));
        // com.brirevan.abroad.use follows com.brirevan.reserve.electric at 8.
        functionMap.put("com.brirevan.abroad.use", new FunctionMapBean("com.brirevan.abroad.use", 3, 9));
        // com.brirevan.watch.setting at 10 has the same index as in the water-remind layout, even
        // though the keys ahead of it differ. Index 10 in block 3 therefore names this key in both
        // maps, but only by coincidence of counts.
        functionMap.put("com.brirevan.watch.setting", new FunctionMapBean("com.brirevan.watch.setting", 3, 10));
        functionMap.put("com.brirevan.change.watch.helper", new FunctionMapBean("com.brirevan.change.watch.helper", 3, 11));
        functionMap.put("com.brirevan.lost.manage", new FunctionMapBean("com.brirevan.lost.manage", 3, 12));
        functionMap.put("com.brirevan.column.divider.four", new FunctionMapBean("com.brirevan.column.divider.four", 3, 13));

        // Blocks 4 and 5 repeat the same entries as the other six-block builders. The changes in
        // block 3 do not carry into them, because each block counts from 0.
        functionMap.put("com.brirevan.app.setting", new FunctionMapBean("com.brirevan.app.setting", 4, 0));
        functionMap.put("com.brirevan.question.help", new FunctionMapBean("com.brirevan.question.help", 4, 1));
        functionMap.put("com.brirevan.contact.us", new FunctionMapBean("com.brirevan.contact.us", 4, 2));
        functionMap.put("com.brirevan.column.divider.five", new FunctionMapBean("com.brirevan.column.divider.five", 4, 3));

        functionMap.put("com.brirevan.bind.or.unbind", new FunctionMapBean("com.brirevan.bind.or.unbind", 5, 0));
        functionMap.put("com.brirevan.column.divider.six", new FunctionMapBean("com.brirevan.column.divider.six", 5, 1));
        return functionMap;
    }
    
    
}
