/*
 * Feeds the drawer's ListView from a raw list whose elements must all be NameCount, since getView
 * casts each one; a row's icon comes from getCount used as a drawable id and its title from
 * getName.
 */
package com.bralalor.filakorea.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralalor.filakorea.R;
import com.bralalor.filakorea.model.NameCount;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer: each NameCount gives the title (name) and the icon drawable id
 * (count).
 */
public class NavDrawerAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList items = new ArrayList();

    public NavDrawerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(ArrayList items) {
        // The list is kept by reference; notifyDataSetChanged makes the ListView ask again for the
        // count and the rows.
        this.items = items;
        notifyDataSetChanged();
    }

    public void release() {
        // After release getCount returns 0, so the ListView requests no more rows.
        items = new ArrayList();
        activity = null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; passing parent with false gives the
            // row the parent's layout params without attaching it.
            convertView = activity.getLayoutInflater().inflate(R.layout.drawer_list_item, parent, false);
        }
        NameCount item = (NameCount) items.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getCount());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getName());
        return convertView;
    }
}
