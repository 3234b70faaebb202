/*
 * Request body for reading one page of correction records for a watch. page and rows are boxed, so
 * a value left unset is sent as null rather than 0.
 */
package com.brirevan.location.bean;

/**
 * 地址纠错记录分页查询请求体
 */
public class RectifyQueryParam {
    private String watchId;
    /** 页码，从 1 开始 */
    private Integer page;
    /** 每页条数 */
    private Integer rows;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getRows() {
        return rows;
    }

    public void setRows(Integer rows) {
        this.rows = rows;
    }
}
