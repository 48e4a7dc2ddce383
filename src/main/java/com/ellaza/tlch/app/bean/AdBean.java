package com.ellaza.tlch.app.bean;

/**
 * 广告：与启动广告 AdvBean 字段相同
 */
public class AdBean extends AdvBean {
}
