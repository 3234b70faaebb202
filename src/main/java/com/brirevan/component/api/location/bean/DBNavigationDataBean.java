/*
 * ORMLite entity for the "location_navigation" table, storing the points of a navigation, each
 * with latitude la, longitude lo, radius and timestamp laTime. navigationId and laTime together
 * form a unique combination, so one navigation holds at most one point per timestamp.
 */
package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 导航坐标点实体类
 *
 */

@DatabaseTable(tableName = "location_navigation")
public class DBNavigationDataBean {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * ORMLite joins all uniqueCombo fields into one constraint, so the database rejects a second
     * point with the same navigationId and laTime.
     */
    @DatabaseField(uniqueCombo = true)
    private String navigationId; //导航id

    @DatabaseField//纬度
    private Double la;

    @DatabaseField//经度
    private Double lo;

    @DatabaseField
    private Integer radius;//半径

    @DatabaseField(uniqueCombo = true)
    private Long laTime; //当前坐标点时间

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public Double getLa() {
        return la;
    }

    public void setLa(Double la) {
        this.la = la;
    }

    public Double getLo() {
        return lo;
    }

    public void setLo(Double lo) {
        this.lo = lo;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Long getLaTime() {
        return laTime;
    }

    public void setLaTime(Long laTime) {
        this.laTime = laTime;
    }

    @Override
    public String toString() {
        return "{" +
                "\"id\":" + id +
                ",\"navigationId\":\"" + navigationId + '\"' +
                ",\"la\":" + la +
                ",\"lo\":" + lo +
                ",\"radius\":" + radius +
                ",\"laTime\":" + laTime +
                '}';
    }
}
