/*
 * Shows the signed-in user's shipping addresses in a vertical list, with an add button and an
 * empty view. onCreateView builds the views, wires the click listeners and the adapter over the
 * addresses list, then asks the server for the list. AddressListCallback receives the reply.
 * deleteAddress and setDefaultAddress send their own requests and pass this fragment to their
 * callbacks. showEmptyView and showAddressList switch between the empty view and the list for
 * package code to call. Actions that leave the list go to the host activity through listener.
 * onAttach requires the host to provide it, and onDetach clears it.
 */
package com.solralix.onebaby.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.query.ViewFinder;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.adapter.AddressAdapter;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.entity.ShippingAddress;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.net.response.AddressListRequest;
import com.solralix.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ResultListener} interface
 * to handle interaction events.
 * Use the {@link AddressListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddressListFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView addButton;
    private View emptyView;
    private ViewFinder viewFinder;
    /**
     * mode picks how rows behave (MODE_MANAGE or MODE_PICK). A showFragmentSign above 0 shows the
     * back button, and the value is passed on when going home or adding an address.
     */
    int mode, showFragmentSign;
    AddressAdapter addressAdapter;
    /**
     * Passed to the adapter and read by the row and add listeners, which index into it by adapter
     * position and compare its size against five.
     */
    ArrayList<ShippingAddress> addresses = new ArrayList<ShippingAddress>();
    /**
     * Set only while attached to an activity; null after onDetach.
     */
    ResultListener listener;
    public static final int MODE_MANAGE = 0;
    public static final int MODE_PICK = 1;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AddressListFragment.
     */
    public static AddressListFragment newInstance(int mode, int showFragmentSign) {
        // Both values are set here and kept as the arguments, which onCreate reads back when the
        // system rebuilds the fragment. Without arguments they stay 0, which is MODE_MANAGE with
        // no back button.
        AddressListFragment fragment = new AddressListFragment();
        fragment.mode = mode;
        fragment.showFragmentSign = showFragmentSign;
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("show_fragment_sign", showFragmentSign);
        fragment.setArguments(args);
        return fragment;
    }

    public AddressListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override the fields set by newInstance, so a fragment the system rebuilds
        // through the empty constructor gets back the same mode and sign.
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
            showFragmentSign = getArguments().getInt("show_fragment_sign");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_address_list, null);
        this.viewFinder = new ViewFinder(fragmentView);
        viewFinder.id(R.id.title).text(R.string.address);
        // With the default sign of 0 the back button stays hidden.
        if (showFragmentSign > 0) {
            viewFinder.id(R.id.back).visibility(View.VISIBLE).clicked(new BackToHomeClickListener(this));
        }
        addButton = viewFinder.id(R.id.action_view).getTextView();
        addButton.setVisibility(View.VISIBLE);
        addButton.setText(R.string.add);
        emptyView = viewFinder.id(R.id.empty_view).getView();
        addButton.setOnClickListener(new AddAddressClickListener(this));
        recyclerView = (RecyclerView) viewFinder.id(R.id.address_listview).getView();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 1));
        addressAdapter = new AddressListAdapter(this, addresses, mode);
        recyclerView.setAdapter(addressAdapter);
        // Runs on every onCreateView, so coming back to this view reloads the list from the
        // server.
        loadAddressList();
        return fragmentView;
    }

    /**
     * position indexes addresses and must be in range, or get throws. The request sends uid, token
     * and that address's id as ids, and DeleteAddressCallback is given the position to act on when
     * the reply comes.
     */
    void deleteAddress(int position) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("uid", OneBabyApplication.userProfile.getIdText());
        parameters.put("token", OneBabyApplication.userProfile.getToken());
        parameters.put("ids", String.valueOf(addresses.get(position).getId()));
        viewFinder.ajax(CommonUtils.buildUrl(parameters, "https://api.shop.example/v/address/delete.json"), BaseObjectRequest.class,
                new DeleteAddressCallback(this, position), new DeleteAddressRequest(this));
    }


    /**
     * Takes an address id, not a list position. The id is sent as id with uid and token, and the
     * callback gets the same id.
     */
    void setDefaultAddress(int addressId) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("uid", OneBabyApplication.userProfile.getIdText());
        parameters.put("token", OneBabyApplication.userProfile.getToken());
        parameters.put("id", String.valueOf(addressId));
        viewFinder.ajax(CommonUtils.buildUrl(parameters, "https://api.shop.example/v/address/default.json"), BaseObjectRequest.class,
                new SetReceiveAddressCallback(this, addressId), new SetReceiveAddressRequest(this));
    }


    /**
     * Called from onCreateView and refresh. It sends only uid and token, and AddressListCallback
     * handles the reply.
     */
    private void loadAddressList() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("uid", OneBabyApplication.userProfile.getIdText());
        parameters.put("token", OneBabyApplication.userProfile.getToken());
        viewFinder.ajax(CommonUtils.buildUrl(parameters, "https://api.shop.example/v/address/list.json"), AddressListRequest.class,
                new AddressListCallback(this), new AddressListRequest());

    }

    /**
     * These two touch views, so onCreateView must have run before either is called.
     */
    final void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    final void showAddressList() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * The host must implement ResultListener; otherwise attaching fails with a ClassCastException
     * that names the activity.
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
     * Reloads the list from the server with the same request onCreateView uses.
     */
    public void refresh() {
        loadAddressList();
    }
}
