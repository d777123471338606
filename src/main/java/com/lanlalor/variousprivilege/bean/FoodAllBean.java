/*
 * Serializable menu category with an id, a name, an is_choose flag and the list of FoodMealsBean
 * items in it. The list reference is stored and returned exactly as given.
 */
package com.lanlalor.variousprivilege.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 菜单分类bean(含该分类的菜品)
 */
public class FoodAllBean implements Serializable {
	private String catid;
	private String catname;
	private boolean is_choose;
	/**
	 * Null until set, so check it before iterating. Serializing this object also serializes each
	 * element, which requires FoodMealsBean to be Serializable.
	 */
	private ArrayList<FoodMealsBean> meals_list;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public boolean isIs_choose() {
		return is_choose;
	}

	public void setIs_choose(boolean is_choose) {
		this.is_choose = is_choose;
	}

	public ArrayList<FoodMealsBean> getMeals_list() {
		return meals_list;
	}

	public void setMeals_list(ArrayList<FoodMealsBean> meals_list) {
		this.meals_list = meals_list;
	}
}
