/*
 * Carries one navigation state change: the event id, a state code, start and goal coordinates with
 * their place text, a location mode and the total distance. Every field is a boxed number or a
 * String, so any of them may be null when absent.
 */
package com.brirevan.location.bean;

public class NavigationState {
    /** 导航id */
    private String navigationId;
    /** 导航状态 0表示开始，1表示结束， 2走路 3走车 4取消*/
    private Integer stateType;
    /** 开始纬度 */
    private Double beLa;
    /** 开始经度 */
    private Double beLo;
    /** 开始地址 */
    private String bePoi;
    /** 结束纬度 */
    private Double goalLa;
    /** 结束经度 */
    private Double goalLo;
    /** 结束地址 */
    private String goalPoi;
    /** 定位方式 */
    private Integer locationType;
    /** 总里程，单位km */
    private String totalDistance;

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    /**
     * Any Integer is stored as given; nothing here checks it against the codes listed on the
     * field.
     */
    public Integer getStateType() {
        return stateType;
    }

    public void setStateType(Integer stateType) {
        this.stateType = stateType;
    }

    public Double getBeLa() {
        return beLa;
    }

    public void setBeLa(Double beLa) {
        this.beLa = beLa;
    }

    public Double getBeLo() {
        return beLo;
    }

    public void setBeLo(Double beLo) {
        this.beLo = beLo;
    }

    public String getBePoi() {
        return bePoi;
    }

    public void setBePoi(String bePoi) {
        this.bePoi = bePoi;
    }

    public Double getGoalLa() {
        return goalLa;
    }

    public void setGoalLa(Double goalLa) {
        this.goalLa = goalLa;
    }

    public Double getGoalLo() {
        return goalLo;
    }

    public void setGoalLo(Double goalLo) {
        this.goalLo = goalLo;
    }

    public String getGoalPoi() {
        return goalPoi;
    }

    public void setGoalPoi(String goalPoi) {
        this.goalPoi = goalPoi;
    }

    public Integer getLocationType() {
        return locationType;
    }

    public void setLocationType(Integer locationType) {
        this.locationType = locationType;
    }

    /**
     * Kept as a String rather than a number, so a caller must parse it before doing arithmetic on
     * it.
     */
    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * Builds JSON-like text by plain concatenation. Numeric fields print bare, with null as null.
     * String fields are wrapped in quotes, so a null bePoi prints as "null" in quotes. Values are
     * inserted as they are, without escaping.
     */
    @Override
    public String toString() {
        return "{" +
                "\"navigationId\":\"" + navigationId + '\"' +
                ",\"stateType\":" + stateType +
                ",\"beLa\":" + beLa +
                ",\"beLo\":" + beLo +
                ",\"bePoi\":\"" + bePoi + '\"' +
                ",\"goalLa\":" + goalLa +
                ",\"goalLo\":" + goalLo +
                ",\"goalPoi\":\"" + goalPoi + '\"' +
                ",\"locationType\":" + locationType +
                ",\"totalDistance\":\"" + totalDistance + '\"' +
                '}';
    }
}
