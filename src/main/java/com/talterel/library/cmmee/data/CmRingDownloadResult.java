/*
 * Extends the platform reply with a download url field.
 */
package com.talterel.library.cmmee.data;

public class CmRingDownloadResult extends CmResult {

    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
