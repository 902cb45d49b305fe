/*
 * Carries one role report from the game page. Gson fills it from the JSON given to
 * JDBridge.submitRole, and the same object then goes to both JDCore and QuickSDKCode.
 */
package com.jallafen.gamesdk.entity;

/**
 * 游戏页面上报的角色信息（JSON字段名与getter同名）
 */
public class RoleEntity {
    //1创建 2登录 3升级 4改名
    private int event;
    /**
     * Every field except event is a String, so nothing here checks that levels, times or power are
     * numeric.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String roleCreateTime;
    private String roleUpLevelTime;
    private String rolePower;

    /**
     * This gives 0 when the JSON has no event key, and 0 matches none of the codes listed on the
     * field.
     */
    public int getEvent() {
        return event;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleUpLevelTime() {
        return roleUpLevelTime;
    }

    public String getRolePower() {
        return rolePower;
    }

    /**
     * Prints every field in declaration order, with absent ones shown as null.
     */
    @Override
    public String toString() {
        return "RoleEntity{event=" + event + ", serverID=" + serverID + ", serverName=" + serverName
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", roleVipLevel=" + roleVipLevel + ", roleCreateTime=" + roleCreateTime
                + ", roleUpLevelTime=" + roleUpLevelTime + ", rolePower=" + rolePower + "}";
    }
}
