/*
 * Flattens brands grouped by key into one list for a single-column view, in the fixed order of
 * charsArray, and remembers where each present group starts. The constructor marks the first item
 * of each group with its key so the row view can draw a section header. getKeySet and getNumOfPos
 * let a caller map a section index to the flat position of its first brand.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.BrandsItem;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.views.BrandItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandAllAdapter extends BaseAdapter {
	/**
	 * Only these keys are read from the map; any other key is ignored.
	 */
	String[] charsArray = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };

	Context context = null;
	List<Integer> numList = new ArrayList<Integer>();
	ArrayList<String> keyList = new ArrayList<String>();
	List<BrandsItem> itemsAll = new ArrayList<BrandsItem>();
	WebApi lib = null;

	public BrandAllAdapter(Context context,
			HashMap<String, List<BrandsItem>> hash) {
		this.context = context;
		lib = new WebApi();
		int keyPos = 0;
		for (int i = 0; i < charsArray.length; i++) {
			// Each group present must be non-empty, since its first item is fetched below; the
			// caller's items are modified in place.
			List<BrandsItem> list = (List<BrandsItem>) hash.get(charsArray[i]);
			if (list != null) {
				keyList.add(charsArray[i]);
				// Records the flat start offset: with 3 items under the first key and 2 under "A",
				// numList becomes [0, 3] and keyList holds both keys.
				numList.add(keyPos);
				if (i == 0) {
					keyPos = keyPos + list.size();
				} else {
					keyPos = keyPos + list.size();
				}
				// first item of each group carries the section header
				list.get(0).hasHead = true;
				list.get(0).head = charsArray[i];
				itemsAll.addAll(list);
			}
		}
	}

	@Override
	public int getCount() {

		return itemsAll.size();
	}

	@Override
	public BrandsItem getItem(int position) {
		return itemsAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if (view == null) {
			view = BrandItemView.inflate(context, R.layout.brand_item, null);
			((BrandItemView) view).setShow(itemsAll.get(pos), lib);
		} else {
			((BrandItemView) view).setShow(itemsAll.get(pos), lib);
		}
		return view;

	}

	public class BrandItems {
		public String head = "";
		public boolean hasHead = false;
		public BrandsItem data1 = null;
		public BrandsItem data2 = null;

		public BrandItems(BrandsItem item1, BrandsItem item2, boolean hasHead,
				String head) {
			this.data1 = item1;
			this.data2 = item2;
			this.hasHead = hasHead;
			this.head = head;
		}
	}

	private BrandsItem getItemView(int pos, int index, List<BrandsItem> list) {
		int postion = pos * 2 + index;
		if (list.size() <= postion) {
			return null;
		}
		return list.get(postion);
	}

	private List<BrandItems> getBrandItems(String head, List<BrandsItem> list) {
		List<BrandItems> itemsList = new ArrayList<BrandItems>();
		// Pairs a group's brands two per entry, flagging only the first entry with the header; 3
		// brands give 2 entries, the last with a null second item.
		int lenght = (list.size() + 1) / 2;
		for (int i = 0; i < lenght; i++) {
			boolean first = false;
			if (i == 0)
				first = true;
			BrandItems items = new BrandItems(getItemView(i, 0, list),
					getItemView(i, 1, list), first, head);
			itemsList.add(items);

		}
		return itemsList;
	}

	public ArrayList<String> getKeySet() {
		return keyList;
	}

	public int getNumOfPos(int pos) {
		// Takes an index into getKeySet, not a letter.
		return numList.get(pos);
	}

}
