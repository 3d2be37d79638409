/*
 * Drives a drill-down region picker in RegionAcitivity. Tapping a region that has children in
 * AddressDao goes down a level and lists those children. Tapping a leaf returns the region path
 * with the leaf's name as the "region" result and closes the picker.
 */
package com.solralix.onebaby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solralix.onebaby.db.AddressDao;
import com.solralix.onebaby.database.AddressRecord;

import java.util.ArrayList;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
    final RegionAcitivity activity;

    RegionItemClickListener(RegionAcitivity activity){
        this.activity =activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        AddressRecord record = activity.regions.get(position);
        ArrayList<AddressRecord> children = AddressDao.getInstance().queryChildren(record.getId());
        // A non-empty child list means another level exists. For example, at level 0 a region with
        // children is stored under key 1, and its children replace the list.
        if (children.size() != 0) {
            activity.level++;
            activity.selectedRegions.put(activity.level, record);
            activity.regions.clear();
            activity.regions.addAll(children);

            activity.regionAdapter.notifyDataSetChanged();
            activity.updateRegionText();
        } else {
            Intent intent = new Intent();
            // The value returned by updateRegionText is put in front of the leaf's name to form
            // the result.
            intent.putExtra("region", activity.updateRegionText() + record.getName());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
