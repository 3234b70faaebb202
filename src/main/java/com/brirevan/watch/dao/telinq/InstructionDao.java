/*
 * Stores watch instructions in the encrypted_watch_3.db table and offers each operation three
 * ways: a plain method that does the database work, a Func1 that wraps it, and an Observable that
 * maps one placeholder value through that Func1, so the work runs only on subscription. Writes
 * either replace rows with the same content (create) or every row of a type (createUniqueType).
 * Reads go through queryFirst, or through queryInstruction, which also trims old rows. Wrappers
 * that take a watchId return null instead of an Observable or Func1 when it is empty, so callers
 * must check before subscribing.
 */
package com.brirevan.watch.dao.telinq;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 学习手表的指令数据管理
 */
public class InstructionDao extends OrmLiteDao<Instruction>
{

    public InstructionDao(Context context)
    {
        super(Instruction.class, "encrypted_watch_3.db");
    }

    public Observable<Boolean> createObser(final Instruction instruction, final int type)
    {
        // The function ignores the emitted placeholder, whose only role is to trigger the create
        // call when the Observable is subscribed.
        return Observable.just("").map(createFunc(instruction, type));
    }

    public Func1<String, Boolean> createFunc(final Instruction instruction, final int type)
    {
        return new Func1<String, Boolean>()
        {
            @Override
            public Boolean call(String s)
            {
                return create(instruction, type);
            }
        };
    }

    public Observable<Boolean> createUniqueTypeObser(final Instruction instruction, final String watchId, final int type)
    {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(createUniqueTypeFunc(instruction, watchId, type));
    }

    public Func1<String, Boolean> createUniqueTypeFunc(final Instruction instruction, final String watchId, final int type)
    {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Boolean>()
        {
            @Override
            public Boolean call(String s)
            {
                return createUniqueType(instruction, watchId, type);
            }
        };
    }

    public Observable<List<Instruction>> queryInstructionObser(final String watchId, final int type)
    {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryInstructionFunc(watchId, type));
    }

    public Func1<String, List<Instruction>> queryInstructionFunc(final String watchId, final int type)
    {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, List<Instruction>>()
        {
            @Override
            public List<Instruction> call(String s)
            {
                return queryInstruction(watchId, type);
            }
        };
    }

    public Observable<Instruction> queryFirstObser(final String watchId, final int type)
    {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return Observable.just("").map(queryFirstFunc(watchId, type));
    }

    public Func1<String, Instruction> queryFirstFunc(final String watchId, final int type)
    {
        if (TextUtils.isEmpty(watchId)) {
            return null;
        }
        return new Func1<String, Instruction>()
        {
            @Override
            public Instruction call(String s)
            {
                return queryFirst(watchId, type);
            }
        };
    }

    /**
     * 保存指令，该手表已有此类型指令时先删除内容相同的旧指令
     *
     * @param instruction 指令内容
     * @param type        指令类型
     * @return 是否插入成功
     */
    public boolean create(Instruction instruction, int type)
    {
        // The delete runs only when the watch already holds some instruction of this type. It is
        // also narrowed by the instruction text, so other instructions of the same type stay, and
        // the new row is inserted in every case.
        Instruction first = queryFirst(instruction.getWatchId(), type);
        if (first != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("instruction", instruction.getInstruction());
            map.put("watchId", instruction.getWatchId());
            map.put("type", type);
            super.deleteByColumnName(map);
        }
        return super.insert(instruction);
    }

    public boolean createUniqueType(Instruction instruction, String watchId, int type)
    {
        // Unlike create, this clears every row of the given type for watchId whatever its content,
        // so only the newly inserted row of that type remains afterwards. The watchId argument,
        // not the instruction's own, chooses what is cleared.
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("type", type);
        super.deleteByColumnName(map);
        return super.insert(instruction);
    }

    /**
     * 按创建时间倒序获取最新的指令，最多五条；超过五十条时删除第五条之后的旧数据
     *
     * @param watchId 手表id
     * @param type    指令类型
     * @return 最新的指令列表
     */
    public List<Instruction> queryInstruction(String watchId, int type)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("type", type);
        // Fetches every matching row (offset 0, limit Long.MAX_VALUE) in createTime order, so one
        // list can be both trimmed and sliced.
        List<Instruction> instructionList = super.queryForPagesByOrder(map, "createTime", false, 0L, Long
                .MAX_VALUE);
        if (instructionList == null) {
            return null;
        }
        int count = instructionList.size();
        // Trimming starts only above fifty rows but then cuts down to five: with 60 rows, indices
        // 5 to 59 (55 rows) are deleted and the first five are kept.
        if (count > 50) {
            super.deleteForBatch(instructionList.subList(5, count));
        }
        // The rows just deleted from the database are still in the fetched list but lie outside
        // the returned range. With 3 rows, the whole list is returned.
        if (count > 5) {
            //返回最新的五条数据
            return instructionList.subList(0, 5);
        } else {
            //返回有效数量的数据
            return instructionList.subList(0, count);
        }
    }

    /**
     * 查找学习手表的指令数据
     *
     * @param watchId 手表id
     * @param type    指令类型
     * @return 对应的指令
     */
    public Instruction queryFirst(String watchId, int type)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("type", type);
        // Both create's existence check and queryFirstObser rely on whichever row queryForFirst
        // yields for this watchId and type pair.
        return super.queryForFirst(map);
    }
}
