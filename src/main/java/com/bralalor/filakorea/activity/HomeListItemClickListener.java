/*
 * Forwards a tapped list row's position to HomeActivity.selectDrawerItem; the parent, row view and
 * id are not used.
 */
package com.bralalor.filakorea.activity;

import android.view.View;
import android.widget.AdapterView;

class HomeListItemClickListener implements AdapterView.OnItemClickListener {

    final HomeActivity activity;

    HomeListItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectDrawerItem(position);
    }
}
