/*
 * Plain mutable holder for the descriptive fields of one skin resource, with one getter and one
 * setter per field and no logic of its own. ResourceList.fromJson creates one instance per
 * resource entry and copies each field from a lowercase JSON key. An entry with no metadata object
 * leaves every field at its Java default: null strings and list, zero numbers. The fields cover
 * identity and description text, preview and thumbnail references, version and flag numbers, two
 * timestamps, a checksum string and twenty color strings, all kept exactly as received.
 */
package cn.norvavio.sdk.skin.model;

import java.util.List;

public class UserMetadata {

    /**
     * Read from the "id" key. Each resource gets its own instance, and nothing here checks ids for
     * duplicates across a ResourceList.
     */
    private String id;
    private String name;
    /**
     * Filled from the key "innername", which is all lowercase unlike the field name; the other
     * camel-case fields follow the same lowercase key pattern.
     */
    private String innerName;
    private String tag;
    private String category;
    private String remarks;
    private String desc;
    private String thumbnail;
    /**
     * Built by splitting the "previews" string on semicolons, one item per part. It stays null
     * when that string was null or empty, so callers must check before iterating.
     */
    private List<String> previews;
    /**
     * Separate from ResourceInfo's url; this one comes from the metadata object's own "url" key.
     */
    private String url;
    private String channel;
    /**
     * Read from "clientversion" as an int; it stays 0 when the entry had no metadata object.
     */
    private int clientVersion;
    /**
     * Read from "backgrounduseimage" as an int, not a boolean. No meaning is given to particular
     * values here.
     */
    private int backgroundUseImage;
    /**
     * fillingColor1 to fillingColor15 map to the keys "fillingcolor1" to "fillingcolor15". They
     * are stored as received strings with no parsing, so any check of the color format is left to
     * the code that reads them.
     */
    private String fillingColor1;
    private String fillingColor2;
    private String fillingColor3;
    private String fillingColor4;
    private String fillingColor5;
    private String fillingColor6;
    private String fillingColor7;
    private String fillingColor8;
    private String fillingColor9;
    private String fillingColor10;
    private String fillingColor11;
    private String fillingColor12;
    private String fillingColor13;
    private String fillingColor14;
    private String fillingColor15;
    /**
     * txtColor1 to txtColor5 map to "txtcolor1" to "txtcolor5" and are likewise raw, unparsed
     * strings.
     */
    private String txtColor1;
    private String txtColor2;
    private String txtColor3;
    private String txtColor4;
    private String txtColor5;
    /**
     * Read from "type" as an int; no set of allowed values is enforced.
     */
    private int type;
    /**
     * createTime and modifyTime are longs read from "createtime" and "modifytime". Their unit and
     * epoch are not fixed by this class.
     */
    private long createTime;
    private long modifyTime;
    /**
     * Checksum text from the "md5" key, held as given. Nothing in this class compares it with any
     * file content.
     */
    private String md5;
    /**
     * invalid, themeVersion and statusBarTranslucent are ints read from "invalid", "themeversion"
     * and "statusbartranslucent", stored without any range check.
     */
    private int invalid;
    private int themeVersion;
    private int statusBarTranslucent;

    public int getBackgroundUseImage() {
        return backgroundUseImage;
    }

    public String getCategory() {
        return category;
    }

    public String getChannel() {
        return channel;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Accessors are ordered alphabetically by name, so fillingColor10 to fillingColor15 sort ahead
     * of fillingColor2 in both the getter and setter groups.
     */
    public String getFillingColor1() {
        return fillingColor1;
    }

    public String getFillingColor10() {
        return fillingColor10;
    }

    public String getFillingColor11() {
        return fillingColor11;
    }

    public String getFillingColor12() {
        return fillingColor12;
    }

    public String getFillingColor13() {
        return fillingColor13;
    }

    public String getFillingColor14() {
        return fillingColor14;
    }

    public String getFillingColor15() {
        return fillingColor15;
    }

    public String getFillingColor2() {
        return fillingColor2;
    }

    public String getFillingColor3() {
        return fillingColor3;
    }

    public String getFillingColor4() {
        return fillingColor4;
    }

    public String getFillingColor5() {
        return fillingColor5;
    }

    public String getFillingColor6() {
        return fillingColor6;
    }

    public String getFillingColor7() {
        return fillingColor7;
    }

    public String getFillingColor8() {
        return fillingColor8;
    }

    public String getFillingColor9() {
        return fillingColor9;
    }

    public String getId() {
        return id;
    }

    public String getInnerName() {
        return innerName;
    }

    public int getInvalid() {
        return invalid;
    }

    public String getMd5() {
        return md5;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the held list itself, not a copy, so a change made by one caller is seen by every
     * other holder of this object. It may be null, as noted on the field.
     */
    public List<String> getPreviews() {
        return previews;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getStatusBarTranslucent() {
        return statusBarTranslucent;
    }

    public String getTag() {
        return tag;
    }

    public int getThemeVersion() {
        return themeVersion;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTxtColor1() {
        return txtColor1;
    }

    public String getTxtColor2() {
        return txtColor2;
    }

    public String getTxtColor3() {
        return txtColor3;
    }

    public String getTxtColor4() {
        return txtColor4;
    }

    public String getTxtColor5() {
        return txtColor5;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setBackgroundUseImage(int backgroundUseImage) {
        this.backgroundUseImage = backgroundUseImage;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFillingColor1(String fillingColor1) {
        this.fillingColor1 = fillingColor1;
    }

    public void setFillingColor10(String fillingColor10) {
        this.fillingColor10 = fillingColor10;
    }

    public void setFillingColor11(String fillingColor11) {
        this.fillingColor11 = fillingColor11;
    }

    public void setFillingColor12(String fillingColor12) {
        this.fillingColor12 = fillingColor12;
    }

    public void setFillingColor13(String fillingColor13) {
        this.fillingColor13 = fillingColor13;
    }

    public void setFillingColor14(String fillingColor14) {
        this.fillingColor14 = fillingColor14;
    }

    public void setFillingColor15(String fillingColor15) {
        this.fillingColor15 = fillingColor15;
    }

    public void setFillingColor2(String fillingColor2) {
        this.fillingColor2 = fillingColor2;
    }

    public void setFillingColor3(String fillingColor3) {
        this.fillingColor3 = fillingColor3;
    }

    public void setFillingColor4(String fillingColor4) {
        this.fillingColor4 = fillingColor4;
    }

    public void setFillingColor5(String fillingColor5) {
        this.fillingColor5 = fillingColor5;
    }

    public void setFillingColor6(String fillingColor6) {
        this.fillingColor6 = fillingColor6;
    }

    public void setFillingColor7(String fillingColor7) {
        this.fillingColor7 = fillingColor7;
    }

    public void setFillingColor8(String fillingColor8) {
        this.fillingColor8 = fillingColor8;
    }

    public void setFillingColor9(String fillingColor9) {
        this.fillingColor9 = fillingColor9;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInnerName(String innerName) {
        this.innerName = innerName;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given reference as is. ResourceList.fromJson passes a fresh ArrayList built for
     * each entry.
     */
    public void setPreviews(List<String> previews) {
        this.previews = previews;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatusBarTranslucent(int statusBarTranslucent) {
        this.statusBarTranslucent = statusBarTranslucent;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThemeVersion(int themeVersion) {
        this.themeVersion = themeVersion;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTxtColor1(String txtColor1) {
        this.txtColor1 = txtColor1;
    }

    public void setTxtColor2(String txtColor2) {
        this.txtColor2 = txtColor2;
    }

    public void setTxtColor3(String txtColor3) {
        this.txtColor3 = txtColor3;
    }

    public void setTxtColor4(String txtColor4) {
        this.txtColor4 = txtColor4;
    }

    public void setTxtColor5(String txtColor5) {
        this.txtColor5 = txtColor5;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
