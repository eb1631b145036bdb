/*
 * Stand-in for FastLib's FastTabEntity (no registry serves FastLib): a main tab's title, icons and
 * fragment.
 */
package com.aries.library.fast.entity;

import android.support.v4.app.Fragment;

import com.flyco.tablayout.listener.CustomTabEntity;

public class FastTabEntity implements CustomTabEntity {
    public String mTitle;
    public int mSelectedIcon;
    public int mUnSelectedIcon;
    public Fragment mFragment;

    public FastTabEntity(String title, int unSelectedIcon, int selectedIcon, Fragment fragment) {
        mTitle = title;
        mUnSelectedIcon = unSelectedIcon;
        mSelectedIcon = selectedIcon;
        mFragment = fragment;
    }

    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return mSelectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return mUnSelectedIcon;
    }
}
