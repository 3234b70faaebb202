/*
 * Maps one record of an instruction sent to a watch to a telinq_instruction row. createTime and
 * type have setters only, so they are written when a record is built and not read back through
 * this class.
 */
package com.brirevan.watch.dao.telinq;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 发给手表的话费查询指令记录，type 区分指令类别
 */
@DatabaseTable(tableName = "telinq_instruction")
public class Instruction {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;
    @DatabaseField
    private String instruction;
    /**
     * Both primitives below store 0 when never set.
     */
    @DatabaseField
    private long createTime;
    @DatabaseField
    private int type;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
