/*
 * One row of the permission screen: an id, a display name and a description already resolved to
 * strings, and an icon drawable resource id, all set in the constructor and exposed only through
 * getters.
 */
package bolo.codeplay.com.bolo.permissioncenter.model;

public class PermissionModel {

    private String id;
    private String name;
    private String description;
    private int icon;

    public PermissionModel(String id, String name, String description, int icon) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }
}
