/*
 * Fills the confirmation screen from the preorder reply. It stores the product and the order on
 * the fragment, loads a cropped picture, labels the properties, and builds one ExpandablePanel per
 * property value in the color and size layouts. A property with exactly one value is preselected
 * and its flag set, so commitOrder can send it without a tap; with several values the panels start
 * unselected, each with its own click listener. A null reply only shows a network toast.
 */
package com.solralix.onebaby.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.net.response.GoodsOrderRequest;
import com.solralix.view.ExpandablePanel;

class OrderDetailResponseHandler extends com.androidquery.callback.AjaxCallback<GoodsOrderRequest>{

	final OrderConfirmFragment fragment;
	OrderDetailResponseHandler(OrderConfirmFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void callback(String url, GoodsOrderRequest response,com.androidquery.callback.AjaxStatus status) {
		if (response != null) {
			// Both fields are overwritten even when null, so a reply without goods leaves
			// commodity null and commitOrder refuses to send.
			fragment.commodity = response.getGoods();
            fragment.orderInfo = response.getOrder();
			if (fragment.commodity != null) {
				String largeUrl = fragment.commodity.getIcon();
				// Asks for a square thumbnail half the screen width on each side; on a
				// 1080-pixel-wide screen that is 540 by 540.
				String thumbUrl = CommonUtils.buildCroppedPictureUrl(largeUrl, OneBabyApplication.screenWidth/2, OneBabyApplication.screenWidth/2, 1, ".jpg");
				// No picture is loaded when the thumbnail URL could not be built.
				if (thumbUrl != null) {
					com.squareup.picasso.Picasso.with(OneBabyApplication.instance).load(thumbUrl).into(fragment.pictureView);
				}
				fragment.commodityNameView.setText(fragment.commodity.getShortName());
				// The property name only controls its label; whether panels appear depends on the
				// value list.
				if (!TextUtils.isEmpty(fragment.commodity.getPropertyName1())) {
					fragment.colorView.setText(fragment.commodity.getPropertyName1());
					fragment.colorView.setVisibility(View.VISIBLE);
				}else {
					fragment.colorView.setVisibility(View.GONE);
				}

                //是否显示竖线
                if (fragment.commodity.getPropertyValues1().size() > 0 && fragment.commodity.getPropertyValues2().size() > 0) {
                    fragment.viewFinder.id(R.id.color_line).visibility(View.VISIBLE);
                } else {
                    fragment.viewFinder.id(R.id.color_line).visibility(View.GONE);
                }

                //颜色
                if(fragment.commodity.getPropertyValues1().size() > 0){
                    fragment.colorsLayout.setVisibility(View.VISIBLE);
	                // A single value is preselected and gets no click listener, so it cannot be
	                // toggled off.
	                if (fragment.commodity.getPropertyValues1().size() == 1) {
	                	 ExpandablePanel panel = new ExpandablePanel(OneBabyApplication.instance);
	                     panel.setText(fragment.commodity.getPropertyValues1().get(0));
	                     panel.select();
	                     fragment.colorSelected = true;
	                     fragment.colorsLayout.addView(panel);
	                     
					}else {
	                    for (int i = 0; i < fragment.commodity.getPropertyValues1().size(); i++) {
	                        ExpandablePanel panel = new ExpandablePanel(OneBabyApplication.instance);
	                        panel.setText(fragment.commodity.getPropertyValues1().get(i));
	                        panel.unselect();
	                        panel.setOnClickListener(new ColorClickListener(this,panel));
	                        fragment.colorsLayout.addView(panel);
	                    }
					}
                }else {
                    fragment.colorsLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(fragment.commodity.getPropertyName2())) {
                    fragment.sizeView.setText(fragment.commodity.getPropertyName2());
                    fragment.sizeView.setVisibility(View.VISIBLE);
                }else {
                    fragment.sizeView.setVisibility(View.GONE);
                }
                
                //尺寸
                if (fragment.commodity.getPropertyValues2().size() > 0) {
                    fragment.sizesLayout.setVisibility(View.VISIBLE);
                    if (fragment.commodity.getPropertyValues2().size() == 1) {
                        ExpandablePanel panel = new ExpandablePanel(OneBabyApplication.instance);
                        panel.setText(fragment.commodity.getPropertyValues2().get(0));
                        panel.select();
                        fragment.sizeSelected = true;
                        fragment.sizesLayout.addView(panel);
                        
					}else {
						 for (int i = 0; i < fragment.commodity.getPropertyValues2().size(); i++) {
		                        ExpandablePanel panel = new ExpandablePanel(OneBabyApplication.instance);
		                        panel.setText(fragment.commodity.getPropertyValues2().get(i));
		                        panel.unselect();
		                        panel.setOnClickListener(new SizeClickListener(this,panel));
		                        fragment.sizesLayout.addView(panel);
		                    }
					}
                }else {
                    fragment.sizesLayout.setVisibility(View.GONE);
                }
			}
		}else {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}
}
