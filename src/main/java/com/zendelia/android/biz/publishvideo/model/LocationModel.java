/*
 * Body of a getPositionList response: one page of places and the after cursor for the next page.
 * Each Location holds the place's uid, name, address and a LatLng, plus a check flag. Location and
 * LatLng are Serializable with a fixed serialVersionUID, so their serialized form stays readable
 * while their fields stay compatible.
 */
package com.zendelia.android.biz.publishvideo.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of places near the user (getPositionList), with the cursor of the next page.
 */
public class LocationModel {
    private List<Location> list;
    /**
     * Passed back as the "after" query of getPositionList to get the following page.
     */
    private String after;

    public List<Location> getList() {
        return list;
    }

    public void setList(List<Location> list) {
        this.list = list;
    }

    public String getAfter() {
        return after;
    }

    public void setAfter(String after) {
        this.after = after;
    }

    public static class Location implements Serializable {
        private static final long serialVersionUID = 1L;

        private String uid;
        private String name;
        private String address;
        private LatLng location;
        /**
         * Selection flag; isChecked and isCheck both return it.
         */
        private boolean check;

        public boolean isChecked() {
            return check;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public LatLng getLocation() {
            return location;
        }

        public void setLocation(LatLng location) {
            this.location = location;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    public static class LatLng implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Doubles here, while getPositionList takes float lat and lng.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
