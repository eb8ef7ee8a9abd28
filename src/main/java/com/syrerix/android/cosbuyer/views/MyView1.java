/*
 * Holds a back and a front child, paints each from its drawing cache, and draws the front bitmap
 * shifted down by tScrollY. A click starts the Scroller from 0 down to the view's height. The
 * one-argument constructor listens on the whole view, and setViews listens on the front child's
 * R.id.mes text. The handler then polls the Scroller, copies its current Y into tScrollY, re-sends
 * its own message and invalidates, so each frame moves the front bitmap further down over the back
 * one. onDraw re-reads width and height before painting, so the scroll distance is the height seen
 * at the last draw.
 */
package com.syrerix.android.cosbuyer.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;

public class MyView1 extends FrameLayout{
    private int tScrollY = 0;
    private int widht = 0;
    private int height = 0;
    private Paint tPaint = null;
    private Scroller tScroller = null;
    private View viewFront = null;
    private View viewBack = null;
    private Object mViewSynchronizationLock = new Object();
    
    /**
     * The message "what" value that the handler checks; any other value is ignored.
     */
    public static int SCROLL_MESSAGE = 1;

    public MyView1(Context context) {
		super(context);
        tPaint = new Paint();
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        tScroller = new Scroller(context,interpolator);
        
        
        this.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
			    // height comes from the last initViews call, so a click before the first draw
			    // scrolls by 0. Example: height 800 moves tScrollY from 0 to 800 over the
			    // Scroller's default duration.
			    tScroller.startScroll(0, 0, 0, height);
			    hander.sendEmptyMessage(SCROLL_MESSAGE);
			}});

        setVerticalFadingEdgeEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        setHorizontalScrollBarEnabled(false);
	}
	
    public MyView1(Context context, AttributeSet attrs) {
		super(context, attrs);
        tPaint = new Paint();
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        tScroller = new Scroller(context,interpolator);
        
        setVerticalFadingEdgeEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        setHorizontalScrollBarEnabled(false);
	}
    
    public void initViews() {
        // Refreshed on every draw so that a later click scrolls by the current size.
        widht = getWidth();
        height = getHeight();
    }
    
    public void setViews(View Front,View Back){
    	viewBack = Back;
    	viewFront = Front;
        // Caching must be on before drawChildren runs, or getDrawingCache has nothing for it to
        // paint.
        viewBack.setDrawingCacheEnabled(true);
        viewFront.setDrawingCacheEnabled(true);
        this.addView(viewBack);
        this.addView(viewFront);
        this.setCardEnabled(viewFront , true);
        // The front layout must hold a TextView with id mes; otherwise the cast or the listener
        // call below fails.
        TextView cxButton = (TextView)viewFront.findViewById(R.id.mes);
        cxButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Log.i("test","cxButton.setOnClickListener");
				viewBack.setVisibility(MyView1.INVISIBLE);
				viewFront.setVisibility(MyView1.INVISIBLE);
			    // Both children are hidden first, so only the cached bitmaps drawn in onDraw show
			    // the 1000 ms slide.
			    tScroller.startScroll(0, 0, 0, height,1000);
			    hander.sendEmptyMessage(SCROLL_MESSAGE);
			}});
        viewBack.setVisibility(MyView1.INVISIBLE);
        viewFront.setVisibility(MyView1.INVISIBLE);
    }
    
	// keeps posting itself while the scroller runs and redraws with the new offset
	private Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==SCROLL_MESSAGE){
	            // computeScrollOffset returns false once the scroll has finished, which ends the
	            // self-posting chain.
	            if (tScroller.computeScrollOffset()) {
	            	tScrollY = tScroller.getCurrY();
	            	hander.sendEmptyMessage(SCROLL_MESSAGE);
	        		postInvalidate();
	            }
			}
		}
	};

	protected void onDraw(Canvas canvas) {
		initViews();
		drawChildren(canvas);
	}

	private void onClick() {
	}

	private void onDownOk() {
		
	}
	private void onUpOk() {
		
	}
	private void drawChildren(Canvas canvas) {
        Bitmap backBitMap = null;
        if(viewBack != null){
        	backBitMap = viewBack.getDrawingCache();
        }
        // The back bitmap is drawn first at the origin so that the front one, offset by tScrollY,
        // covers it and uncovers it as the scroll grows.
        if (backBitMap != null) {
        	canvas.drawBitmap(backBitMap, 0, 0, tPaint);
        }
        Bitmap frontBitMap = null;
        if(viewFront != null){
        	frontBitMap = viewFront.getDrawingCache();
        }
        if (frontBitMap != null) {
        	canvas.drawBitmap(frontBitMap, 0, tScrollY, tPaint);
        }
		Log.i("draw","frontBitMap : "+frontBitMap+"viewBack: "+viewBack);
	}
	
    private void setCardEnabled( final View view , boolean _enabled ) {
			view.setClickable( _enabled );
			view.setFocusable( _enabled );
			if ( _enabled ) {
				this.bringChildToFront( view );
			}
			view.postInvalidate();
    }
}
