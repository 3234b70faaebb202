/*
 * Plain mutable holder for three string ids: a watch, an admin and a guardian.
 */
package com.brirevan.component.api.account.bean;

public class ChangeAdmin {

    private String watchId;
    private String adminId;
    private String guardianId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(String guardianId) {
        this.guardianId = guardianId;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes, for example watchId='null', so a
        // missing id cannot be told apart from the literal string "null".
        return "ChangeAdmin{" +
                "watchId='" + watchId + '\'' +
                ", adminId='" + adminId + '\'' +
                ", guardianId='" + guardianId + '\'' +
                '}';
    }
}
