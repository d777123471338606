package com.lanlalor.variousprivilege.bean;

/**
 * 行政区bean，字段与区域bean相同
 */
public class DistrictsBean extends Regions {
}
