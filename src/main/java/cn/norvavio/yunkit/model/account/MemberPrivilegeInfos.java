/*
 * Groups privilege info for the current membership level, the next level up and the top level. One
 * constructor reads a server object keyed by level number. Another rebuilds from the layout that
 * toJsonObject writes, where each entry carries its own level. Any of the three can be null when
 * its entry is absent.
 */
package cn.norvavio.yunkit.model.account;

import cn.norvavio.yunkit.log.LoggerProvider;
import cn.norvavio.yunkit.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberPrivilegeInfos extends YunData {
    private static final long serialVersionUID = -1898681823925655671L;
    @Expose
    @SerializedName("mCurrentInfo")
    public final MemberPrivilegeInfo mCurrentInfo;
    @Expose
    @SerializedName("mNextLevelInfo")
    public final MemberPrivilegeInfo mNextLevelInfo;
    @Expose
    @SerializedName("mTopLevelInfo")
    public final MemberPrivilegeInfo mTopLevelInfo;

    public MemberPrivilegeInfos(long level, JSONObject jsonObject) throws JSONException {
        // For example, level 10 gives next level 20, and level 20 or 30 gives next level 40; the
        // top level is always 40.
        long nextLevel = level;
        long topLevel = 40; // TOP LEVEL

        if (level < 20L) {
            nextLevel = 20L;
        } else if (level >= 20L && 20L < 40L) {
            nextLevel = 40L;
        } else if (level >= 40L) {
            nextLevel = level;
        }

        // Looks up each entry by the decimal level string, for example "20" for level 20. A
        // missing entry becomes null through create.
        mCurrentInfo = MemberPrivilegeInfo.create(level, jsonObject
                .optJSONObject(String.valueOf(level)));
        mNextLevelInfo = MemberPrivilegeInfo.create(nextLevel, jsonObject
                .optJSONObject(String.valueOf(nextLevel)));
        mTopLevelInfo = MemberPrivilegeInfo.create(topLevel, jsonObject
                .optJSONObject(String.valueOf(topLevel)));
    }

    public MemberPrivilegeInfos(MemberPrivilegeInfo mCurrentInfo, MemberPrivilegeInfo mNextLevelInfo, MemberPrivilegeInfo mTopLevelInfo) {
        this.mCurrentInfo = mCurrentInfo;
        this.mNextLevelInfo = mNextLevelInfo;
        this.mTopLevelInfo = mTopLevelInfo;
    }

    /**
     * Reads the layout written by toJsonObject. Each nested object must hold "level", or getLong
     * throws.
     */
    public MemberPrivilegeInfos(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        JSONObject cur = jsonObject.optJSONObject("mCurrentInfo");
        JSONObject next = jsonObject.optJSONObject("mNextLevelInfo");
        JSONObject top = jsonObject.optJSONObject("mTopLevelInfo");
        if (cur != null) {
            mCurrentInfo = MemberPrivilegeInfo.create(cur.getLong("level"), cur);
        } else {
            mCurrentInfo = null;
        }

        if (next != null) {
            mNextLevelInfo = MemberPrivilegeInfo.create(next.getLong("level"), next);
        } else {
            mNextLevelInfo = null;
        }

        if (top != null) {
            mTopLevelInfo = MemberPrivilegeInfo.create(top.getLong("level"), top);
        } else {
            mTopLevelInfo = null;
        }
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            // Null entries are left out, and the JSON constructor maps them back to null.
            if (mCurrentInfo != null) {
                object.put("mCurrentInfo", mCurrentInfo.toJsonObject());
            }
            if (mNextLevelInfo != null) {
                object.put("mNextLevelInfo", mNextLevelInfo.toJsonObject());
            }
            if (mTopLevelInfo != null) {
                object.put("mTopLevelInfo", mTopLevelInfo.toJsonObject());
            }
        } catch (JSONException e) {
            LoggerProvider.getLogger().error(e, "can not convert to json object.");
            object = null;
        }
        return object;
    }

}
