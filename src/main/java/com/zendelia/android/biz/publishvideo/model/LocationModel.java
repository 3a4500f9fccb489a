package com.zendelia.android.biz.publishvideo.model;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of places near the user (getPositionList), with the cursor of the next page.
 */
@Getter
@Setter
public class LocationModel {
    private List<Location> list;
    private String after;

    @Getter
    @Setter
    public static class Location implements Serializable {
        private static final long serialVersionUID = 1L;

        private String uid;
        private String name;
        private String address;
        private LatLng location;
        private boolean check;

        public boolean isChecked() {
            return check;
        }
    }

    @Getter
    @Setter
    public static class LatLng implements Serializable {
        private static final long serialVersionUID = 1L;

        private double lat;
        private double lng;
    }
}
