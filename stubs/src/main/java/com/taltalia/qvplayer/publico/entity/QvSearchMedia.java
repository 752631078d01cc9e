/*
 * Stand-in for the camera maker's player type com.taltalia.qvplayer.publico.entity.QvSearchMedia, not
 * the maker's code: the answer to a record search, the files found in order of time. The app also
 * passes it between screens, so it is Serializable.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QvSearchMedia implements Serializable {
    private String cid;
    private int chNo;
    private List<QvMediaFile> fileList = new ArrayList<>();

    public QvSearchMedia() {
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    public List<QvMediaFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<QvMediaFile> fileList) {
        this.fileList = fileList;
    }

    public int getCount() {
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    public String toString() {
        return "QvSearchMedia{cid=" + cid + ", ch=" + chNo + ", files=" + getCount() + "}";
    }
}
