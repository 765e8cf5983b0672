/*
 * Carries six int report flags, one per name, each with a getter and setter that store the value
 * unchanged.
 */
package com.sydavo.sdk.model.init;

/**
 * 第三方推送 Model
 */
public class OtherSDKParam {

    /**
     * Every flag is an int with no range check and reads 0 until it is set; no code here ties one
     * flag to another.
     */
    private int isRYReport;

    private int isTTReport;//头条

    private int isGDTReport;//广点通

    private int isKSReport;

    private int isBDReport;//百度

    private int isUCReport;//UC


    /**
     * The accessors below only copy the value in or out, so any int, negatives included, is kept
     * as given.
     */
    public int getIsRYReport() {
        return isRYReport;
    }

    public void setIsRYReport(int isRYReport) {
        this.isRYReport = isRYReport;
    }

    public int getIsTTReport() {
        return isTTReport;
    }

    public void setIsTTReport(int isTTReport) {
        this.isTTReport = isTTReport;
    }

    public int getIsGDTReport() {
        return isGDTReport;
    }

    public void setIsGDTReport(int isGDTReport) {
        this.isGDTReport = isGDTReport;
    }

    public int getIsKSReport() {
        return isKSReport;
    }

    public void setIsKSReport(int isKSReport) {
        this.isKSReport = isKSReport;
    }

    public int getIsBDReport() {
        return isBDReport;
    }

    public void setIsBDReport(int isBDReport) {
        this.isBDReport = isBDReport;
    }

    public int getIsUCReport() {
        return isUCReport;
    }

    public void setIsUCReport(int isUCReport) {
        this.isUCReport = isUCReport;
    }
}
