/*
 * Mutable holder for one permission name with its display description, usage text and necessary
 * flag. PermissionManager keys its pending map by the name and, after a denial, keeps an entry
 * only if it is necessary. PermissionSettingDialog shows only entries whose description and usage
 * are both non-empty, displaying the description.
 */
package com.brabevio.sdk.oversea.core.permission;

public class PermissionWrapper {
    private String permission;
    private String description;
    private String usage;
    /**
     * When true, denying this permission leads to the settings dialog instead of being silently
     * dropped.
     */
    private boolean necessary;

    public PermissionWrapper(String permission, String description, String usage, boolean necessary) {
        this.permission = permission;
        this.description = description;
        this.usage = usage;
        this.necessary = necessary;
    }

    public String getDescription() {
        return description;
    }

    public String getPermission() {
        return permission;
    }

    public String getUsage() {
        return usage;
    }

    public boolean isNecessary() {
        return necessary;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    @Override
    public String toString() {
        return "PermissionWrapper{" +
                "permission='" + permission + '\'' +
                ", description='" + description + '\'' +
                ", usage='" + usage + '\'' +
                ", necessary=" + necessary +
                '}';
    }
}
