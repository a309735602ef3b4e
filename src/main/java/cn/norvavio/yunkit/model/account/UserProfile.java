/*
 * Holds one account's profile and converts it between three forms: a constructor taking every
 * field directly, one reading a server-style JSON object, and toJson3, which writes that same JSON
 * layout back. Most values sit at the top level of the JSON. Login mode and the profile extras
 * (hobbies, job, job title, birth time, contact name and phone) live under an "extends" object
 * that holds a "profile" object. Gender travels under the "sex" key. The Gson annotations give
 * field names for reflective serialization, separate from the hand-written org.json path.
 */
package cn.norvavio.yunkit.model.account;

import cn.norvavio.yunkit.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field except pic is final, so once built a profile can only have its picture changed.
 */
public class UserProfile extends YunData {
    private static final long serialVersionUID = 5458850341222578730L;
    @Expose
    @SerializedName("userid")
    public final String userid;
    @Expose
    @SerializedName("email")
    public final String email;
    @Expose
    @SerializedName("companyid")
    public final long companyid;
    @Expose
    @SerializedName("phonenumber")
    public final String phonenumber;
    @Expose
    @SerializedName("status")
    public final String status;
    @Expose
    @SerializedName("firstname")
    public final String firstname;
    @Expose
    @SerializedName("lastname")
    public final String lastname;
    @Expose
    @SerializedName("nickname")
    public final String nickname;
    @Expose
    @SerializedName("country")
    public final String country;
    @Expose
    @SerializedName("city")
    public final String city;
    @Expose
    @SerializedName("province")
    public final String province;
    @Expose
    @SerializedName("address")
    public final String address;
    @Expose
    @SerializedName("postal")
    public final String postal;
    @Expose
    @SerializedName("contact_phone")
    public final String contact_phone;
    @Expose
    @SerializedName("contact_name")
    public final String contact_name;
    @Expose
    @SerializedName("regtime")
    public final long regtime;
    @Expose
    @SerializedName("role")
    public final ArrayList<String> role;
    @Expose
    @SerializedName("loginmode")
    public final String loginmode;
    /**
     * Not final, unlike its siblings, so callers may replace the picture after construction.
     */
    @Expose
    @SerializedName("pic")
    public String pic;
    @Expose
    @SerializedName("gender")
    public final String gender;
    @Expose
    @SerializedName("birthday")
    public final long birthday;
    @Expose
    @SerializedName("job_title")
    public final String job_title;
    @Expose
    @SerializedName("job")
    public final String job;
    @Expose
    @SerializedName("hobbies")
    public final ArrayList<String> hobbies;

    /**
     * Builds a profile from values already in hand, so the base class receives EMPTY_JSON in place
     * of a source object. The lists are stored as given, and toJson3 iterates both role and
     * hobbies, so they must be non-null before that call.
     */
    public UserProfile(
            String userid,
            String email,
            long companyid,
            String phonenumber,
            String status,
            String firstname,
            String lastname,
            String nickname,
            String country,
            String city,
            String province,
            String address,
            String postal,
            String contact_phone,
            String contact_name,
            long regtime,
            ArrayList<String> role,
            String loginmode,
            String pic,
            String gender,
            long birthday,
            String job_title,
            String job,
            ArrayList<String> hobbies) {
        super(EMPTY_JSON);
        this.userid = userid;
        this.email = email;
        this.companyid = companyid;
        this.phonenumber = phonenumber;
        this.status = status;
        this.firstname = firstname;
        this.lastname = lastname;
        this.nickname = nickname;
        this.country = country;
        this.city = city;
        this.province = province;
        this.address = address;
        this.postal = postal;
        this.contact_phone = contact_phone;
        this.contact_name = contact_name;
        this.regtime = regtime;
        this.role = role;
        this.loginmode = loginmode;
        this.pic = pic;
        this.gender = gender;
        this.birthday = birthday;
        this.job_title = job_title;
        this.job = job;
        this.hobbies = hobbies;
    }

    /**
     * Parses the server layout. Missing top-level strings become "" and missing numbers 0, because
     * the opt* getters supply those defaults. JSONException can therefore only come from the
     * "extends" branch.
     */
    public UserProfile(JSONObject obj) throws JSONException {
        super(obj);
        ArrayList<String> role = new ArrayList<>();
        // role is optional: an absent or non-array value leaves an empty list. Each element is
        // read with optString, so a numeric 3 is stored as "3".
        JSONArray roleA = obj.optJSONArray("role");
        if (roleA != null) {
            for (int i = 0; i < roleA.length(); i++) {
                role.add(roleA.optString(i));
            }
        }
        JSONObject extendo = obj.optJSONObject("extends");
        // Defaults kept when "extends" is absent: empty strings, birthday 0 and an empty hobbies
        // list.
        String loginmode = "";
        String job_title = "";
        String job = "";
        long birthday = 0;
        String contact_phone = "";
        String contact_name = "";
        ArrayList<String> hobbies = new ArrayList<>();
        if (extendo != null) {
            loginmode = extendo.optString("loginmode");
            // Once "extends" exists, its "profile" object is required. getJSONObject throws
            // JSONException if it is missing or not an object, which aborts the whole parse.
            JSONObject profile = extendo.getJSONObject("profile");
            JSONArray hobbiesA = profile.optJSONArray("hobbies");
            if (hobbiesA != null) {
                for (int i = 0; i < hobbiesA.length(); i++) {
                    hobbies.add(hobbiesA.optString(i));
                }
            }
            job_title = profile.optString("job_title");
            job = profile.optString("job");
            birthday = profile.optLong("birth_time");
            // Unlike the neighbouring opt* reads, both contact fields use getString. A profile
            // that lacks either one fails to parse.
            contact_phone = profile.getString("contact_phone");
            contact_name = profile.getString("contact_name");
        }
        this.userid = obj.optString("userid");
        this.email = obj.optString("email");
        this.companyid = obj.optLong("companyid");
        this.phonenumber = obj.optString("phonenumber");
        this.status = obj.optString("status");
        this.firstname = obj.optString("firstname");
        this.lastname = obj.optString("lastname");
        this.nickname = obj.optString("nickname");
        this.country = obj.optString("country");
        this.city = obj.optString("city");
        this.province = obj.optString("province");
        this.address = obj.optString("address");
        this.postal = obj.optString("postal");
        this.contact_phone = contact_phone;
        this.contact_name = contact_name;
        this.regtime = obj.optLong("regtime");
        this.role = role;
        this.loginmode = loginmode;
        this.pic = obj.optString("pic");
        // The JSON key is "sex" while the field is gender; toJson3 writes the same key back.
        this.gender = obj.optString("sex");
        this.birthday = birthday;
        this.job_title = job_title;
        this.job = job;
        this.hobbies = hobbies;
    }

    /**
     * Rebuilds the nested layout the JSON constructor reads, so a parsed profile round-trips
     * through the same keys. The extends.profile block is always written, holding the defaults if
     * the source had no "extends". Any JSONException from put makes the method return null rather
     * than a partial object.
     */
    @Override
    public JSONObject toJson3() {
        JSONObject data = new JSONObject();
        try {
            JSONArray role = new JSONArray();
            for (String r : this.role) {
                role.put(r);
            }
            data.put("role", role);
            data.put("userid", userid);
            data.put("email", email);
            data.put("companyid", companyid);
            data.put("phonenumber", phonenumber);
            data.put("status", status);
            data.put("firstname", firstname);
            data.put("lastname", lastname);
            data.put("nickname", nickname);
            data.put("country", country);
            data.put("city", city);
            data.put("province", province);
            data.put("address", address);
            data.put("postal", postal);
            data.put("regtime", regtime);
            data.put("pic", pic);
            data.put("sex", gender);

            JSONObject extendo = new JSONObject();
            JSONObject profile = new JSONObject();
            JSONArray hobbies = new JSONArray();
            for (String h : this.hobbies) {
                hobbies.put(h);
            }
            profile.put("birth_time", birthday);
            profile.put("job", job);
            profile.put("job_title", job_title);
            profile.put("hobbies", hobbies);

            profile.put("contact_phone", contact_phone);
            profile.put("contact_name", contact_name);

            extendo.put("profile", profile);
            extendo.put("loginmode", loginmode);

            data.put("extends", extendo);
        } catch (JSONException e) {
            data = null;
        }
        return data;
    }
}
