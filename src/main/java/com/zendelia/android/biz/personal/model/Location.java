package com.zendelia.android.biz.personal.model;

import java.util.List;

/**
 * One node of the region tree in location.json: a province holds cities, a city holds counties.
 */
public class Location {

    private String name;
    private List<Location> city;
    private List<Location> county;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Location> getCity() {
        return city;
    }

    public void setCity(List<Location> city) {
        this.city = city;
    }

    public List<Location> getCounty() {
        return county;
    }

    public void setCounty(List<Location> county) {
        this.county = county;
    }
}
