/*
 * Lets the user pick a region step by step from AddressDao, starting with the children of id 0.
 * RegionItemClickListener and RegionListAdapter share the regions list, level and selectedRegions
 * held here, and updateRegionText rebuilds the caption from the picks.
 */
package com.solralix.onebaby;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.query.ViewFinder;
import com.solralix.onebaby.database.AddressRecord;
import com.solralix.onebaby.db.AddressDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市区：从省（pid为0）开始，每点一级进入下一级，点到最后一级时返回"省,市[,区]"
 */
public class RegionAcitivity extends Activity {
	/**
	 * Entries of the level now shown; the adapter reads this list directly.
	 */
	List<AddressRecord> regions = new ArrayList<AddressRecord>();
	int level;
	/**
	 * Picked entry per level, keyed 1 to level.
	 */
	SparseArray<AddressRecord> selectedRegions = new SparseArray<AddressRecord>();
	BaseAdapter regionAdapter;
	TextView regionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_region);
		ViewFinder finder = new ViewFinder(this);
		finder.id(R.id.title).text(R.string.region_tip);
		regionView = finder.id(R.id.region_text).getTextView();
		regions.addAll(AddressDao.getInstance().queryChildren(0));
		regionAdapter = new RegionListAdapter(this);
		ListView listView = (ListView) finder.id(R.id.region_list).getView();
		listView.setAdapter(regionAdapter);
		listView.setOnItemClickListener(new RegionItemClickListener(this));
	}

	/**
	 * 已选各级名称，每个后面带一个逗号，显示在列表上方
	 */
	String updateRegionText() {
		StringBuilder text = new StringBuilder();
		// Every key from 1 to level must hold an entry, or get returns null here. With level 2 and
		// picks A then B the text is "A,B,".
		for (int i = 1; i <= level; i++) {
			text.append(selectedRegions.get(i).getName()).append(",");
		}
		regionView.setText(text);
		return text.toString();
	}
}
