/*
 * Holds one record as a mutable bean with a getter and setter for each field and no logic of its
 * own, so each value is exactly what the last setter stored. Coordinates and times are kept as
 * unparsed strings, while deletion and status are booleans and width and height are ints.
 */
package com.melrenia.android.multidownload.view.bean;

public class DisasterFallImage {
    /**
     * Defaults to 0 until setID is called, because no constructor assigns it.
     */
    private int ID;//标识
    private String D_NAME;//信息名称
    private String D_PLACE;//信息地点
    private String D_TIME;//时间
    private String D_REPORT;//报告员
    /**
     * Latitude and longitude are stored as text, so callers must parse them before any arithmetic;
     * both are null until set.
     */
    private String D_LAT;//纬度
    private String D_LON;//经度
    private String D_TITLE;//标题
    private String D_DESCRIPTION;//描述
    private String D_PICTURE;//图片地址
    private String D_TOWN_ID;//乡镇ID
    private String D_TOWN_NAME;//乡镇名称
    /**
     * Defaults to false, so a newly built object counts as not deleted until setD_IS_DELETE(true)
     * is called.
     */
    private boolean D_IS_DELETE;//false未删除  true删除
    /**
     * Add and update times are plain strings, so no format or ordering is enforced here.
     */
    private String D_ADD_TIME;//添加时间
    private String D_UP_TIME;//更新时间
    private boolean D_STATUS;//状态

    /**
     * Both size fields default to 0, and nothing in this class derives them from the picture
     * field.
     */
    private int width;
    private int height;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }


    public String getD_NAME() {
        return D_NAME;
    }

    public void setD_NAME(String d_NAME) {
        D_NAME = d_NAME;
    }

    public String getD_PLACE() {
        return D_PLACE;
    }

    public void setD_PLACE(String d_PLACE) {
        D_PLACE = d_PLACE;
    }

    public String getD_TIME() {
        return D_TIME;
    }

    public void setD_TIME(String d_TIME) {
        D_TIME = d_TIME;
    }

    public String getD_REPORT() {
        return D_REPORT;
    }

    public void setD_REPORT(String d_REPORT) {
        D_REPORT = d_REPORT;
    }

    public String getD_LAT() {
        return D_LAT;
    }

    public void setD_LAT(String d_LAT) {
        D_LAT = d_LAT;
    }

    public String getD_LON() {
        return D_LON;
    }

    public void setD_LON(String d_LON) {
        D_LON = d_LON;
    }

    public String getD_TITLE() {
        return D_TITLE;
    }

    public void setD_TITLE(String d_TITLE) {
        D_TITLE = d_TITLE;
    }

    public String getD_DESCRIPTION() {
        return D_DESCRIPTION;
    }

    public void setD_DESCRIPTION(String d_DESCRIPTION) {
        D_DESCRIPTION = d_DESCRIPTION;
    }

    public String getD_PICTURE() {
        return D_PICTURE;
    }

    public void setD_PICTURE(String d_PICTURE) {
        D_PICTURE = d_PICTURE;
    }

    public String getD_TOWN_ID() {
        return D_TOWN_ID;
    }

    public void setD_TOWN_ID(String d_TOWN_ID) {
        D_TOWN_ID = d_TOWN_ID;
    }

    public String getD_TOWN_NAME() {
        return D_TOWN_NAME;
    }

    public void setD_TOWN_NAME(String d_TOWN_NAME) {
        D_TOWN_NAME = d_TOWN_NAME;
    }

    /**
     * Boolean properties use the is prefix, which is the JavaBeans accessor convention.
     */
    public boolean isD_IS_DELETE() {
        return D_IS_DELETE;
    }

    public void setD_IS_DELETE(boolean d_IS_DELETE) {
        D_IS_DELETE = d_IS_DELETE;
    }

    public String getD_ADD_TIME() {
        return D_ADD_TIME;
    }

    public void setD_ADD_TIME(String d_ADD_TIME) {
        D_ADD_TIME = d_ADD_TIME;
    }

    public String getD_UP_TIME() {
        return D_UP_TIME;
    }

    public void setD_UP_TIME(String d_UP_TIME) {
        D_UP_TIME = d_UP_TIME;
    }

    public boolean isD_STATUS() {
        return D_STATUS;
    }

    public void setD_STATUS(boolean d_STATUS) {
        D_STATUS = d_STATUS;
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
