/*
 * Holds one restaurant record as sixteen String properties with plain getters and setters and no
 * validation; it is Serializable, so a whole instance can travel through Java serialization.
 * CollectAPI.getFoodCollect builds these beans from its collection array but sets only six fields,
 * so the other ten stay null for beans made there.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

/**
 * 餐馆列表bean
 */
public class RestsBean implements Serializable{

    private String bid;
    private String mainpro;
    private String specdesc;
    private String province;
    private String city;
    /**
     * CollectAPI.getFoodCollect fills this field from the JSON key distance, so for collected
     * restaurants it carries that value.
     */
    private String district;
    private String address;
    private String ydtel;
    private String zoneid;
    private String fullname;
    /**
     * floor_price and floor_discount are text; callers that compare or compute with them must
     * parse first.
     */
    private String floor_price;
    private String floor_discount;
    private String map_point;
    private String img;
    /**
     * Kept as one String exactly as the response gives it; no splitting into separate ids happens
     * here.
     */
    private String cuisineids;
    /**
     * CollectAPI reads comment with optString and a default, so a missing key there gives the
     * default instead of null.
     */
    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getYdtel() {
        return ydtel;
    }

    public void setYdtel(String ydtel) {
        this.ydtel = ydtel;
    }

    public String getMainpro() {
        return mainpro;
    }

    public void setMainpro(String mainpro) {
        this.mainpro = mainpro;
    }

    public String getSpecdesc() {
        return specdesc;
    }

    public void setSpecdesc(String specdesc) {
        this.specdesc = specdesc;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public String getFloor_price() {
        return floor_price;
    }

    public void setFloor_price(String floor_price) {
        this.floor_price = floor_price;
    }

    public String getFloor_discount() {
        return floor_discount;
    }

    public void setFloor_discount(String floor_discount) {
        this.floor_discount = floor_discount;
    }

    public String getMap_point() {
        return map_point;
    }

    public void setMap_point(String map_point) {
        this.map_point = map_point;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCuisineids() {
        return cuisineids;
    }

    public void setCuisineids(String cuisineids) {
        this.cuisineids = cuisineids;
    }
}
