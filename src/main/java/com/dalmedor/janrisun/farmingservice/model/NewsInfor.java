/*
 * Plain serializable holder for one news item: every field is a String with no parsing or
 * validation, so dates, times and the top-time value stay in whatever text form the caller stores,
 * and each field is null until its setter runs.
 */
package com.dalmedor.janrisun.farmingservice.model;

import java.io.Serializable;

public class NewsInfor implements Serializable{
    private String id;
    private String Source;//消息来源
    private String Title;//标题
    private String tContent;//内容
    private String AddTime;//添加时间
    private String AreaName;//所属地区
    private String InfoType;//信息类型
    private String CreateDate;//信息发布时间
    private String IsTopTime;//置顶时长

    public String getSource() {
        return Source;
    }

    /**
     * The parameter is lowercase, so the bare name Source on the left resolves to the field;
     * renaming the parameter to match would turn this into a self-assignment.
     */
    public void setSource(String source) {
        Source = source;
    }

    public String getTitle() {
        return Title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsTopTime() {
        return IsTopTime;
    }

    public void setIsTopTime(String isTopTime) {
        IsTopTime = isTopTime;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Accessor names follow the field's lowercase-t spelling, so callers use gettContent rather
     * than getTContent.
     */
    public String gettContent() {
        return tContent;
    }

    public void settContent(String tContent) {
        this.tContent = tContent;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getInfoType() {
        return InfoType;
    }

    public void setInfoType(String infoType) {
        InfoType = infoType;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
