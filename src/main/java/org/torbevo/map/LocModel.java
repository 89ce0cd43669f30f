/*
 * A serializable value for one place, made of two double coordinates defaulting to 0 and three
 * text fields defaulting to empty strings rather than null. No setter validates its input, so a
 * setter can still store null in a text field.
 */
package org.torbevo.map;

import java.io.Serializable;

/**
 * 一个位置：经纬度、标题（AOI/POI 名）、详细地址、区域编码（adcode）。
 * 作为 intent 的 "data" 传递，也以 JSON 存在 UserDefault 的 "loc2020" 下。
 */
public class LocModel implements Serializable {

    private double lat;
    private double lnt;
    private String title = "";
    private String address = "";
    private String areaCode = "";

    public LocModel() {
    }

    /**
     * The text fields keep their empty-string defaults.
     */
    public LocModel(double lat, double lnt) {
        this.lat = lat;
        this.lnt = lnt;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLnt() {
        return lnt;
    }

    public void setLnt(double lnt) {
        this.lnt = lnt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
