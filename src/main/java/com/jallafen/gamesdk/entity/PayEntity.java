/*
 * Holds one payment request from the game page. Gson fills it from the JSON given to JDBridge.pay,
 * and afterwards it is only read through getters.
 */
package com.jallafen.gamesdk.entity;

/**
 * 游戏页面传入的支付信息（JSON字段名与getter同名）
 */
public class PayEntity {
    /**
     * There are no setters, since Gson writes these private fields directly by JSON key; a key
     * missing from the JSON leaves its field null.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    //金额，单位分
    private int money;
    private String gorder;
    private String productID;
    private String productName;
    private String productDesc;
    private String notifyUrl;
    private String extension;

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

    /**
     * The amount is in cents as an int, so 600 means 6.00, and the tests expect QuickSDK to
     * receive amount=6.0 for it.
     */
    public int getMoney() {
        return money;
    }

    public String getGorder() {
        return gorder;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getExtension() {
        return extension;
    }
}
