package com.drabevia.tea.cupfox.ads;

// 全屏广告流程结束事件
public class AdCloseEvent {
}
