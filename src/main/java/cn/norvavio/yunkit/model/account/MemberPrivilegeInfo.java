/*
 * Immutable limits for a single membership level: storage space, file size limit, group member
 * count, and free group counts for user and corporate groups. Instances come either from explicit
 * values or from a server JSON object whose keys differ from the field names. toJsonObject writes
 * those same server keys plus level, so its output can be read back by the JSON constructor once
 * the caller has extracted level.
 */
package cn.norvavio.yunkit.model.account;

import cn.norvavio.yunkit.log.LoggerProvider;
import cn.norvavio.yunkit.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberPrivilegeInfo extends YunData {
    private static final long serialVersionUID = -2708519208620577777L;
    @Expose
    @SerializedName("level")
    public final long level;

    @Expose
    @SerializedName("space")
    public final long space;

    @Expose
    @SerializedName("sizeLimit")
    public final long sizeLimit;
    @Expose
    @SerializedName("memberNumLimit")
    public final long memberNumLimit;
    @Expose
    @SerializedName("userGroupNumLimit")
    public final long userGroupNumLimit;
    @Expose
    @SerializedName("corpGroupNumLimit")
    public final long corpGroupNumLimit;

    public MemberPrivilegeInfo(long level, long space, long sizeLimit, long memberNumLimit,
                               long userGroupNumLimit, long corpGroupNumLimit) {
        this.level = level;
        this.space = space;
        this.sizeLimit = sizeLimit;
        this.memberNumLimit = memberNumLimit;
        this.userGroupNumLimit = userGroupNumLimit;
        this.corpGroupNumLimit = corpGroupNumLimit;
    }

    /**
     * getLong throws JSONException when any of the five keys is missing or not numeric. The level
     * comes from the caller and is not read from the object.
     */
    public MemberPrivilegeInfo(long level, JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        this.level = level;
        space = jsonObject.getLong("user_space");
        sizeLimit = jsonObject.getLong("file_size_limit");
        memberNumLimit = jsonObject.getLong("group_member_num");
        userGroupNumLimit = jsonObject.getLong("user_free_group_num");
        corpGroupNumLimit = jsonObject.getLong("corp_free_group_num");
    }

    /**
     * Returns null for a null object instead of throwing, so an absent level entry maps to a null
     * field in the caller.
     */
    public static MemberPrivilegeInfo create(long level, JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        MemberPrivilegeInfo memberPrivilegeInfo = new MemberPrivilegeInfo(level, jsonObject);
        return memberPrivilegeInfo;
    }

    /**
     * Writes the server key names that the JSON constructor reads, plus level, which
     * MemberPrivilegeInfos reads back when it rebuilds.
     */
    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("level", level);
            object.put("user_space", space);
            object.put("file_size_limit", sizeLimit);
            object.put("group_member_num", memberNumLimit);
            object.put("user_free_group_num", userGroupNumLimit);
            object.put("corp_free_group_num", corpGroupNumLimit);
        } catch (JSONException e) {
            LoggerProvider.getLogger().error(e, "can not convert to json object.");
            // A failed put returns null instead of propagating, so callers see null rather than an
            // exception.
            object = null;
        }
        return object;
    }
}
