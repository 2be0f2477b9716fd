package com.dramelix.prompt;

import android.widget.TextView;

/**
 * Field holder for one flight prompt item's views (item_prompt_plane_left); it has no behaviour of
 * its own.
 */
class PlaneHolder {
	public TextView leftTopCity;
	public TextView rightTopCity;
	public TextView leftTopTime;
	public TextView rightTopTime;
	public TextView leftAirportName;
	public TextView rightAirportName;
	public TextView flightNo;
	public TextView leftDate;
	public TextView bodyText;
	public TextView[] passengerNames;
}
