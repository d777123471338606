/*
 * Parses a comments response into a ResultBean: a summary comment value goes into a one-entry
 * result map, and the comments array becomes a list of FoodCommentsBean. Both come from the data
 * object, read with optJSONObject, so a missing data key leaves the bean empty rather than
 * throwing.
 */
package com.lanlalor.variousprivilege.exchange;

import com.lanlalor.variousprivilege.bean.FoodCommentsBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsAPI {
    /**
     * 解析 评论列表
     */
    public static ResultBean getComments(String callBackContent) {
        ResultBean resultBean = new ResultBean();
        // Created up front but attached to the bean only when at least one comment is parsed.
        ArrayList<FoodCommentsBean> comments_list = new ArrayList<FoodCommentsBean>();

        try {
            JSONObject jsonObject = new JSONObject(callBackContent);
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            if (dataJsonObject != null && dataJsonObject.has("comment")) {
                HashMap<String, String> resultMap = new HashMap<String, String>();
                // The map holds just the key comment, so callers look it up by that name.
                resultMap.put("comment", dataJsonObject.optString("comment", ""));
                resultBean.setResultMap(resultMap);
            }
            if (dataJsonObject != null && dataJsonObject.has("comments")) {
                JSONArray commentsJsonArray = dataJsonObject.optJSONArray("comments");
                if (commentsJsonArray != null && commentsJsonArray.length() > 0) {
                    for (int i = 0; i < commentsJsonArray.length(); i++) {
                        FoodCommentsBean foodCommentsBean = new FoodCommentsBean();
                        JSONObject tempJsonObject = commentsJsonArray.optJSONObject(i);
                        // A comment without star defaults to "5"; the other fields default to
                        // empty text.
                        foodCommentsBean.setStar(tempJsonObject.optString("star", "5"));
                        foodCommentsBean.setContent(tempJsonObject.optString("content", ""));
                        foodCommentsBean.setAdd_time(tempJsonObject.optString("add_time", ""));
                        foodCommentsBean.setNickname(tempJsonObject.optString("nickname", ""));
                        foodCommentsBean.setUser_name(tempJsonObject.optString("user_name", ""));
                        comments_list.add(foodCommentsBean);
                    }
                    resultBean.setComments_list(comments_list);
                }
            }
        } catch (JSONException e) {
            // Only malformed JSON reaches here; the returned bean then has neither map nor list.
            e.printStackTrace();
        }
        return resultBean;
    }

}
