/*
 * Lists package types, each with a display name and a numeric id; the static getName(int) maps an
 * id back to its name.
 */
package com.velvira.libdeviceinfo.entity;

public enum PkgType { // 包类型
    SINGLE("移动游戏单包", 100),
    TCYAPP("移动游戏平台包",110),
    COLLECTION("移动游戏合集包",1000),
    IOS_EXAMINE("iOS审核包（只用于iOS试验过审）",10001);

    private String name;
    private int id;

    PkgType(String name, int id){
        this.name = name;
        this.id = id;
    }

    /**
     * Scans values() in order and returns the first match's name, or null for an unknown id such
     * as 101.
     */
    public static String getName(int id){
        for(PkgType t : PkgType.values()){
            if(t.getId() == id){
                return t.name;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
