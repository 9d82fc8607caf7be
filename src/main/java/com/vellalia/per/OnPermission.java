package com.vellalia.per;

import java.util.List;

/**
 * The answer to one LeyoPermissions request.
 */
public interface OnPermission {
    /**
     * isAll is true when every permission asked for is granted.
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * quick is true when one of the denied permissions was denied for good, so the system will
     * not ask for it again.
     */
    void noPermission(List<String> denied, boolean quick);
}
