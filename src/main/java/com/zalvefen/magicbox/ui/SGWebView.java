/*
 * Shows a web page in a panel that slides up from the screen bottom, with back, forward and close
 * buttons and the app's label as its title. setUrl loads the page with GET, and setUrlWithPost
 * sends a UTF-8 POST body. Both first map addresses without an http or https scheme to asset or
 * sdcard file URLs, then inflate R.layout.webview into this layout and wire the buttons.
 * Dismissing slides the panel down, removes this view from the frame given to setLayout and
 * destroys the WebView, so setLayout must be called first.
 */
package com.zalvefen.magicbox.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PelleDor.VelvaRoARMagicBox.R;

import java.nio.charset.Charset;

public class SGWebView extends LinearLayout {
	/**
	 * Host activity, used for inflation, screen size, package name and the app label.
	 */
	private Activity context;
	/**
	 * Frame the panel leaves when dismissed; null until setLayout is called.
	 */
	private FrameLayout layout;
	
	public SGWebView(Activity context) {
		super(context);
		this.context = context;
	}
	
	public void setLayout(FrameLayout layout){
		this.layout = layout;
	}

	/**
	 * Same panel as setUrl, but the page is requested by POST with postdata, encoded as UTF-8, as
	 * the body; close also pauses the WebView as the slide-out starts.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void setUrlWithPost(String url,String postdata){
		
		if(!url.startsWith("http:") && !url.startsWith("https:")){
			if(url.startsWith("assets")){
				url = "file:///android_asset/" + url.substring(url.indexOf("/")+1);
			}else{
				if(url.contains(context.getPackageName())){
					url = "file:///sdcard/" + url.substring(url.indexOf(context.getPackageName()));
				}else{
					url = "file:///android_asset/" + url;
				}	
			}
		}
		if(url == null || url.equals("")){
			url = "http://www.vendor.example";
		}
		// Inflated with a null root, so the layout file's root layout attributes are not applied;
		// addView below attaches it to this panel.
		View view = LayoutInflater.from(context).inflate(R.layout.webview, null);
		
	    Display display = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高  
	    final DisplayMetrics metrics = new DisplayMetrics();  
	    display.getMetrics(metrics); 
	    
	    // Slides the panel up from one screen height below to its place in 150 ms; on a
	    // 1920-pixel-high screen it moves from offset 1920 to 0.
	    TranslateAnimation animation = new TranslateAnimation(0, 0, metrics.heightPixels, 0);
		animation.setDuration(150);
		view.startAnimation(animation);
		
		this.addView(view);
		
		final WebView webView = (WebView)view.findViewById(R.id.webview);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.postUrl(url, postdata.getBytes(Charset.forName("utf-8")));
		
		final ImageView closeButton = (ImageView)view.findViewById(R.id.close);
		final ImageView goForward = (ImageView)view.findViewById(R.id.forward);
		final ImageView goBackButton = (ImageView)view.findViewById(R.id.back);
		
	
		// Back walks the WebView history and, once there is none, dismisses the panel the way
		// close does.
		goBackButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				if(webView.canGoBack()){
					webView.goBack();
				}else{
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
							// The panel is taken out of the frame first, so the WebView is no
							// longer in the hierarchy when it is destroyed.
							layout.removeView(SGWebView.this);
							webView.destroy();
						}
					});
				}
				// Forward is enabled only when there is forward history, and this refresh happens
				// only after a back press.
				goForward.setEnabled(false);
				if(webView.canGoForward()){
					goForward.setEnabled(true);
				}
			}
		});
		
		
		goForward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				if(webView.canGoForward()){
					webView.goForward();
				}
			}
		});
		
		
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, metrics.heightPixels);
				animation.setDuration(150);
				view.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						// Pauses page activity as soon as the slide-out starts; destroy follows
						// when it ends.
						webView.onPause();
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						layout.removeView(SGWebView.this);
						webView.destroy();
					}
				});
			}
		});
		
		
		TextView gameNameTxt = ((TextView)view.findViewById(R.id.title_text));
		// The title is the application label, read through the package manager.
		String gameName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		gameNameTxt.setText(gameName);
	}
	
	/**
	 * Builds the panel and loads url with a plain GET; the address mapping, animations and buttons
	 * are as in setUrlWithPost.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams", "SdCardPath" })
	public void setUrl(String url){
		
		if(!url.startsWith("http:") && !url.startsWith("https:")){
			if(url.startsWith("assets")){
				url = "file:///android_asset/" + url.substring(url.indexOf("/")+1);
			}else{
				if(url.contains(context.getPackageName())){
					url = "file:///sdcard/" + url.substring(url.indexOf(context.getPackageName()));
				}else{
					url = "file:///android_asset/" + url;
				}	
			}
		}
		if(url == null || url.equals("")){
			url = "http://www.vendor.example";
		}
		View view = LayoutInflater.from(context).inflate(R.layout.webview, null);
		
	    Display display = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高  
	    final DisplayMetrics metrics = new DisplayMetrics();  
	    display.getMetrics(metrics); 
	    
	    TranslateAnimation animation = new TranslateAnimation(0, 0, metrics.heightPixels, 0);
		animation.setDuration(150);
		view.startAnimation(animation);
		
		this.addView(view);
		
		final WebView webView = (WebView)view.findViewById(R.id.webview);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		
		final ImageView closeButton = (ImageView)view.findViewById(R.id.close);
		final ImageView goForward = (ImageView)view.findViewById(R.id.forward);
		final ImageView goBackButton = (ImageView)view.findViewById(R.id.back);
		
	
		goBackButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				if(webView.canGoBack()){
					webView.goBack();
				}else{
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
							layout.removeView(SGWebView.this);
							webView.destroy();
						}
					});
				}
				goForward.setEnabled(false);
				if(webView.canGoForward()){
					goForward.setEnabled(true);
				}
			}
		});
		
		
		goForward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				if(webView.canGoForward()){
					webView.goForward();
				}
			}
		});
		
		
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clickedView) {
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
						layout.removeView(SGWebView.this);
						webView.destroy();
					}
				});
			}
		});
		
		
		TextView gameNameTxt = ((TextView)view.findViewById(R.id.title_text));
		String gameName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		gameNameTxt.setText(gameName);
	}

}
