/*
 * Collects a feedback subject and body in a panel that slides up from the screen bottom, and
 * dismisses it by sliding it down and removing it from the frame given to setLayout. The
 * constructor builds the whole panel and wires its close and submit buttons, and setLayout must be
 * called before any dismissal. Submitting checks both fields and asks for confirmation. Then, on a
 * worker thread, it checks the network and runs the callback from setCallback as the sending step,
 * reporting progress, success or failure with toasts on the UI thread.
 */
package com.zalvefen.magicbox.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.PelleDor.VelvaRoARMagicBox.R;
import com.zalvefen.magicbox.utils.ConnectionHelper;

public class UserFeedbackView extends LinearLayout {

	/**
	 * Frame this panel removes itself from at the end of every slide-out; null until setLayout is
	 * called.
	 */
	private FrameLayout layout;
	/**
	 * Work run on the worker thread when feedback is sent; if null, nothing runs and sending still
	 * reports success.
	 */
	private Runnable callbackRunnable; 
	
	@SuppressLint("InflateParams")
	public UserFeedbackView(final Activity context) {
		super(context);
		 Display display = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高  
		 final DisplayMetrics metrics = new DisplayMetrics();  
		 display.getMetrics(metrics); 
		 LayoutInflater layoutInflater = LayoutInflater.from(context);
		 final LinearLayout view = (LinearLayout)layoutInflater.inflate(R.layout.zalvefen_user_feedback, null);
		
		// Starts one screen height below and slides up to rest in 150 ms, mirroring the slide-out
		// distance used on dismiss.
		TranslateAnimation animation = new TranslateAnimation(0, 0, metrics.heightPixels, 0);
		animation.setDuration(150);
		view.startAnimation(animation);
		
		this.addView(view);
		
		final EditText subjectEditText = (EditText)view.findViewById(R.id.feedback_subject);
		final EditText contentEditText = (EditText)view.findViewById(R.id.feedback_content);
		
	
		ImageView closeButton = (ImageView)view.findViewById(R.id.button_close);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Blank means empty after trim, so a field holding only spaces counts as empty. If
				// either field has text, dismissal goes through AndroidUIFactory.showDialg with
				// the dismiss steps as its Runnable; otherwise the panel closes at once.
				if(subjectEditText.getText().toString().trim().length() > 0 || contentEditText.getText().toString().trim().length() > 0){
					AndroidUIFactory.showDialg(Resource.getString(context,R.string.zalvefen_hint),Resource.getString(context,R.string.zalvefen_sure_to_cancel), new Runnable() {
						@Override
						public void run() {
							// Hides the soft keyboard using the subject field's window token,
							// which both fields share, before sliding out.
							InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							if(imm.isActive()){
								imm.hideSoftInputFromWindow(subjectEditText.getApplicationWindowToken(), 0);
							}
							
							TranslateAnimation animation = new TranslateAnimation(0, 0, 0, metrics.heightPixels);
							animation.setDuration(150);
							view.startAnimation(animation);
							animation.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									layout.removeView(UserFeedbackView.this);
								}
							});
						}
					});
				}else{
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if(imm.isActive()){
						imm.hideSoftInputFromWindow(subjectEditText.getApplicationWindowToken(), 0);
					}
					
					TranslateAnimation animation = new TranslateAnimation(0, 0, 0, metrics.heightPixels);
					animation.setDuration(150);
					view.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							layout.removeView(UserFeedbackView.this);
						}
					});
				}
			}
		});
		
		
		Button post = (Button)view.findViewById(R.id.feedback_submit);
		post.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// The subject is checked first, so with both fields blank only the subject hint
				// shows; each hint dialog is given a null Runnable.
				if(subjectEditText.getText().toString().trim().length() <= 0){
					AndroidUIFactory.showOkDialog(Resource.getString(context,R.string.zalvefen_hint),Resource.getString(context,R.string.zalvefen_feedback_subject_hint),Resource.getString(context,R.string.zalvefen_sure), null);
				}else if(contentEditText.getText().toString().trim().length() <= 0){
					AndroidUIFactory.showOkDialog(Resource.getString(context,R.string.zalvefen_hint),Resource.getString(context,R.string.zalvefen_feedback_input_hint),Resource.getString(context,R.string.zalvefen_sure), null);
				}else{
					AndroidUIFactory.showDialg(Resource.getString(context,R.string.zalvefen_hint),Resource.getString(context,R.string.zalvefen_feedback_sure_to_post),new Runnable(){
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							if(imm.isActive()){
								imm.hideSoftInputFromWindow(subjectEditText.getApplicationWindowToken(), 0);
							}
							
							final String subject = subjectEditText.getText().toString().trim();
							final String content = contentEditText.getText().toString().trim();
							
							// The send runs on a new thread so the network check and the callback
							// do not block the UI thread. Every toast and view change is posted
							// back with runOnUiThread, since they must happen on the UI thread.
							new Thread(){
								@Override
								public void run() {
									if(ConnectionHelper.isNetworkAvailable()){
										context.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(context, Resource.getString(context, R.string.zalvefen_sending_message), Toast.LENGTH_SHORT).show();
											}
										});
										try {
											 // The callback runs on this worker thread; an
											 // exception thrown from it lands in the catch below,
											 // which shows the failure toast and leaves the panel
											 // open.
											 if(callbackRunnable != null){
												 callbackRunnable.run();
											 }
											 context.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// The success toast shows and the panel slides away
													// only after the callback returns normally.
													Toast.makeText(context, Resource.getString(context, R.string.zalvefen_send_success), Toast.LENGTH_SHORT).show();
													TranslateAnimation animation = new TranslateAnimation(0, 0, 0, metrics.heightPixels);
													animation.setDuration(150);
													view.startAnimation(animation);
													animation.setAnimationListener(new Animation.AnimationListener() {
														@Override
														public void onAnimationStart(Animation animation) {
															}
														@Override
														public void onAnimationRepeat(Animation animation) {
														}
														@Override
														public void onAnimationEnd(Animation animation) {
															layout.removeView(UserFeedbackView.this);
														}
													});
												}
											});
										} catch (Exception e) {
											e.printStackTrace();
											context.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(context, Resource.getString(context, R.string.zalvefen_send_failed), Toast.LENGTH_SHORT).show();
												}
											});
										}
									}else{
										// With no network, the callback is never run and only the
										// failure toast is shown.
										context.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(context, Resource.getString(context, R.string.zalvefen_send_failed), Toast.LENGTH_SHORT).show();
											}
										});
									}
								}
							}.start();	 
						}		
					});
				}
			}
		});
	}
	
	public void setLayout(FrameLayout layout){
		this.layout = layout;
	}
	
	/**
	 * Replaces any earlier callback; it is read when a confirmed send starts on the worker thread.
	 */
	public void setCallback(Runnable callback){
		this.callbackRunnable = callback;
	}
}
