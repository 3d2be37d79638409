/*
 * Shows a form for adding a new shipping address, or for editing the one passed in the arguments,
 * and sends it to the address service. newInstance and onCreate read the address and the
 * back-button flag. onCreateView sets up the title, save and back actions, then initViews binds
 * the inputs and fills them when editing. A region string returned with REQUEST_REGION lands in
 * onActivityResult. submit checks each field in turn, builds the query with the user's uid and
 * token, and requests the add or update URL through viewFinder while a progress dialog shows.
 */
package com.solralix.onebaby.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.query.ViewFinder;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.DialogUtils;
import com.solralix.onebaby.net.BaseObjectRequest;

import java.util.HashMap;

/**
 * Use the {@link AddAddressFragment#newInstance} factory method to create an
 * instance of this fragment.
 *
 */
public class AddAddressFragment extends Fragment {

	EditText receiverInput;
	private EditText phoneInput;
	private EditText locationInput;
	private EditText nameInput;
	private EditText telInput;
	private EditText detailInput;

	private TextView regionView;
	private CheckBox defaultCheck;

	/**
	 * The host activity, set in onAttach and cleared in onDetach. The host must implement
	 * ResultListener.
	 */
	ResultListener listener;
	ViewFinder viewFinder;
	private com.solralix.onebaby.entity.ShippingAddress address;
	/**
	 * Any value above zero shows the back action in onCreateView. Zero, the default when the key
	 * is absent, hides it.
	 */
	int showFragmentSign;

	public static final int REQUEST_REGION = 1005;
	/**
	 * A new dialog is created on each submit that passes the checks.
	 */
	ProgressDialog progressDialog;

	/**
	 * Returns an empty form when args is null. Otherwise it reads the optional "address" to edit
	 * and "show_fragment_sign".
	 */
	public static AddAddressFragment newInstance(Bundle args) {
		AddAddressFragment fragment = new AddAddressFragment();
		if (args != null) {
			fragment.address = (com.solralix.onebaby.entity.ShippingAddress) args
					.getSerializable("address");
			fragment.showFragmentSign = args.getInt("show_fragment_sign", 0);
			// Kept as the arguments too, so onCreate reads both back when the system rebuilds
			// the fragment through the empty constructor.
			fragment.setArguments(args);
		}
		return fragment;
	}

	public AddAddressFragment() {
	}

	/**
	 * Reads the same two keys again, so a fragment recreated with saved arguments keeps its edit
	 * mode and back flag.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			address = (com.solralix.onebaby.entity.ShippingAddress) getArguments().getSerializable("address");
			showFragmentSign = getArguments().getInt("show_fragment_sign", 0);
		}
	}

	/**
	 * The title depends on address. A non-null address means editing, and null means adding.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_add_address, container,
				false);
		viewFinder = new ViewFinder(view);
		if (address != null) {
			viewFinder.id(com.solralix.onebaby.R.id.title).text(com.solralix.onebaby.R.string.edit_address);
		}else {
			viewFinder.id(com.solralix.onebaby.R.id.title).text(com.solralix.onebaby.R.string.add_address);	
		}
		// Save is always shown, and its ConfirmClickListener holds this fragment.
		viewFinder.id(com.solralix.onebaby.R.id.action_view)
		.text(com.solralix.onebaby.R.string.save).visibility(View.VISIBLE)
		.clicked(new ConfirmClickListener(this));
		if (showFragmentSign > 0) {
			viewFinder.id(com.solralix.onebaby.R.id.back).visibility(View.VISIBLE).clicked(new ReturnHomeClickListener(this));
		}
		initViews();
		// A click listener on the root view, so taps on the blank area go to EmptyClickListener.
		view.setOnClickListener(new EmptyClickListener(this));
		return view;
	}



	/**
	 * The fields are looked up by id in the inflated layout. The region view gets its click
	 * listener here, and the form is filled only when editing.
	 */
	private void initViews() {
		receiverInput = viewFinder.id(com.solralix.onebaby.R.id.username).getEditText();
		// The receiver field is handed to FocusInputRunnable after 500 ms rather than at once.
		receiverInput.postDelayed(new FocusInputRunnable(this), 500);
		phoneInput = viewFinder.id(com.solralix.onebaby.R.id.telnum).getEditText();
		locationInput = viewFinder.id(com.solralix.onebaby.R.id.address_detail).getEditText();
		defaultCheck = viewFinder.id(com.solralix.onebaby.R.id.address_default).getCheckBox();
		regionView = viewFinder.id(com.solralix.onebaby.R.id.address_area).getTextView();
		regionView.setOnClickListener(new RegionClickListener(this));
		
		if (address != null) {
			fillForm();
		}
	}

	/**
	 * The region is joined as "province,city", with ",county" added only when county is non-empty,
	 * so submit can split it back into two or three parts.
	 */
	private void fillForm() {
		receiverInput.setText(address.getName());
		phoneInput.setText(address.getMobile());
		if (TextUtils.isEmpty(address.getCounty())) {
			regionView.setText(address.getProvince() + "," + address.getCity());
		}else {
			regionView.setText(address.getProvince() + "," + address.getCity() + "," + address.getCounty());
		}
		locationInput.setText(address.getLocation());
		// Any non-zero address type ticks the default box, and submit sends "1" or "0" back.
		defaultCheck.setChecked(address.getType() != 0);
	}

	/**
	 * Each check stops at the first failure with a toast, in this order: receiver, phone, region,
	 * location. Only when all pass is a request sent.
	 */
	final void submit() {
		if (TextUtils.isEmpty(receiverInput.getText().toString())) {
			Toast.makeText(OneBabyApplication.instance, R.string.name_tip, Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(phoneInput.getText().toString()) || phoneInput.getText().length() != 11) {
			Toast.makeText(OneBabyApplication.instance, R.string.telnum_empty, Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(regionView.getText().toString())) {
			Toast.makeText(OneBabyApplication.instance, R.string.region_tip,Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(locationInput.getText().toString())) {
			Toast.makeText(OneBabyApplication.instance, R.string.address_tip,Toast.LENGTH_SHORT).show();
		}else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", OneBabyApplication.userProfile.getUid());
			params.put("token", OneBabyApplication.userProfile.getToken());
			params.put("name", receiverInput.getText().toString());
			params.put("mobile", phoneInput.getText().toString());
			// Splits on commas. "A,B" sends county as "" and "A,B,C" sends all three. Any other
			// count sends no province, city or county keys.
			String[] region = regionView.getText().toString().split(",");
			if (region != null) {
				if (region.length == 2) {
					params.put("province", region[0]);
					params.put("city", region[1]);
					params.put("county", "");
				}else if (region.length == 3) {
					params.put("province", region[0]);
					params.put("city", region[1]);
					params.put("county", region[2]);
				}
			}
			params.put("location", locationInput.getText().toString());
			if (defaultCheck.isChecked()) {
				params.put("type", "1");
			}else {
				params.put("type", "0");
			}
			String url = null;
			// With no address a new record is added. When editing, the existing id is sent to the
			// update URL.
			if (address == null) {
				url = CommonUtils.buildUrl(params, "https://api.shop.example/v/address/add.json");
			}else {
				params.put("id", String.valueOf(address.getId()));
				url = CommonUtils.buildUrl(params, "https://api.shop.example/v/address/update.json");
			}
			
			progressDialog = DialogUtils.createProgressDialog(getActivity(), OneBabyApplication.instance
					.getResources().getString(
							com.solralix.onebaby.R.string.prompt),
					OneBabyApplication.appResources.getString(R.string.submitting));
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			// The save view is disabled before the request starts, so it cannot be tapped again
			// while this request runs.
			viewFinder.id(com.solralix.onebaby.R.id.action_view).enabled(false);
			// The response goes to SaveAddressCallback, and both helper objects hold this
			// fragment.
			viewFinder.ajax(url, BaseObjectRequest.class, new SaveAddressCallback(this), new SaveAddressRequest(this));
		}
	}


	

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Throws ClassCastException when the activity does not implement ResultListener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (ResultListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * Checks that the name field is not empty.
	 */
	private boolean validateName() {
		if (TextUtils.isEmpty(nameInput.getText().toString())) {
			Toast.makeText(OneBabyApplication.instance, "name is null", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * Checks that the phone field holds at least 11 characters.
	 */
	private boolean validateTel() {
		String telString = telInput.getText().toString();
		if (TextUtils.isEmpty(telInput.getText().toString())) {
			Toast.makeText(OneBabyApplication.instance, "tel is validate",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (telString.length() < 11) {
			Toast.makeText(OneBabyApplication.instance, "tel is validate",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Checks that the address detail field is not empty.
	 */
	private boolean validateDetail() {
		if (TextUtils.isEmpty(detailInput.getText().toString())) {
			Toast.makeText(OneBabyApplication.instance,
					"addressDetail is validate", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Only a RESULT_OK reply to REQUEST_REGION replaces the region text, using the "region" extra.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REGION) {
			if (resultCode == Activity.RESULT_OK) {
				regionView.setText(data.getStringExtra("region"));
			}
		}
	}

	/**
	 * Hides the soft keyboard for the window that holds the given view.
	 */
	public void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) OneBabyApplication.instance
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
