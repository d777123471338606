package com.lanlalor.variousprivilege.bean;

/**
 * 二级分类(品牌)bean，字段与品牌bean相同
 */
public class BrandClassInfoBean extends BrandsBean {
}
