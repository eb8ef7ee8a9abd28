/*
 * Builds the price comparison section: a featured site row in splView and a collapsible list of
 * other-site rows in listView, each a CompareItemView. setShow must run after inflation, because
 * onFinishInflate binds the containers and builds the fade-and-slide layout animations that
 * setShow reuses. setOnListClick and setOnSplClick route add-button taps to the caller, the first
 * by row index. Tapping the header shows or hides the list and plays the down or up animation on
 * its image.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.CXArea;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.SiteDiff;
import com.syrerix.android.cosbuyer.listener.OnDownClickListener;
import com.syrerix.android.cosbuyer.util.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 比价折扣
 * 
 */
public class ComparePriceView extends LinearLayout {
	
	private RelativeLayout otheritem = null;
	private LinearLayout listView = null;
	LinearLayout splView = null;
	RelativeLayout otherHead = null;
	private Context context = null;

	/**
	 * Featured row; it is created only when setShow receives both a site and its ComInfo, and
	 * setOnSplClick depends on it existing.
	 */
	CompareItemView itemViewSpl = null;
	
	/**
	 * Receives the list position of a tapped add button; it is read at click time, so it can be
	 * set before or after setShow.
	 */
	OnDownClickListener<Integer> listener = null;
	OnDownClickListener<Integer> listenerSpl = null;
	
	LayoutAnimationController controller = null;
	LayoutAnimationController controller1 = null;
	
	ImageView img = null;
	
	Animation animationDown = null;
	Animation animationUp = null;

	CompareItemView itemView1 = null;
	
	public ComparePriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public static ComparePriceView inflate(Context context,int skinId){
		return (ComparePriceView) inflate(context, skinId, null);
	}
	
	/**
	 * Rows are appended without clearing listView, so a second call adds a second set of rows.
	 */
	public void setShow(String name,SiteDiff splSite,final ComInfo splCom,final HashMap<String, ComInfo> hash,List<SiteDiff> diffList){
		
		// setFillAfter keeps the header image in the end state of whichever animation ran last.
		animationDown = AnimationUtils.loadAnimation(context, R.anim.img);
		animationDown.setFillAfter(true);
		animationUp = AnimationUtils.loadAnimation(context, R.anim.img_up);
		animationUp.setFillAfter(true);
		
		LogUtil.i("compare", "diff list size : "+diffList.size());
		for(int i=0;i<diffList.size();i++){
			final int pos = i;
			final String siteId = diffList.get(i).siteId;
			// hash is looked up by the row's siteId; a missing entry gives null, and
			// CompareItemView.setShow then leaves that row unfilled.
			CompareItemView itemView = CompareItemView.inflate(context, R.layout.compare_item);
			if(pos == 0){
				itemView1 = itemView;
			}
			itemView.setShow(diffList.get(i), hash.get(siteId));
			itemView.setOnAddButtonClick(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reports the row's index in diffList, e.g. the third row reports 2; listener
					// must be set before the tap.
					listener.DownClick(new Integer(pos));
				}
			});
			listView.addView(itemView);
		}
		// With no other sites the header is hidden, so the list cannot be toggled.
		if(diffList.size() == 0){
			otherHead.setVisibility(RelativeLayout.GONE);
		}
		
		otherHead.setOnClickListener(new View.OnClickListener() {
			// Per-listener flag that starts as collapsed: the first tap expands the list and the
			// next tap collapses it.
			boolean show = false;
			public void onClick(View v) {
				if(show){
					img.startAnimation(animationUp);
					listView.setVisibility(View.GONE);
				} else {
					listView.setLayoutAnimation(controller);
					listView.setVisibility(View.VISIBLE);
					ComparePriceView.this.invalidate();
					img.startAnimation(animationDown);
				}
				show = !show;
			};
		});
		

		// Without a featured site, the header is hidden and the other-site list is shown expanded
		// at once.
		if(splSite != null && splCom != null){
			itemViewSpl = CompareItemView.inflate(context, R.layout.compare_item);
			itemViewSpl.setShow(splSite, splCom);
			splView.addView(itemViewSpl);
		} else {
			
			LogUtil.i("compare", itemView1 + "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<,");
			otherHead.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			
		}
	}
	
	public void setOnListClick(OnDownClickListener<Integer> listener){
		this.listener = listener;
	}

	/**
	 * Binds straight to the featured row's add button; it does nothing if setShow has not created
	 * that row, so it must be called after setShow.
	 */
	public void setOnSplClick(OnClickListener listner){
		if(itemViewSpl != null)
		itemViewSpl.findViewById(R.id.add).setOnClickListener(listner);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		img = (ImageView) this.findViewById(R.id.img);
		otherHead = (RelativeLayout) this.findViewById(R.id.otheritem);
		splView = (LinearLayout) this.findViewById(R.id.splView);
		listView = (LinearLayout) this.findViewById(R.id.listview);
		
		// set fades in while sliding down from one own-height above, and set1 fades in while
		// sliding in from one own-width to the right. Each part lasts 200 ms, and a delay of 0.5
		// starts each child 100 ms after the one before, so child 3 starts at 300 ms.
		AnimationSet set = new AnimationSet(true);
		AnimationSet set1 = new AnimationSet(true);
	    Animation animation = new AlphaAnimation(0.0f, 1.0f);
	    animation.setDuration(200);
	    set.addAnimation(animation);
	    set1.addAnimation(animation);
	    animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f);
	    animation.setDuration(200);
	    set.addAnimation(animation);
	    animation = new TranslateAnimation(
	    		Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 0.0f,
	    		Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f);
	    animation.setDuration(200);
	    set1.addAnimation(animation);
	    controller = new LayoutAnimationController(set, 0.5f);
	    controller1 = new LayoutAnimationController(set1,0.5f);
		this.setLayoutAnimation(controller);
		listView.setLayoutAnimation(controller);
	}
	
	
	private class InitialDataLoader extends AsyncTask<HashMap<String,String>,Integer,List<CXArea>>{
		@Override
		protected void onPreExecute() {
		}

		protected List<CXArea> doInBackground(HashMap<String,String>... params) {
			return null;
		}

		@Override
		protected void onPostExecute(List<CXArea> result) {
			listView.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
