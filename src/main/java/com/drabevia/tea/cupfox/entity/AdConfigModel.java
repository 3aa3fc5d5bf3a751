package com.drabevia.tea.cupfox.entity;

import java.util.Map;

/**
 * The config server's answer: a code (200 on success) and the map of channel to version.
 */
public class AdConfigModel {

    private int code;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
