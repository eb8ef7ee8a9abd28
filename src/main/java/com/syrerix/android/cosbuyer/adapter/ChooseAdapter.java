/*
 * Shows one ChooseView per key of the given map, building each view the first time its row is
 * requested and reusing it afterwards, and forwards choice clicks to the listener set on the
 * adapter.
 */
package com.syrerix.android.cosbuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Choose;
import com.syrerix.android.cosbuyer.listener.OnChooseClickListener;
import com.syrerix.android.cosbuyer.views.ChooseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ChooseAdapter extends BaseAdapter {
	HashMap<String, List<Choose>> hashMap = null;
	HashMap<String, ChooseView> hashView = new HashMap<String, ChooseView>();
	List<String> nameList = new ArrayList<String>();
	Context context = null;
	OnChooseClickListener listener = null;

	public ChooseAdapter(Context context, HashMap<String, List<Choose>> hashmap) {
		this.context = context;
		hashMap = hashmap;
		initData();
	}

	@Override
	public int getCount() {
		return nameList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		String chooseType = nameList.get(index);
		// The convertView argument is ignored; each key keeps its own view in hashView, so the
		// same view object is returned for that key every time.
		if (!hashView.containsKey(chooseType)) {
			ChooseView chooseView = ChooseView.inflate(context,
					R.layout.chooseview);
			List<Choose> list_c = null;
			// Only the "brandList" row gets the "brandListMore" entries as its second list; other
			// rows get null.
			if (chooseType.equals("brandList")) {
				if (hashMap.get("brandListMore") != null) {
					list_c = hashMap.get("brandListMore");
				}
			}
			chooseView.setData(hashMap.get(chooseType), list_c,
					new ArrayList<String>());
			chooseView.showView();
			chooseView.setOnChooseClickListner(new OnChooseClickListener() {

				@Override
				public void OnChooseClick(Choose choose, boolean checked) {
					// The field is read at click time, so a listener set after the view was built
					// still receives clicks.
					if (listener != null) {
						listener.OnChooseClick(choose, checked);
					}
					
				}
			});
			hashView.put(chooseType, chooseView);
		}
		return (ChooseView) hashView.get(chooseType);

	}

	private void initData() {
		Set<String> set = hashMap.keySet();

		// Row order follows the HashMap's iteration order; "brandListMore" gets no row of its own
		// since it is shown inside "brandList".
		for (String s : set) {
			if(s.equals("brandListMore"))
				continue;
			nameList.add(s);
		}
	}

	public void setOnChooseClickListener(OnChooseClickListener listener) {
		this.listener = listener;
	}

}
