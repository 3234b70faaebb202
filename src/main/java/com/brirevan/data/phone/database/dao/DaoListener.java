/*
 * Callback base class whose onDataChanged overloads all do nothing, so subclasses override only
 * the ones they need. It also carries a thread mode that starts as MainThread and that subclasses
 * or same-package code can change.
 */
package com.brirevan.data.phone.database.dao;

public class DaoListener {
    private DaoThreadMode daoThreadMode;

    public DaoListener() {
        daoThreadMode = DaoThreadMode.MainThread;
    }

    protected DaoThreadMode getDaoThreadMode() {
        return daoThreadMode;
    }

    protected void setDaoThreadMode(DaoThreadMode daoThreadMode) {
        this.daoThreadMode = daoThreadMode;
    }

    public void onDataChanged(int operation, Object obj) {

    }

    public void onDataChanged(int operation, Object obj, String errorMessage) {

    }

    public void onDataChanged(int operation, String whereKey, Object whereArgs) {

    }

    public void onDataChanged(int operation, String whereKey, Object whereArgs, String errorMessage) {

    }

    public void onDataChanged(Object data) {

    }
}
