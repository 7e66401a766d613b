/*
 * Holds two map values as strings. Either the two-argument constructor sets them, taking mapw
 * first and mapj second, or the setters do.
 */
package com.belberix.gznews.home.bean;

public class MapBean {
    private String mapw;
    private String mapj;

    public String getMapw() {
        return mapw;
    }

    public void setMapw(String mapw) {
        this.mapw = mapw;
    }

    public String getMapj() {
        return mapj;
    }

    public void setMapj(String mapj) {
        this.mapj = mapj;
    }

    public MapBean(String mapw, String mapj) {
        this.mapw = mapw;
        this.mapj = mapj;
    }

    public MapBean() {
    }
}
