/*
 * Holds the values of one list entry as private fields, each reached only through its own plain
 * getter and setter, with no checks, copies or derived values. PhotoTextLocalRepository.loadList
 * creates one per manifest item and sets just materialId, materialName, materialContent and, when
 * present, materialCover. Every other field keeps its initial value: null for Strings, 0 for
 * numbers and false for the flag, unless an initial value is given below.
 */
package com.lanrilia.hhgtchinachessthree.bean;

public class OfficeDataBean {

    /**
     * rank and score are Strings, so sorting or adding them needs parsing by the caller; a plain
     * String compare would put "10" before "9".
     */
    private String rank;
    private String score;
    /**
     * adTag starts as an empty string rather than null and isLoadAd as false, so these two read as
     * defined values even on a bean that was never filled.
     */
    private String adTag = "";
    private boolean isLoadAd = false;

    private String addTime;
    private String appCode;
    /**
     * appId, id, materialId, scenesId, videoType and planId are primitive ints, so an unset one
     * reads as 0, which callers cannot tell apart from a real id of 0.
     */
    private int appId;
    private String content;
    private String fileAddress;
    private String filePath;
    private String filesAddress;
    private int id;
    private String imageFile;
    private String imageFilePath;
    private String loveUser;
    private String materialClickVolume;
    private String materialContent;
    /**
     * loadList sets this only when the manifest's coverAsset is non-empty, so an empty or absent
     * cover leaves it null rather than an empty string.
     */
    private String materialCover;
    private String materialDescription;
    /**
     * loadList copies the manifest id here and builds materialContent from the same id, so
     * changing one without the other breaks the link to the detail page.
     */
    private int materialId;
    private String materialMd5;
    private String materialName;
    /**
     * Held as a long, unlike the int ids, so values past 2147483647 fit; it stays 0 when unset.
     */
    private long materialSize;
    private String materialType;
    private String payBody;
    private String playTime;
    private String scenesAbbreviation;//场景名称简写
    private int scenesId;
    private String scenesName;
    private String title;
    private String totalUser;
    private String uri;

    private String userName;
    private int videoType;
    /**
     * videoTime is a String, so its format is whatever the source supplies and nothing here parses
     * it.
     */
    private String videoTime;//视频时长
    private String planName;
    /**
     * Both prices are kept as Strings with no numeric check; any comparison or arithmetic has to
     * parse them and handle null.
     */
    private String proposedPrice;//原价
    private String actualPrice;//实价
    private String planDescription;//介绍

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    /**
     * planId is declared after its accessors, which Java permits; it behaves like the other int
     * fields and reads 0 until set.
     */
    private int planId;

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public int getScenesId() {
        return scenesId;
    }

    public void setScenesId(int scenesId) {
        this.scenesId = scenesId;
    }

    public String getScenesName() {
        return scenesName;
    }

    public void setScenesName(String scenesName) {
        this.scenesName = scenesName;
    }

    public String getScenesAbbreviation() {
        return scenesAbbreviation;
    }

    public void setScenesAbbreviation(String scenesAbbreviation) {
        this.scenesAbbreviation = scenesAbbreviation;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public long getMaterialSize() {
        return materialSize;
    }

    public void setMaterialSize(long materialSize) {
        this.materialSize = materialSize;
    }

    public String getMaterialMd5() {
        return materialMd5;
    }

    public void setMaterialMd5(String materialMd5) {
        this.materialMd5 = materialMd5;
    }

    public String getMaterialDescription() {
        return materialDescription;
    }

    public void setMaterialDescription(String materialDescription) {
        this.materialDescription = materialDescription;
    }

    public String getMaterialContent() {
        return materialContent;
    }

    public void setMaterialContent(String materialContent) {
        this.materialContent = materialContent;
    }

    public String getMaterialCover() {
        return materialCover;
    }

    public void setMaterialCover(String materialCover) {
        this.materialCover = materialCover;
    }

    public String getMaterialClickVolume() {
        return materialClickVolume;
    }

    public void setMaterialClickVolume(String materialClickVolume) {
        this.materialClickVolume = materialClickVolume;
    }

    public String getPayBody() {
        return payBody;
    }

    public void setPayBody(String payBody) {
        this.payBody = payBody;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public void setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getLoveUser() {
        return loveUser;
    }

    public void setLoveUser(String loveUser) {
        this.loveUser = loveUser;
    }

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public String getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(String totalUser) {
        this.totalUser = totalUser;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setFilesAddress(String filesAddress) {
        this.filesAddress = filesAddress;
    }

    public String getFilesAddress() {
        return filesAddress;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getProposedPrice() {
        return proposedPrice;
    }

    public void setProposedPrice(String proposedPrice) {
        this.proposedPrice = proposedPrice;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * The field is named isLoadAd while the setter is setLoadAd, so JavaBeans-style tools see a
     * property called loadAd, whereas field-based mappers such as Gson use the name isLoadAd.
     */
    public boolean isLoadAd() {
        return isLoadAd;
    }

    public void setLoadAd(boolean loadAd) {
        isLoadAd = loadAd;
    }
}
