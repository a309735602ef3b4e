/*
 * Holds one theme, mapped to JSON by Gson, with fields matching the t_theme columns. It covers
 * identity and naming, twenty filling colours and ten text colours as strings, a preview list, a
 * URL, versions, timestamps, a checksum and several int flags. @SerializedName maps each JSON key
 * to its field, and @Expose marks every field for inclusion when Gson is set to require that
 * annotation. copyFrom overwrites one instance from another, with optional control over active and
 * userId. Equality rests on the theme id alone.
 */
package cn.norvavio.note.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeInfo {

    /**
     * Colours 19 and 20 are declared ahead of the rest but still map one-to-one to the keys
     * fillingColor19 and fillingColor20; field order does not decide which key fills which field.
     */
    @SerializedName("fillingColor19")
    @Expose
    private String fillingColor19;
    @SerializedName("fillingColor20")
    @Expose
    private String fillingColor20;
    /**
     * Ten text colours follow, with keys txtColor1 to txtColor10, matching the theme_txt_color
     * columns. Each is kept as a raw string and never parsed here.
     */
    @SerializedName("txtColor1")
    @Expose
    private String txtColor1;
    @SerializedName("txtColor2")
    @Expose
    private String txtColor2;
    @SerializedName("txtColor3")
    @Expose
    private String txtColor3;
    @SerializedName("txtColor4")
    @Expose
    private String txtColor4;
    @SerializedName("txtColor5")
    @Expose
    private String txtColor5;
    @SerializedName("txtColor6")
    @Expose
    private String txtColor6;
    @SerializedName("txtColor7")
    @Expose
    private String txtColor7;
    @SerializedName("txtColor8")
    @Expose
    private String txtColor8;
    @SerializedName("txtColor9")
    @Expose
    private String txtColor9;
    @SerializedName("txtColor10")
    @Expose
    private String txtColor10;
    /**
     * A list here but a single VARCHAR column in t_theme; this class does no conversion between
     * the two.
     */
    @SerializedName("previews")
    @Expose
    private List<String> previews;
    /**
     * A plain string with no validation here; its column is theme_url.
     */
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Primitive fields stay 0 when the JSON omits their key or no setter is called, so 0 cannot be
     * told apart from absent.
     */
    @SerializedName("clientVersion")
    @Expose
    private int clientVersion;
    @SerializedName("channel")
    @Expose
    private String channel;
    /**
     * An int with no fixed set of values defined in this class.
     */
    @SerializedName("type")
    @Expose
    private int type;
    /**
     * Both times are longs, with no unit stated in this class; t_theme stores them in LONG
     * columns.
     */
    @SerializedName("createTime")
    @Expose
    private long createTime;
    @SerializedName("modifyTime")
    @Expose
    private long modifyTime;
    /**
     * Kept as the string received; nothing in this class computes or checks it.
     */
    @SerializedName("md5")
    @Expose
    private String md5;
    /**
     * invalid, statusBarTranslucent, backgroundUseImage and active are ints rather than booleans,
     * matching INT columns in t_theme; any value passes through unchanged.
     */
    @SerializedName("invalid")
    @Expose
    private int invalid;
    /**
     * Kept apart from clientVersion: themeVersion comes from its own key and goes to
     * theme_version, while clientVersion goes to theme_client_version.
     */
    @SerializedName("themeVersion")
    @Expose
    private int themeVersion;
    @SerializedName("statusBarTranslucent")
    @Expose
    private int statusBarTranslucent;
    @SerializedName("backgroundUseImage")
    @Expose
    private int backgroundUseImage;
    /**
     * The one flag copyFrom can leave alone, through includeActive.
     */
    @SerializedName("active")
    @Expose
    private int active;
    /**
     * Part of t_theme's key together with theme_id, yet equals and hashCode ignore it.
     */
    @SerializedName("userId")
    @Expose
    private String userId;
    /**
     * The JSON key id fills themeId, so JSON written from this object uses id; likewise name fills
     * themeName and desc fills description.
     */
    @SerializedName("id")
    @Expose
    private String themeId;
    @SerializedName("name")
    @Expose
    private String themeName;
    /**
     * innerName, tag, category, remarks and thumbnail are free strings that copyFrom copies
     * one-to-one.
     */
    @SerializedName("innerName")
    @Expose
    private String innerName;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    @SerializedName("desc")
    @Expose
    private String description;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    /**
     * fillingColor1 to fillingColor18 complete the twenty filling colours, each under the key of
     * the same name.
     */
    @SerializedName("fillingColor1")
    @Expose
    private String fillingColor1;
    @SerializedName("fillingColor2")
    @Expose
    private String fillingColor2;
    @SerializedName("fillingColor3")
    @Expose
    private String fillingColor3;
    @SerializedName("fillingColor4")
    @Expose
    private String fillingColor4;
    @SerializedName("fillingColor5")
    @Expose
    private String fillingColor5;
    @SerializedName("fillingColor6")
    @Expose
    private String fillingColor6;
    @SerializedName("fillingColor7")
    @Expose
    private String fillingColor7;
    @SerializedName("fillingColor8")
    @Expose
    private String fillingColor8;
    @SerializedName("fillingColor9")
    @Expose
    private String fillingColor9;
    @SerializedName("fillingColor10")
    @Expose
    private String fillingColor10;
    @SerializedName("fillingColor11")
    @Expose
    private String fillingColor11;
    @SerializedName("fillingColor12")
    @Expose
    private String fillingColor12;
    @SerializedName("fillingColor13")
    @Expose
    private String fillingColor13;
    @SerializedName("fillingColor14")
    @Expose
    private String fillingColor14;
    @SerializedName("fillingColor15")
    @Expose
    private String fillingColor15;
    @SerializedName("fillingColor16")
    @Expose
    private String fillingColor16;
    @SerializedName("fillingColor17")
    @Expose
    private String fillingColor17;
    @SerializedName("fillingColor18")
    @Expose
    private String fillingColor18;

    /**
     * Accessors return and store the field as is, with no null checks or copies, and all thirty
     * colour getters and setters follow this pattern.
     */
    public String getFillingColor19() {
        return fillingColor19;
    }

    public void setFillingColor19(String fillingColor19) {
        this.fillingColor19 = fillingColor19;
    }

    public String getFillingColor20() {
        return fillingColor20;
    }

    public void setFillingColor20(String fillingColor20) {
        this.fillingColor20 = fillingColor20;
    }

    public String getTxtColor1() {
        return txtColor1;
    }

    public void setTxtColor1(String txtColor1) {
        this.txtColor1 = txtColor1;
    }

    public String getTxtColor2() {
        return txtColor2;
    }

    public void setTxtColor2(String txtColor2) {
        this.txtColor2 = txtColor2;
    }

    public String getTxtColor3() {
        return txtColor3;
    }

    public void setTxtColor3(String txtColor3) {
        this.txtColor3 = txtColor3;
    }

    public String getTxtColor4() {
        return txtColor4;
    }

    public void setTxtColor4(String txtColor4) {
        this.txtColor4 = txtColor4;
    }

    public String getTxtColor5() {
        return txtColor5;
    }

    public void setTxtColor5(String txtColor5) {
        this.txtColor5 = txtColor5;
    }

    public String getTxtColor6() {
        return txtColor6;
    }

    public void setTxtColor6(String txtColor6) {
        this.txtColor6 = txtColor6;
    }

    public String getTxtColor7() {
        return txtColor7;
    }

    public void setTxtColor7(String txtColor7) {
        this.txtColor7 = txtColor7;
    }

    public String getTxtColor8() {
        return txtColor8;
    }

    public void setTxtColor8(String txtColor8) {
        this.txtColor8 = txtColor8;
    }

    public String getTxtColor9() {
        return txtColor9;
    }

    public void setTxtColor9(String txtColor9) {
        this.txtColor9 = txtColor9;
    }

    public String getTxtColor10() {
        return txtColor10;
    }

    public void setTxtColor10(String txtColor10) {
        this.txtColor10 = txtColor10;
    }

    /**
     * Returns the list held in the field itself. A caller that changes it changes this theme, and
     * any instance sharing the list through copyFrom or setPreviews.
     */
    public List<String> getPreviews() {
        return previews;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getChannel() {
        return channel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getMd5() {
        return md5;
    }

    public int getInvalid() {
        return invalid;
    }

    public int getThemeVersion() {
        return themeVersion;
    }

    public int getStatusBarTranslucent() {
        return statusBarTranslucent;
    }

    public int getBackgroundUseImage() {
        return backgroundUseImage;
    }

    public int getActive() {
        return active;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Changing themeId also changes equals and hashCode, so it must not change while the object is
     * a hash-set member or map key.
     */
    public String getThemeId() {
        return themeId;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Copies every field from the given theme onto this one, so themeInfo must not be null.
     * previews is assigned by reference, so both objects then share one list.
     */
    public void copyFrom(ThemeInfo themeInfo, boolean includeActive, boolean includeUserId) {
        this.themeId = themeInfo.themeId;
        this.themeName = themeInfo.themeName;
        this.innerName = themeInfo.innerName;
        this.tag = themeInfo.tag;
        this.category = themeInfo.category;
        this.remarks = themeInfo.remarks;
        this.description = themeInfo.description;
        this.thumbnail = themeInfo.thumbnail;
        this.fillingColor1 = themeInfo.fillingColor1;
        this.fillingColor2 = themeInfo.fillingColor2;
        this.fillingColor3 = themeInfo.fillingColor3;
        this.fillingColor4 = themeInfo.fillingColor4;
        this.fillingColor5 = themeInfo.fillingColor5;
        this.fillingColor6 = themeInfo.fillingColor6;
        this.fillingColor7 = themeInfo.fillingColor7;
        this.fillingColor8 = themeInfo.fillingColor8;
        this.fillingColor9 = themeInfo.fillingColor9;
        this.fillingColor10 = themeInfo.fillingColor10;
        this.fillingColor11 = themeInfo.fillingColor11;
        this.fillingColor12 = themeInfo.fillingColor12;
        this.fillingColor13 = themeInfo.fillingColor13;
        this.fillingColor14 = themeInfo.fillingColor14;
        this.fillingColor15 = themeInfo.fillingColor15;
        this.fillingColor16 = themeInfo.fillingColor16;
        this.fillingColor17 = themeInfo.fillingColor17;
        this.fillingColor18 = themeInfo.fillingColor18;
        this.fillingColor19 = themeInfo.fillingColor19;
        this.fillingColor20 = themeInfo.fillingColor20;
        this.txtColor1 = themeInfo.txtColor1;
        this.txtColor2 = themeInfo.txtColor2;
        this.txtColor3 = themeInfo.txtColor3;
        this.txtColor4 = themeInfo.txtColor4;
        this.txtColor5 = themeInfo.txtColor5;
        this.txtColor6 = themeInfo.txtColor6;
        this.txtColor7 = themeInfo.txtColor7;
        this.txtColor8 = themeInfo.txtColor8;
        this.txtColor9 = themeInfo.txtColor9;
        this.txtColor10 = themeInfo.txtColor10;
        this.previews = themeInfo.previews;
        this.url = themeInfo.url;
        this.clientVersion = themeInfo.clientVersion;
        this.channel = themeInfo.channel;
        this.type = themeInfo.type;
        this.createTime = themeInfo.createTime;
        this.modifyTime = themeInfo.modifyTime;
        this.md5 = themeInfo.md5;
        this.invalid = themeInfo.invalid;
        this.themeVersion = themeInfo.themeVersion;
        this.statusBarTranslucent = themeInfo.statusBarTranslucent;
        this.backgroundUseImage = themeInfo.backgroundUseImage;
        // With includeActive false, a target whose active is 1 keeps 1 even when the source holds
        // 0.
        if (includeActive) {
            this.active = themeInfo.active;
        }
        // Likewise userId stays as it was unless includeUserId is true, so the copy keeps its own
        // part of the t_theme key.
        if (includeUserId) {
            this.userId = themeInfo.userId;
        }
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    /**
     * Stores the caller's list without copying it, so later changes by the caller show through
     * getPreviews.
     */
    public void setPreviews(List<String> previews) {
        this.previews = previews;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }


    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getInnerName() {
        return innerName;
    }


    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public void setInnerName(String innerName) {
        this.innerName = innerName;
    }

    public String getTag() {
        return tag;
    }

    public void setThemeVersion(int themeVersion) {
        this.themeVersion = themeVersion;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCategory() {
        return category;
    }

    public void setStatusBarTranslucent(int statusBarTranslucent) {
        this.statusBarTranslucent = statusBarTranslucent;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRemarks() {
        return remarks;
    }


    public void setBackgroundUseImage(int backgroundUseImage) {
        this.backgroundUseImage = backgroundUseImage;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Writes the flag directly; only copyFrom applies the includeActive rule.
     */
    public void setActive(int active) {
        this.active = active;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * The filling-colour accessors for 1 to 18 follow; those for 19 and 20 sit near the top of the
     * class, ahead of the text colours.
     */
    public String getFillingColor1() {
        return fillingColor1;
    }

    public void setFillingColor1(String fillingColor1) {
        this.fillingColor1 = fillingColor1;
    }

    public String getFillingColor2() {
        return fillingColor2;
    }

    public void setFillingColor2(String fillingColor2) {
        this.fillingColor2 = fillingColor2;
    }

    public String getFillingColor3() {
        return fillingColor3;
    }

    public void setFillingColor3(String fillingColor3) {
        this.fillingColor3 = fillingColor3;
    }

    public String getFillingColor4() {
        return fillingColor4;
    }

    public void setFillingColor4(String fillingColor4) {
        this.fillingColor4 = fillingColor4;
    }

    public String getFillingColor5() {
        return fillingColor5;
    }

    public void setFillingColor5(String fillingColor5) {
        this.fillingColor5 = fillingColor5;
    }

    public String getFillingColor6() {
        return fillingColor6;
    }

    public void setFillingColor6(String fillingColor6) {
        this.fillingColor6 = fillingColor6;
    }

    public String getFillingColor7() {
        return fillingColor7;
    }

    public void setFillingColor7(String fillingColor7) {
        this.fillingColor7 = fillingColor7;
    }

    public String getFillingColor8() {
        return fillingColor8;
    }

    public void setFillingColor8(String fillingColor8) {
        this.fillingColor8 = fillingColor8;
    }

    public String getFillingColor9() {
        return fillingColor9;
    }

    public void setFillingColor9(String fillingColor9) {
        this.fillingColor9 = fillingColor9;
    }

    public String getFillingColor10() {
        return fillingColor10;
    }

    public void setFillingColor10(String fillingColor10) {
        this.fillingColor10 = fillingColor10;
    }

    public String getFillingColor11() {
        return fillingColor11;
    }

    public void setFillingColor11(String fillingColor11) {
        this.fillingColor11 = fillingColor11;
    }

    public String getFillingColor12() {
        return fillingColor12;
    }

    public void setFillingColor12(String fillingColor12) {
        this.fillingColor12 = fillingColor12;
    }

    public String getFillingColor13() {
        return fillingColor13;
    }

    public void setFillingColor13(String fillingColor13) {
        this.fillingColor13 = fillingColor13;
    }

    public String getFillingColor14() {
        return fillingColor14;
    }

    public void setFillingColor14(String fillingColor14) {
        this.fillingColor14 = fillingColor14;
    }

    public String getFillingColor15() {
        return fillingColor15;
    }

    public void setFillingColor15(String fillingColor15) {
        this.fillingColor15 = fillingColor15;
    }

    public String getFillingColor16() {
        return fillingColor16;
    }

    public void setFillingColor16(String fillingColor16) {
        this.fillingColor16 = fillingColor16;
    }

    public String getFillingColor17() {
        return fillingColor17;
    }

    public void setFillingColor17(String fillingColor17) {
        this.fillingColor17 = fillingColor17;
    }

    public String getFillingColor18() {
        return fillingColor18;
    }

    public void setFillingColor18(String fillingColor18) {
        this.fillingColor18 = fillingColor18;
    }

    /**
     * Two themes are equal when their themeId values are equal or both null. Every other field,
     * userId included, is ignored, and a subclass instance never equals a ThemeInfo because
     * getClass is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ThemeInfo themeInfo = (ThemeInfo) o;
        if (themeId != null) {
            return themeId.equals(themeInfo.themeId);
        } else {
            if (themeInfo.themeId != null) {
                return false;
            }
        }
        // Reached only when both ids are null, which counts as equal.
        return true;
    }

    @Override
    public int hashCode() {
        // Uses only themeId, matching equals; a null id hashes to 0, so all themes without an id
        // share one bucket.
        return themeId != null ? themeId.hashCode() : 0;
    }
}
