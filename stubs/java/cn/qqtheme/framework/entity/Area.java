// Stand-in for AndroidPicker 1.5 (cn.qqtheme.framework): a named place of the address data.
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
