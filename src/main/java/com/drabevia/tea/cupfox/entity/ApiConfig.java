package com.drabevia.tea.cupfox.entity;

public class ApiConfig {

    public static final String UmengId = "YOUR_UMENG_APPKEY";

    /**
     * The config server that RxHttp's relative urls resolve against: system property "cupfox.api.base",
     * by default the config server stand-in on this machine.
     */
    public static final String BASE_URL = System.getProperty("cupfox.api.base", "http://127.0.0.1:8790/");
}
