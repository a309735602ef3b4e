/*
 * Serializable aggregate of a user's profile, VIP info, ad-free expiry time, storage space,
 * privileges and company name.
 */
package cn.norvavio.yunkit.model.account;

import java.io.Serializable;

public class UserDetail implements Serializable {
    private UserProfile userProfile;

    private VipInfo vipInfo;
    private long adsFreeExpireTime;
    private SpaceInfo space;
    private MemberPrivilegeInfos memberPrivilegeInfos;

    private String companyName;
}
