/*
 * Plain data holder for one dashboard entry. It has seven string fields, each with a getter and a
 * setter that store and return the value unchanged, with no checks.
 */
package bolo.codeplay.com.bolo.home.Revamped;

public class DashboardModel {

    /**
     * Every field starts as null until its setter runs. Icon, background and similar values are
     * held only as strings, so any lookup or parsing is left to the code that reads them.
     */
    private String icon;
    private String name;
    private String tag;
    private String mic;
    private String launchBg;
    private String shadow;
    private String backgroud;

    public String getBackgroud() {
        return backgroud;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLaunchBg() {
        return launchBg;
    }

    public void setLaunchBg(String launchBg) {
        this.launchBg = launchBg;
    }

    public String getMic() {
        return mic;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShadow() {
        return shadow;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
