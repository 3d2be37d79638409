/*
 * Order confirmation screen: it loads the preorder details for orderId and lets the user pick
 * property values and a shipping address before committing the order. onCreateView binds the views
 * and sends the preorder request, whose handler fills commodity, orderInfo and the color and size
 * panels. onResume fetches the first saved address each time the screen comes back, and an address
 * picked from the address list arrives through onActivityResult; both paths end in showAddress.
 * commitOrder reads the shared commodity, address, selection flags and chosen panels, so it can
 * only send after those callbacks have run.
 */
package com.solralix.onebaby.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.entity.GoodsDetail;
import com.solralix.onebaby.entity.Order;
import com.solralix.onebaby.entity.ShippingAddress;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.net.response.AddressListRequest;
import com.solralix.onebaby.net.response.GoodsOrderRequest;
import com.solralix.view.ExpandablePanel;
import com.solralix.view.FlowLayout;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class OrderConfirmFragment extends Fragment{

    /**
     * Bundle key for the order id, which the preorder request sends as its id parameter.
     */
    public static final String EXTRA_ORDER_ID = "orderId";

    /**
     * Created in onCreateView; the request methods and listeners all go through it, so none of
     * them can run before the view exists.
     */
    com.query.ViewFinder viewFinder;
    /**
     * Copied from the show_fragment_sign extra. Above zero it shows the back button, and it is
     * passed on to HomeActivity and to the address list.
     */
    int showFragmentSign;

    ImageView pictureView;
    TextView commodityNameView;
    TextView colorView;
    TextView sizeView;
    TextView commodityAddressView;
    FlowLayout colorsLayout;
    FlowLayout sizesLayout;
    String orderId;
    /**
     * Set only by showAddress; commitOrder refuses to send while it is null.
     */
    ShippingAddress address;
    private View backView;
    private TextView receiverNameView;
    private TextView receiverTelView;
    private TextView receiverAddressView;
    private LinearLayout addressLayout;

    private String logTag = "CommitOrder";
    Order orderInfo;
    GoodsDetail commodity;
    /**
     * OrderDetailResponseHandler sets these to true when a property has exactly one value;
     * commitOrder requires the flag whenever that property has any values.
     */
    boolean colorSelected;
    boolean sizeSelected;

    /**
     * 选择地址
     */
    public static final int REQUEST_CODE_ADDRESS = 1875;

    /**
     * The Bundle constructor already copies both values, and this method reads them again before
     * storing the bundle as the arguments. A null bundle is dereferenced by that constructor
     * first, so callers must pass a bundle.
     */
    public static OrderConfirmFragment newInstance(Bundle bundle) {
        OrderConfirmFragment orderCommodityFragment = new OrderConfirmFragment(bundle); 
        if (bundle !=null) {
            orderCommodityFragment.orderId = bundle.getString(EXTRA_ORDER_ID);
            orderCommodityFragment.showFragmentSign = bundle.getInt("show_fragment_sign", 0);
            // Kept as the arguments too, so onCreate reads both back when the system rebuilds
            // the fragment through the empty constructor.
            orderCommodityFragment.setArguments(bundle);
        }

        return orderCommodityFragment;
    }
    
    /**
     * Used when the framework recreates the fragment; onCreate then restores the fields from the
     * arguments.
     */
    public OrderConfirmFragment(){

    }

    public OrderConfirmFragment(Bundle bundle) {
        orderId = bundle.getString(EXTRA_ORDER_ID);
        showFragmentSign = bundle.getInt("show_fragment_sign", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values from the arguments replace whatever the constructor set, so both creation paths
        // end with the same fields.
        if (getArguments() != null) {
            orderId = getArguments().getString(EXTRA_ORDER_ID);
            showFragmentSign = getArguments().getInt("show_fragment_sign", 0);
        }
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout file's root are not resolved
        // against a container.
        View rootView = inflater.inflate(R.layout.order_commodity_fragment, null);
        viewFinder = new com.query.ViewFinder(rootView);
        // Unless the sign is positive, the back button keeps the visibility set in the layout.
        if (showFragmentSign > 0) {
        	viewFinder.id(R.id.back).visibility(View.VISIBLE).clicked(new BackClickListener(this));
		}
        bindViews();
        // Without network the preorder is never requested, so commodity stays null and commitOrder
        // shows the get-orders-failed toast.
        if (NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
            requestPreorder();
        } else {
            Toast.makeText(OneBabyApplication.instance, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The address request is sent again on every resume, including after returning from the
        // address list.
        loadDefaultAddress();
    }
    
    
    /**
     * Sends uid, token and orderId as URL parameters; OrderDetailResponseHandler receives the
     * reply and fills the product views and property panels.
     */
    private void requestPreorder() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", OneBabyApplication.userProfile.getUid());
        params.put("token", OneBabyApplication.userProfile.getToken());
        params.put("id", orderId);
        String url = CommonUtils.buildUrl(params, "https://api.mall.example/v/order/preorder.json");
        viewFinder.ajax(url, GoodsOrderRequest.class, new OrderDetailResponseHandler(this), new GoodsOrderRequest());
    }

    private void bindViews() {
        /*设置标题*/
        backView = viewFinder.id(R.id.back).getView();
        viewFinder.id(R.id.title).getTextView().setText(OneBabyApplication.appResources.getString(R.string.confirm_order));
        pictureView = viewFinder.id(R.id.iv_order_commodity_picture).getImageView();
        commodityNameView = viewFinder.id(R.id.tv_commodity_name).getTextView();
        commodityAddressView = viewFinder.id(R.id.tv_order_commodity_address).getTextView();

        receiverNameView = viewFinder.id(R.id.tv_order_commodity_name).getTextView();
        receiverTelView = viewFinder.id(R.id.tv_order_commodity_tel).getTextView();
        receiverAddressView = viewFinder.id(R.id.tv_order_address).getTextView();

        colorView = viewFinder.id(R.id.tv_order_commodity_color).getTextView();
        sizeView = viewFinder.id(R.id.tv_order_commodity_size).getTextView();
        addressLayout = (LinearLayout) viewFinder.id(R.id.address_value_layout).getView();
        viewFinder.id(R.id.tv_order_commodity_buy).getTextView().setOnClickListener(new CommitOrderClickListener(this));

        colorsLayout = (FlowLayout) viewFinder.id(R.id.grad_colors).getView();
        sizesLayout = (FlowLayout) viewFinder.id(R.id.grad_size).getView();
    }

    /**
     * The checks run in order: missing product, missing address, then a property that has values
     * but no selection. Each failure shows a toast and sends nothing. For example, a product with
     * two colors and no size values needs colorSelected, then sends the chosen color and an empty
     * propertyvalue2.
     */
    final void commitOrder(){
        if (commodity == null) {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.get_orders_failed), Toast.LENGTH_SHORT).show();
        }else if (address == null) {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.get_address_failed), Toast.LENGTH_SHORT).show();
        }else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", OneBabyApplication.userProfile.getUid());
            params.put("token", OneBabyApplication.userProfile.getToken());
            if (commodity.getPropertyValues1().size()>0) {
                if (colorSelected) {
                    params.put("propertyname1", commodity.getPropertyName1());
                    // Takes the first chosen panel; if the flag is set but no panel is chosen,
                    // propertyvalue1 is left out of the request.
                    for (int i = 0; i < colorsLayout.getChildCount(); i++) {
                        ExpandablePanel panel = (ExpandablePanel) colorsLayout.getChildAt(i);
                        if (panel.isChosen()) {
                            params.put("propertyvalue1", panel.getText());
                            break;
                        }
                    }
                }else {
                    Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.select_configs), Toast.LENGTH_SHORT).show();
                    return;
                }
            }else {
                // A property with no values still sends its name with an empty value, so both
                // property-value keys are always present.
                params.put("propertyname1", commodity.getPropertyName1());
                params.put("propertyvalue1", "");
            }
            if (commodity.getPropertyValues2().size()>0) {
                if (sizeSelected) {
                    params.put("propertyname2", commodity.getPropertyName2());
                    for (int i = 0; i < sizesLayout.getChildCount(); i++) {
                        ExpandablePanel panel = (ExpandablePanel) sizesLayout.getChildAt(i);
                        if (panel.isChosen()) {
                            params.put("propertyvalue2", panel.getText());
                            break;
                        }
                    }
                }else {
                    Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.select_configs), Toast.LENGTH_SHORT).show();
                    return;
                }
            }else {
                params.put("propertyname2", commodity.getPropertyName2());
                params.put("propertyvalue2", "");
            }
            // orderInfo is null when the preorder reply had no order, and gsid is then left out.
            params.put("addressid", String.valueOf(address.getId()));
            if (orderInfo!=null) {
                params.put("gsid", String.valueOf(orderInfo.getGoodsSnapshotId()));
            }
            if (commodity != null) {
                params.put("goodsId", String.valueOf(commodity.getId()));
            }
            String url = CommonUtils.buildUrl(params, "https://api.mall.example/v/order/commitorder.json");
            // OrderCommitCallback receives the reply.
            viewFinder.ajax(url, BaseObjectRequest.class, new OrderCommitCallback(this), new OrderCommitRequest(this));
        }

    }

    /**
     * Asks for page 1 with a page size of 1, so at most the first address in the list comes back;
     * DefaultAddressCallback handles it.
     */
    private void loadDefaultAddress() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", OneBabyApplication.userProfile.getUid());
        params.put("token", OneBabyApplication.userProfile.getToken());
        params.put("pageno", "1");
        params.put("pagesize", "1");
        String url = CommonUtils.buildUrl(params, "https://api.mall.example/v/address/list.json");
        viewFinder.ajax(url, AddressListRequest.class, new DefaultAddressCallback(this), new AddressListRequest());
    }

    /**
     * Opens the address list in pick mode; the chosen address comes back through onActivityResult
     * under REQUEST_CODE_ADDRESS.
     */
    final void openAddressList(){
        Intent intent = new Intent(this.getActivity(), UserActivity.class);
        intent.putExtra("fragment_name", "address_list_fragment");
        intent.putExtra("mode", AddressListFragment.MODE_PICK);
        intent.putExtra("show_fragment_sign", showFragmentSign);
        this.startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    /**
     * Stores the address for commitOrder before showing it, so the address on screen is the one
     * that gets sent. Province, city and county are joined with no separator, and an ideographic
     * space U+3000 comes before the location.
     */
    void showAddress(ShippingAddress shippingAddress) {
        this.address = shippingAddress;
        addressLayout.setVisibility(View.VISIBLE);
        receiverNameView.setText(OneBabyApplication.appResources.getString(R.string.name)+shippingAddress.getName());
        receiverTelView.setText(OneBabyApplication.appResources.getString(R.string.tel_symbol)+shippingAddress.getMobile());
        receiverAddressView.setText(shippingAddress.getProvince() + shippingAddress.getCity() + shippingAddress.getCounty() + "\u3000" +shippingAddress.getLocation());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for RESULT_OK, and its address extra must be a ShippingAddress.
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK) {
            //刷新地址
            showAddress((ShippingAddress) data.getSerializableExtra("address"));
        }
    }


}
