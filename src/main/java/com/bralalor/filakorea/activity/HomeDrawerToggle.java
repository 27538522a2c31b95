package com.bralalor.filakorea.activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle of the home screen: the action bar's home button opens and closes the drawer,
 * and each change refreshes the options menu.
 */
@SuppressWarnings("deprecation")
class HomeDrawerToggle extends ActionBarDrawerToggle {

    final HomeActivity activity;

    HomeDrawerToggle(HomeActivity activity, Activity hostActivity, DrawerLayout drawerLayout,
                     int drawerImageRes, int openDescription, int closeDescription) {
        super(hostActivity, drawerLayout, drawerImageRes, openDescription, closeDescription);
        this.activity = activity;
        hostActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
        hostActivity.getActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.invalidateOptionsMenu();
    }
}
