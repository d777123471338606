/*
 * Holds one meal entry as eight String properties with plain accessors and no validation; it is
 * Serializable, and every field reads as null until set.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;

public class FoodMealsBean implements Serializable{
    /**
     * mealid and catid are kept exactly as given; nothing here links catid to another record.
     */
    private String mealid;
    private String catid;
    private String mealname;
    private String img;
    /**
     * price is text, as are num and month_sell, so any arithmetic needs parsing by the caller and
     * fails on empty or non-numeric values.
     */
    private String price;
    private String intro;
    private String num;
    private String month_sell;

    public String getMonth_sell() {
        return month_sell;
    }

    public void setMonth_sell(String month_sell) {
        this.month_sell = month_sell;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMealid() {
        return mealid;
    }

    public void setMealid(String mealid) {
        this.mealid = mealid;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getMealname() {
        return mealname;
    }

    public void setMealname(String mealname) {
        this.mealname = mealname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
