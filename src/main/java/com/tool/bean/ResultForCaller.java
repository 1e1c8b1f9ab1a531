/*
 * Wraps the list of caller themes under the showItems key; showItems stays null until set, so
 * check it before iterating.
 */
package com.tool.bean;

import androidx.annotation.Keep;

import app.core.BaseBean;
import app.core.JsonKey;

import java.util.ArrayList;

/**
 * 获取展示来电秀中的列表数据
 */
@Keep
public class ResultForCaller extends BaseBean {
    @JsonKey("showItems")
    public ArrayList<CallerTheme> showItems;

    public ArrayList<CallerTheme> getShowItems() {
        return showItems;
    }

    public void setShowItems(ArrayList<CallerTheme> showItems) {
        this.showItems = showItems;
    }
}
