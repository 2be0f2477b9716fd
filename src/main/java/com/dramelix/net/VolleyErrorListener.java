package com.dramelix.net;

import com.android.volley.ab;
import com.android.volley.v;

class VolleyErrorListener implements v{
	final ConnService service;

	VolleyErrorListener(ConnService service) {
		this.service = service;
	}
	
	@Override
	public void a(ab error) {
		
	}
}
