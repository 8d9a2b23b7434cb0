/*
 * Shows a modal, title-less dialog that contains only a view the caller supplies, drawn over a
 * dimmed screen on a transparent window background. The shorter show overloads fill in defaults
 * and all lead to the seven-argument version, which builds, configures, shows and returns the
 * dialog. The caller keeps the returned instance to dismiss it later; createLoadingDialog in
 * WallBreakerActivity does this for its loading indicator.
 */
package com.syvebex.hometown.heroes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

class MyProgressDialog extends Dialog {
	/**
	 * Plain Dialog construction; all styling happens in the static show methods, so an instance
	 * made directly gets none of it.
	 */
	public MyProgressDialog(Context context) {
		super(context);
	}
	
	/**
	 * Display a progress dialog. This is a convenience method to
	 * create a progress dialog that is not indeterminate, with the cancelable
	 * flag off and a null cancel handler
	 */
	public static MyProgressDialog show(View view, Context context, CharSequence title,
			CharSequence message) {
		return show(view, context, title, message, false);
	}
	
	/**
	 * Same as the four-argument form, but the caller picks the indeterminate flag; the dialog is
	 * still not cancelable and has no cancel listener.
	 */
	public static MyProgressDialog show(View view, Context context, CharSequence title,
			CharSequence message, boolean indeterminate) {
		return show(view, context, title, message, indeterminate, false, null);
	}
	
	public static MyProgressDialog show(View view, Context context, CharSequence title,
			CharSequence message, boolean indeterminate,boolean cancelable) {
		return show(view, context, title, message, indeterminate, cancelable, null);
    }
	
	/**
	 * Builds and shows the dialog, so it must run on the UI thread with a context that can host a
	 * window, such as an Activity.
	 */
	public static MyProgressDialog show(View view, Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		
        // A window feature can only be requested before content is added, so this must come before
        // addContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
        					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A transparent window background means only the supplied view is drawn, with the dimmed
        // screen around it instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        // WRAP_CONTENT sizes the dialog to the supplied view instead of stretching it to the
        // window width.
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		dialog.show();
		// The caller must keep this reference to dismiss the dialog, because nothing else in this
		// class holds it.
		return dialog;
	}
}
