/*
 * Holds a section tag string with the videos filed under it, and exposes the tag as a header that
 * is always shown. The list starts empty, and add and addItem append to whatever list setList last
 * installed. toString serializes the object's fields to JSON with Gson.
 */
package com.zendelia.android.biz.camera.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.SuspensionItem;

/**
 * A section tag with its local videos, shown as a suspended header.
 */
public class LocalVideoTag implements SuspensionItem {

    private String tag;
    private List<CameraItemInfo> list = new ArrayList<>();

    public String getTag() {
        return tag;
    }

    public List<CameraItemInfo> getList() {
        return list;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setList(List<CameraItemInfo> list) {
        this.list = list;
    }

    public void add(List<CameraItemInfo> localVideos){
        list.addAll(localVideos);
    }

    public void addItem(CameraItemInfo localVideo){
        list.add(localVideo);
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return tag;
    }
}
