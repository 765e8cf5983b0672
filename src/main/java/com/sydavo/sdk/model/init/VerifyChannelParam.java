/*
 * Holds an int flag and two string ids with plain accessors, and toString renders all three.
 */
package com.sydavo.sdk.model.init;

public class VerifyChannelParam {
    private int isVerify;
    /**
     * Both id strings stay null until their setters run.
     */
    private String auditChannelId;
    private String auditPackageId;

    public int getIsVerify() {
        return isVerify;
    }
    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }
    public String getAuditChannelId() {
        return auditChannelId;
    }
    public void setAuditChannelId(String auditChannelId) {
        this.auditChannelId = auditChannelId;
    }
    public String getAuditPackageId() {
        return auditPackageId;
    }
    public void setAuditPackageId(String auditPackageId) {
        this.auditPackageId = auditPackageId;
    }
    @Override
    public String toString() {
        // Each id is wrapped in single quotes, so a fresh instance prints as
        // VerifyChannelParam{isVerify=0, auditChannelId='null', auditPackageId='null'}.
        return "VerifyChannelParam{" +
                "isVerify=" + isVerify +
                ", auditChannelId='" + auditChannelId + '\'' +
                ", auditPackageId='" + auditPackageId + '\'' +
                '}';
    }
}
