package com.syvebex.hometown.heroes;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class MakEditText extends EditText {
	TextActivity main;
	 
	public MakEditText(Context context) {
		super(context);
	}
	
	public void setMainActivity(TextActivity main) {
		
		this.main = main;
	}

	/**
	 * Replaces any filters already set on the field.
	 */
	public void setMaxLength(int size)
	{
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
	}

	public MakEditText(Context context, AttributeSet set) {
		super(context,set);
	}

	public MakEditText(Context context, AttributeSet set, int defStyle) {
		super(context,set,defStyle);
	}
	
	/**
	 * Catches Back before the IME consumes it, so releasing it finishes the owning TextActivity
	 * even while the keyboard is up. main must be set through setMainActivity first. The event is
	 * still dispatched afterwards.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			 if(event.getAction()==KeyEvent.ACTION_UP)
			 {
				 main.finish();

		 	    
			 }
		   
		}
		return super.dispatchKeyEvent(event);
	}
}
