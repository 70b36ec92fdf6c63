/*
 * A ViewPager whose paging can be switched off, and which keeps a given parent group from
 * intercepting a gesture while the pager handles it. It listens to its own touches: while
 * unlocked, up or cancel lets the parent intercept again, any other action blocks it, and the
 * event is passed to onTouchEvent. While locked, interception and touch handling return false so
 * events go elsewhere.
 */
package com.jd.lib.favourites;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class JshopViewPager extends ViewPager implements View.OnTouchListener{
	
	private boolean touchLocked = false;
	private ViewGroup parentGroup;
	private boolean firstAttach = true;
	
	public JshopViewPager(Context context) {
		 super(context);
		 this.setOnTouchListener(this);
	}
	
	public JshopViewPager(Context context, AttributeSet attrs){
		 super(context,attrs);
		 this.setOnTouchListener(this);
	}
	
	public JshopViewPager(Context context, ViewGroup parent){
		 super(context);
		 // Only this constructor sets the parent; with the others no disallow requests are made.
		 this.parentGroup = parent;
		 this.setOnTouchListener(this);
	}

	  public final void setTouchLocked(boolean doLock) {
		this.touchLocked = doLock;
	  }
	  
	  public boolean onInterceptTouchEvent(MotionEvent ev) {
	    if (touchLocked) {
	      return false;
	    } else {
	      return super.onInterceptTouchEvent(ev);
	    }
	  }
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(!touchLocked){
				switch(event.getAction()){
					case MotionEvent.ACTION_UP : 
					case MotionEvent.ACTION_CANCEL:
						if(parentGroup != null){
							parentGroup.requestDisallowInterceptTouchEvent(false);
						}
						break;
					default :
						if(parentGroup != null){
							parentGroup.requestDisallowInterceptTouchEvent(true);
						}
						break;
				}
				
				// Errors from the pager's own handling are printed, and the event still counts as
				// consumed.
				try {
					this.onTouchEvent(event);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return true;
			}
			return false;
		}
		
	  public boolean onTouchEvent(MotionEvent event) {
	    if (touchLocked) {
	      return false;
	    } else {
	      return super.onTouchEvent(event);
	    }
	  }
	  
	  @Override
	protected void onAttachedToWindow() {
		// Only the first attach runs the ViewPager's own attach handling
		if(firstAttach)
			super.onAttachedToWindow();
		firstAttach = false;
	}
}
