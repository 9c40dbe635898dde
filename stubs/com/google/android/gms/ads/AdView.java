// Stand-in for Google's mobile ads SDK, which no registry here serves: a plain view that shows a
// solid placeholder, naming its ad unit, once an ad is loaded into it. It fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.rgb(255, 193, 7));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setPadding(24, 24, 24, 24);
		setText("Ad " + adUnitId);
	}
}
