/*
 * Holds one ad placement ID, fixed at construction and read through getCodeId.
 */
package com.dralarix.fusionsdk.model;

/**
 * 广告位信息：由广告位 ID 构建，插件读取该 ID。
 */
public class AdCode {

    private final String codeId;

    public AdCode(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }
}
