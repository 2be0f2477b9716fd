/*
 * Renders the parts of one MMS message, received as a parcelable list under "PartList", into the
 * mms_layout container. Text parts become inflated TextViews and image parts become ImageViews, in
 * list order.
 */
package com.dramelix.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.bean.PartNode;
import com.dramelix.util.BitmapUtil;

import java.util.ArrayList;

public class MmsViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mms_view);
		
		View backButton = findViewById(R.id.mmsview_back);
		backButton.setOnClickListener(new MmsFinishClickListener(this));		
		
		Bundle extras = getIntent().getExtras();
		// A null list adds nothing, and null entries are skipped below.
		ArrayList parts = extras.getParcelableArrayList("PartList");
		if(parts != null)
		{
			TextView textView;	
			ImageView imageView;
			Bitmap bitmap;
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			PartNode part;
			ViewGroup mmsLayout = (ViewGroup) findViewById(R.id.mms_layout); 
			for(Object o: parts)
			{
				 part = (PartNode)o;
				 if(part != null)
				 {
					 switch(part.contentType)
					 {
						 // Content type 1 is shown as plain text.
						 case 1:
							 textView = (TextView) layoutInflater.inflate(R.layout.mmstext_textview, null); 
							 textView.setText(part.text);
							 mmsLayout.addView(textView);
							 break;
						 case 20:
						 case 21:
						 case 22:
						 case 23:
						 case 24:
							 	bitmap = BitmapUtil.decodeSampledBitmap(this,Uri.parse("content://mms/part/"+part.partId),screenWidth,0);
							 	if(bitmap != null)
							 	{ 
							 		imageView = (ImageView) layoutInflater.inflate(R.layout.mmsimage_imageview, null);							 		
									imageView.setImageBitmap(bitmap);
									mmsLayout.addView(imageView);
							 	}
							 break;
						     default:
						    	 break;
					 }
				 }
			}
		}
		
	}
}
