/*
 * Hosts one of several user-area fragments, chosen by the fragment_name extra, and is the
 * ResultListener those fragments report to. onCreate adds the named fragment without a back stack
 * entry and registers closeReceiver for local CLOSE_ACTION broadcasts until onDestroy. onResult
 * maps each action string to a fragment move. Adding or updating an address pushes an
 * AddAddressFragment, a list update pops it and refreshes the list, selecting an address returns
 * it as the activity result, and back pops or finishes.
 */
package com.solralix.onebaby;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.solralix.onebaby.base.BaseFragmentActivity;
import com.solralix.onebaby.entity.ShippingAddress;
import com.solralix.onebaby.order.AboutFragment;
import com.solralix.onebaby.order.AddAddressFragment;
import com.solralix.onebaby.order.AddressListFragment;
import com.solralix.onebaby.order.OrderConfirmFragment;
import com.solralix.onebaby.order.OrderManagerFragment;
import com.solralix.onebaby.order.ResultListener;
import com.solralix.onebaby.order.WebFragment;

public class UserActivity extends BaseFragmentActivity implements ResultListener {
	/**
	 * Local broadcast action that closeReceiver listens for while the activity exists.
	 */
	public final static String CLOSE_ACTION = "com.solralix.close_action";
	/**
	 * Extra key whose value, one of the *_FRAGMENT constants below, picks the first fragment; the
	 * same constants serve as fragment tags.
	 */
	public final static String FRAGMENT_NAME_EXTRA = "fragment_name";
	public final static String ORDER_MANAGER_FRAGMENT = "order_manager_fragment";
	public final static String ADDRESS_LIST_FRAGMENT = "address_list_fragment";
	public final static String ADD_ADDRESS_FRAGMENT = "add_address_fragment";
	public final static String ABOUT_APP_FRAGMENT = "about_app_fragment";
	public final static String WEB_FRAGMENT = "web_fragment";
	public final static String ORDER_COMMODITY_FRAGMENT = "order_commodity_fragment";
	/**
	 * Action strings that fragments pass to onResult.
	 */
	public final static String BACK_ACTION = "back";
	public final static String ADD_ADDRESS_ACTION = "addAddress";
	public final static String UPDATE_ADDRESS_ACTION = "updateAddress";
	public final static String UPDATE_ADDRESS_LIST_ACTION = "updateAddressList";
	public final static String SELECT_ADDRESS_ACTION = "select_address";
	/**
	 * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver closeReceiver = new UserActivityFinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_layout);
		String fragmentName = getIntent().getStringExtra(FRAGMENT_NAME_EXTRA);

		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// On a fresh start, fragment_name must be present because equals is called on it. A name
		// that matches none of the cases adds no fragment.
		if (savedInstanceState != null) {
			// rebuilt by the system: its fragment is restored and stays the only one
		} else if (fragmentName.equals(ORDER_MANAGER_FRAGMENT)) {
			transaction.add(R.id.user_root_layout,
					OrderManagerFragment.newInstance(), ORDER_MANAGER_FRAGMENT);
			transaction.commit();
		} else if (fragmentName.equals(ADDRESS_LIST_FRAGMENT)) {
			// mode and show_fragment_sign default to 0 when the intent lacks them.
			transaction
					.add(R.id.user_root_layout, AddressListFragment.newInstance(
							getIntent().getIntExtra("mode", 0),getIntent().getIntExtra("show_fragment_sign", 0)),
							ADDRESS_LIST_FRAGMENT);
			transaction.commit();
		} else if (fragmentName.equals(ABOUT_APP_FRAGMENT)) {
			transaction.add(R.id.user_root_layout, AboutFragment.newInstance(),
					ABOUT_APP_FRAGMENT);
			transaction.commit();
		}  else if (fragmentName.equals(WEB_FRAGMENT)) {
			// WebFragment gets the bundle stored under the "bundle" key, as ProtocolClickListener
			// sends it.
			transaction.add(R.id.user_root_layout, 
					WebFragment.newInstance(getIntent().getBundleExtra("bundle")),
					WEB_FRAGMENT);
			transaction.commit();
		} else if (fragmentName.equals(ORDER_COMMODITY_FRAGMENT)) {
			transaction.add(R.id.user_root_layout, 
					OrderConfirmFragment.newInstance(getIntent().getBundleExtra("bundle")),
					ORDER_COMMODITY_FRAGMENT);
			transaction.commit();
		}
		// Registration runs on every creation, including recreation, and pairs with the unregister
		// in onDestroy.
		IntentFilter intentFilter = new IntentFilter(CLOSE_ACTION);
		android.support.v4.content.LocalBroadcastManager.getInstance(OneBabyApplication.instance).registerReceiver(closeReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		android.support.v4.content.LocalBroadcastManager.getInstance(OneBabyApplication.instance).unregisterReceiver(closeReceiver);
	}

	@Override
	public void onResult(String action, Bundle params) {
		// action must be non-null, and an action matching no case does nothing.
		if (action.equals(ADD_ADDRESS_ACTION)) {
			showAddAddress(params);
		} else if (action.equals(UPDATE_ADDRESS_ACTION)) {
			showUpdateAddress(params);
		} else if (action.equals(UPDATE_ADDRESS_LIST_ACTION)) {
			refreshAddressList();
		} else if (action.equals(SELECT_ADDRESS_ACTION)) {
			returnSelectedAddress(params);
		} else if (action.equals(BACK_ACTION)) {
			popBackOrFinish();
		}
	}

	/**
	 * Adding and updating use the same fragment type, tag and back stack name, differing only in
	 * the bundle the caller passes.
	 */
	private void showAddAddress(Bundle bundle) {
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.user_root_layout,
				AddAddressFragment.newInstance(bundle), ADD_ADDRESS_FRAGMENT);
		// The form is added on top rather than replacing anything, so the fragment beneath stays
		// and shows again when the form is popped.
		transaction.addToBackStack(ADD_ADDRESS_FRAGMENT);
		transaction.commit();
	}

	private void showUpdateAddress(Bundle bundle) {
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.user_root_layout,
				AddAddressFragment.newInstance(bundle), ADD_ADDRESS_FRAGMENT);
		transaction.addToBackStack(ADD_ADDRESS_FRAGMENT);
		transaction.commit();
	}

	private void refreshAddressList() {
		android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
		// Pops the address form synchronously first, so the list found by tag is the one beneath
		// it. If no list was ever added, the refresh is skipped.
		fragmentManager.popBackStackImmediate();
		Fragment fragment = fragmentManager
				.findFragmentByTag(ADDRESS_LIST_FRAGMENT);
		if (fragment != null) {
			AddressListFragment addressListFragment = (AddressListFragment) fragment;
			addressListFragment.refresh();
		}
	}

	private void returnSelectedAddress(Bundle bundle) {
		// Reads the chosen address under "address", returns it to the starter with RESULT_OK, then
		// closes.
		ShippingAddress selectAddress=(ShippingAddress) bundle
				.getSerializable("address");
		Intent intent = new Intent();
		intent.putExtra("address", selectAddress);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void popBackOrFinish() {
		// The pop is synchronous, so the count checked next already reflects it. On the root
		// fragment, which was added without a back stack entry, the count is 0 and the activity
		// finishes.
		getSupportFragmentManager().popBackStackImmediate();
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			finish();
		}

	}
}
