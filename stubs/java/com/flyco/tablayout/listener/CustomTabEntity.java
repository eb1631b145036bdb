/*
 * Stand-in for FlycoTabLayout's tab entity (no registry serves that library for the support library).
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
