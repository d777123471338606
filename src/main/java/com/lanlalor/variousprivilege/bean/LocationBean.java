package com.lanlalor.variousprivilege.bean;

/**
 * 定位bean(地图页只声明了此字段，未使用)
 */
public class LocationBean {
}
