/*
 * Holds one week's school guard schedule as plain values with getters and setters and no checks,
 * so any string or number is kept exactly as given. A SchoolGuardSet stores one of these as JSON
 * text in its period column, so these fields must be readable by whatever JSON tool fills and
 * writes that column. toString lists every field for logging.
 */
package com.brirevan.component.api.schoolguard.bean;

/**
 * School guard times of a week: arrive and leave times for morning and afternoon, the latest time
 * to get home (ltgh), the days (week) and the tolerated offsets in minutes.
 */
public class SchoolPeriod {
    /**
     * The four times and ltgh are kept as text and never parsed here, so their format is whatever
     * the producer writes; nothing in this class compares or validates them.
     */
    private String morningStart;
    private String morningEnd;
    private String afternoonStart;
    private String afternoonEnd;
    private String ltgh;
    /**
     * week is a plain int with no range check, and this class does not fix how days are encoded in
     * it.
     */
    private int week;
    /**
     * Offsets are ints that read as 0 when never set; this class holds no offset for afternoonEnd.
     */
    private int morningStartOffset;
    private int morningEndOffset;
    private int afternoonStartOffset;

    public String getMorningStart() {
        return morningStart;
    }

    public void setMorningStart(String morningStart) {
        this.morningStart = morningStart;
    }

    public String getMorningEnd() {
        return morningEnd;
    }

    public void setMorningEnd(String morningEnd) {
        this.morningEnd = morningEnd;
    }

    public String getAfternoonStart() {
        return afternoonStart;
    }

    public void setAfternoonStart(String afternoonStart) {
        this.afternoonStart = afternoonStart;
    }

    public String getAfternoonEnd() {
        return afternoonEnd;
    }

    public void setAfternoonEnd(String afternoonEnd) {
        this.afternoonEnd = afternoonEnd;
    }

    public String getLtgh() {
        return ltgh;
    }

    public void setLtgh(String ltgh) {
        this.ltgh = ltgh;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getMorningStartOffset() {
        return morningStartOffset;
    }

    public void setMorningStartOffset(int morningStartOffset) {
        this.morningStartOffset = morningStartOffset;
    }

    public int getMorningEndOffset() {
        return morningEndOffset;
    }

    public void setMorningEndOffset(int morningEndOffset) {
        this.morningEndOffset = morningEndOffset;
    }

    public int getAfternoonStartOffset() {
        return afternoonStartOffset;
    }

    public void setAfternoonStartOffset(int afternoonStartOffset) {
        this.afternoonStartOffset = afternoonStartOffset;
    }

    @Override
    public String toString() {
        return "SchoolPeriod{" +
                "morningStart='" + morningStart + '\'' +
                ", morningEnd='" + morningEnd + '\'' +
                ", afternoonStart='" + afternoonStart + '\'' +
                ", afternoonEnd='" + afternoonEnd + '\'' +
                ", ltgh='" + ltgh + '\'' +
                ", week=" + week +
                ", morningStartOffset=" + morningStartOffset +
                ", morningEndOffset=" + morningEndOffset +
                ", afternoonStartOffset=" + afternoonStartOffset +
                '}';
    }
}
