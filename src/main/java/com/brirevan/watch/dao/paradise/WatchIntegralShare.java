/*
 * Holds one share entry, with its id, title, content, picture and link, as an ORMLite row in
 * watch_integral_share. WatchIntegralShareDao clears the whole table before storing a new batch,
 * so the table only ever holds the latest set. The class has setters only, so entries are written
 * here and read back through ORMLite alone.
 */
package com.brirevan.watch.dao.paradise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 积分活动的分享信息
 */
@DatabaseTable(tableName = "watch_integral_share")
public class WatchIntegralShare {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String shareID;
    @DatabaseField
    private String shareTitle;
    @DatabaseField
    private String shareContent;
    @DatabaseField
    private String sharePic;
    @DatabaseField
    private String shareUrl;

    public void setShareID(String shareID) {
        this.shareID = shareID;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
