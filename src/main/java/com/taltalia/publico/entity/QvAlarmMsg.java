package com.taltalia.publico.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of alarm messages, with the cursor (the largest id) for the next page and the counters.
 */
public class QvAlarmMsg {
    /**
     * Starts empty, not null, but setList may replace it with null.
     */
    private List<QvAlarmMsgItem> list = new ArrayList<>();
    /**
     * The first page starts from "0". The id is kept as text, not as a number.
     */
    private String maxId = "0";
    private int totalCnt;
    private int unreadCnt;

    public List<QvAlarmMsgItem> getList() {
        return list;
    }

    public void setList(List<QvAlarmMsgItem> list) {
        this.list = list;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }
}
