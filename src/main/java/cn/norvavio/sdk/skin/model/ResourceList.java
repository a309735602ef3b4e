/*
 * Turns a JSON object holding a "resourceInfos" array into a list of ResourceInfo entries, one per
 * array element, in array order. For each element the "resourceUrl" string is read with a
 * get-style accessor. The optional "userMetadata" object is copied field by field into a
 * UserMetadata, with lowercase JSON keys mapped to the camel-case setters. Every entry gets a
 * UserMetadata, left empty when the element has no metadata object.
 */
package cn.norvavio.sdk.skin.model;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonArray;
import cn.norvavio.util.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ResourceList {

    /**
     * Set only by fromJson or setResources; on an instance built by the default constructor it
     * stays null until one of those runs.
     */
    List<ResourceInfo> resources;

    public static ResourceList fromJson(JsonObject json) throws JSONException {
        ResourceList rl = new ResourceList();
        // The array and each "resourceUrl" are read with get-style accessors, while every metadata
        // key uses opt-style readers. fromJson declares JSONException for these reads.
        JsonArray infos = json.getJsonArray("resourceInfos");
        int len = infos.length();
        List<ResourceInfo> resources = new ArrayList<ResourceInfo>();
        for (int i = 0; i < len; i ++) {
            // The cast assumes every array element is a JSON object; any other element type throws
            // ClassCastException and stops the whole list.
            JsonObject rinfo = (JsonObject)infos.get(i);
            // ResourceUrl
            ResourceInfo info = new ResourceInfo();
            info.setUrl(rinfo.getString("resourceUrl"));

            // UserMetadata
            JsonObject metadataInfo = rinfo.optJsonObject("userMetadata");
            // Created even when "userMetadata" is absent, so getMetadata never returns null for an
            // entry built here. Its fields then keep Java defaults: null strings, zero numbers and
            // null previews.
            UserMetadata metadata = new UserMetadata();
            if(metadataInfo != null) {
                metadata.setId(metadataInfo.optString("id"));
                metadata.setName(metadataInfo.optString("name"));
                metadata.setInnerName(metadataInfo.optString("innername"));
                metadata.setTag(metadataInfo.optString("tag"));
                metadata.setCategory(metadataInfo.optString("category"));
                metadata.setRemarks(metadataInfo.optString("remarks"));
                metadata.setDesc(metadataInfo.optString("desc"));
                metadata.setThumbnail(metadataInfo.optString("thumbnail"));
                // "previews" arrives as one semicolon-separated string. For example, "a.png;b.png"
                // becomes ["a.png", "b.png"]. String.split drops trailing empty parts, so "a.png;"
                // gives one item, while ";a.png" keeps an empty first item. A null or empty string
                // leaves previews null rather than an empty list.
                String previews = metadataInfo.optString("previews");
                if(previews != null && !previews.isEmpty()) {
                    String[] strs = previews.split(";");
                    List<String> previewList = new ArrayList<>();
                    for (String str : strs) {
                        previewList.add(str);
                    }
                    metadata.setPreviews(previewList);
                }
                metadata.setUrl(metadataInfo.optString("url"));
                // clientversion, type, invalid, themeversion, statusbartranslucent and
                // backgrounduseimage are read as ints; createtime and modifytime are read as
                // longs.
                metadata.setClientVersion(metadataInfo.optInt("clientversion"));
                metadata.setChannel(metadataInfo.optString("channel"));
                metadata.setType(metadataInfo.optInt("type"));
                metadata.setCreateTime(metadataInfo.optLong("createtime"));
                metadata.setModifyTime(metadataInfo.optLong("modifytime"));
                metadata.setMd5(metadataInfo.optString("md5"));
                metadata.setInvalid(metadataInfo.optInt("invalid"));
                metadata.setThemeVersion(metadataInfo.optInt("themeversion"));
                metadata.setStatusBarTranslucent(metadataInfo.optInt("statusbartranslucent"));
                metadata.setBackgroundUseImage(metadataInfo.optInt("backgrounduseimage"));

                // The fifteen filling colors and the five text colors below are copied as raw
                // strings; no color format is parsed or checked here.
                metadata.setFillingColor1(metadataInfo.optString("fillingcolor1"));
                metadata.setFillingColor2(metadataInfo.optString("fillingcolor2"));
                metadata.setFillingColor3(metadataInfo.optString("fillingcolor3"));
                metadata.setFillingColor4(metadataInfo.optString("fillingcolor4"));
                metadata.setFillingColor5(metadataInfo.optString("fillingcolor5"));
                metadata.setFillingColor6(metadataInfo.optString("fillingcolor6"));
                metadata.setFillingColor7(metadataInfo.optString("fillingcolor7"));
                metadata.setFillingColor8(metadataInfo.optString("fillingcolor8"));
                metadata.setFillingColor9(metadataInfo.optString("fillingcolor9"));
                metadata.setFillingColor10(metadataInfo.optString("fillingcolor10"));
                metadata.setFillingColor11(metadataInfo.optString("fillingcolor11"));
                metadata.setFillingColor12(metadataInfo.optString("fillingcolor12"));
                metadata.setFillingColor13(metadataInfo.optString("fillingcolor13"));
                metadata.setFillingColor14(metadataInfo.optString("fillingcolor14"));
                metadata.setFillingColor15(metadataInfo.optString("fillingcolor15"));

                metadata.setTxtColor1(metadataInfo.optString("txtcolor1"));
                metadata.setTxtColor2(metadataInfo.optString("txtcolor2"));
                metadata.setTxtColor3(metadataInfo.optString("txtcolor3"));
                metadata.setTxtColor4(metadataInfo.optString("txtcolor4"));
                metadata.setTxtColor5(metadataInfo.optString("txtcolor5"));
            }
            info.setMetadata(metadata);
            resources.add(info);
        }
        // The list keeps the array order, so index i matches resourceInfos[i].
        rl.setResources(resources);
        return rl;
    }

    public List<ResourceInfo> getResources() {
        return resources;
    }

    public void setResources(List<ResourceInfo> resources) {
        this.resources = resources;
    }
}
