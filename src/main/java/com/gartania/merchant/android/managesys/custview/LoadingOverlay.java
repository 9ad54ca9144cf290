/*
 * Loading overlay for an activity. Its layout is inflated once in the constructor. show fills in
 * the message and icon, makes the overlay visible and attaches it on first use. After that, show
 * and hide only toggle visibility; the view stays in the hierarchy.
 */
package com.gartania.merchant.android.managesys.custview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;

public class LoadingOverlay {
	private View rootView;
	private ImageView iconView;
	private TextView messageView;
	private ViewGroup parentContainer;
	private LinearLayout layout;
	private boolean added = false;
	private Activity context;

	private ViewGroup.LayoutParams layoutParams;
	
	public LoadingOverlay(Activity context) {
		this.context = context;
		initView();
	}
	

	private void initView() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.overlay, null);
		iconView = (ImageView) rootView.findViewById(R.id.img_progress);
		messageView = (TextView) rootView.findViewById(R.id.tv_progress);
		layout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
		
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void hide() {
		rootView.setVisibility(View.GONE);
	}

	/**
	 * The listener goes on the inner progress layout, not the whole overlay.
	 */
	public void setClickListener(View.OnClickListener lis) {
		layout.setOnClickListener(lis);
	}

	public void show(String message, int gifId) {
		// A null or empty message falls back to the loading_text string.
		if (message == null || "".equals(message)) {
			messageView.setText(R.string.loading_text);
		} else {
			messageView.setText(message);
		}
		// 0 selects the default loading drawable.
		if (gifId != 0) {
			iconView.setImageResource(gifId);
		} else {
			iconView.setImageResource(R.drawable.loading);

		}
		rootView.setVisibility(View.VISIBLE);
		
		// Attached only once, never while the activity is null or finishing; with no
		// parentContainer it goes into the activity's content at match_parent size.
		if (!added && context != null && !context.isFinishing()) {
			if (parentContainer == null) {
				context.addContentView(rootView, layoutParams);
			} else {
				parentContainer.addView(rootView, layoutParams);
			}
			added = true;
		}
	}
}
