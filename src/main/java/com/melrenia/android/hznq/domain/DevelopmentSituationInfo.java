/*
 * Holds one crop development report as text fields, such as photo title, growth stage, cultivation
 * method, variety, share, leaf age, condition, yield estimate, device number, base fertiliser,
 * pests, observer and reviewer, plus the crop as both an int and a string. Every member is a plain
 * getter or setter. Nothing validates or links the values, and nothing keeps cropName and
 * cropNameStr consistent.
 */
package com.melrenia.android.hznq.domain;

/**
 * 
 * @description 上传作物发育情况信息
 */
public class DevelopmentSituationInfo {
    // 图片标题
    private String photoTitle;

    // 作物名称
    private int cropName;
    
 // 作物名称
    private String cropNameStr;
    
    // 发育时期
    private String growthPeriod;

    // 栽培方式
    private String farming;

    // 栽培品种
    private String breedName;

    // 占比
    private String percentage;

    // 叶龄
    private String leafAge;

    // 生长状况
    private String growthCondition;

    // 产量预评估
    private String yield;

    // 灾虫双减设备编号
    private String greenhouseNumber;

    //底肥情况
    private String baseName;
    
    // 虫害
    private String pest;

    // 观测人
    private String observer;

    // 审核人
    private String auditPerson;
    
    
    

    /**
     * Text form of the crop, stored apart from the int returned by getCropName; setting one does
     * not update the other.
     */
    public String getCropNameStr() {
        return cropNameStr;
    }

    public void setCropNameStr(String cropNameStr) {
        this.cropNameStr = cropNameStr;
    }

    /**
     * Getter for pest; its setter appears further down and writes the same field.
     */
    public String getPest() {
        return pest;
    }

    public String getObserver() {
        return observer;
    }

    public void setObserver(String observer) {
        this.observer = observer;
    }

    public String getAuditPerson() {
        return auditPerson;
    }

    public void setAuditPerson(String auditPerson) {
        this.auditPerson = auditPerson;
    }

    public void setPest(String pest) {
        this.pest = pest;
    }

    /**
     * Device number kept as text, so any leading zeros survive as given.
     */
    public String getGreenhouseNumber() {
        return greenhouseNumber;
    }

    public void setGreenhouseNumber(String greenhouseNumber) {
        this.greenhouseNumber = greenhouseNumber;
    }

    public String getFarming() {
        return farming;
    }

    public void setFarming(String farming) {
        this.farming = farming;
    }

    public String getPhotoTitle() {
        return photoTitle;
    }

    public void setPhotoTitle(String photoTitle) {
        this.photoTitle = photoTitle;
    }

    /**
     * Crop as an int that reads 0 when never set, unlike the string fields that read null, so an
     * unset crop cannot be told from an explicit 0.
     */
    public int getCropName() {
        return cropName;
    }

    public void setCropName(int cropName) {
        this.cropName = cropName;
    }

    public String getGrowthPeriod() {
        return growthPeriod;
    }

    public void setGrowthPeriod(String growthPeriod) {
        this.growthPeriod = growthPeriod;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public String getBreedName() {
        return breedName;
    }

    public void setBreedName(String breedName) {
        this.breedName = breedName;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    /**
     * Share kept as text, so a value such as 30% or 0.3 is stored as given with no range check.
     */
    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    /**
     * Leaf age is text as well; any numeric comparison needs the caller to parse it first.
     */
    public String getLeafAge() {
        return leafAge;
    }

    public void setLeafAge(String leafAge) {
        this.leafAge = leafAge;
    }

    public String getGrowthCondition() {
        return growthCondition;
    }

    public void setGrowthCondition(String growthCondition) {
        this.growthCondition = growthCondition;
    }
}
