/*
 * Opens one image of the gallery full screen: the position extra indexes the imageArray list, and
 * Picasso loads the address at that index into the view.
 */
package com.tormenex.alzahra;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows one gallery image full size: extras imageArray (the image addresses) and position.
 */
public class FullSizeImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullsizeimage);
		TextView title = (TextView) findViewById(R.id.hp2).findViewById(R.id.htext);
		title.setText("Gallery");
		Bundle bun = getIntent().getExtras();
		ArrayList<String> images = bun.getStringArrayList("imageArray");
		ImageView image = (ImageView) findViewById(R.id.fullimage);
		// Picasso fetches the image off the main thread and sets it on the view only once it
		// arrives.
		Picasso.with(this).load(images.get(bun.getInt("position"))).into(image);
	}
}
