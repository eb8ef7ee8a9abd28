package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Cart;
import com.syrerix.android.cosbuyer.views.CartItemView;

import java.util.HashMap;
import java.util.List;

/**
 * The user's coupons, one CartItemView (cart_item) per card. Each card is built once and kept,
 * since CartItemView fills its texts and starts its countdown only once.
 */
public class CartAdapter extends BaseAdapter {

	Context context = null;
	List<Cart> list = null;
	HashMap<Integer, CartItemView> viewHash = new HashMap<Integer, CartItemView>();

	public CartAdapter(Context context, List<Cart> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Cart getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		CartItemView cartView = viewHash.get(index);
		if (cartView == null) {
			cartView = CartItemView.inflate(context, R.layout.cart_item);
			cartView.setShow(list.get(index));
			viewHash.put(index, cartView);
		}
		return cartView;
	}

}
