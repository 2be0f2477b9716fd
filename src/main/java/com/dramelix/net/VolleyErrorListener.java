/*
 * Error listener for the analysis database fetch. It keeps the service reference but ignores every
 * error.
 */
package com.dramelix.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorListener implements Response.ErrorListener{
	final ConnService service;

	VolleyErrorListener(ConnService service) {
		this.service = service;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
}
