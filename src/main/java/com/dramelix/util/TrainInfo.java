/*
 * Immutable snapshot of one recognized train-ticket message, built from either a TrainRecogn or a
 * TrainChangeRecogn result by copying the same set of fields. The flag recording which constructor
 * ran lets TrainTicketUtils apply passenger reschedule marks only to info built from TrainRecogn.
 */
package com.dramelix.util;

import com.dramelix.kernel.ContentRecognHelper;

import java.io.Serializable;

public class TrainInfo implements Serializable {

	private final boolean fromTrainRecogn; // true - TrainRecogn / false - TrainChangeRecogn 
	public final long recTime;
	public final String recTimeStr;
	public final String recDateStr;
	public final String name;
	public final String train;
	public final String number;
	public final String title;
	public final String location;
	public final String seat;
	/**
	 * Both arrays are assigned by reference, not copied, so they share contents with the
	 * recognition result; TrainTicketUtils indexes node.partStates by positions in these arrays.
	 */
	public final String[] passengers;
	public final String[] seats;

	public TrainInfo(ContentRecognHelper.TrainChangeRecogn trainChangeRecogn) {
		fromTrainRecogn = false;
		recTime = trainChangeRecogn.RecTime64;
		recTimeStr = trainChangeRecogn.RecTimeStr;
		recDateStr = trainChangeRecogn.RecDateStr;
		name = trainChangeRecogn.strName;
		train = trainChangeRecogn.strTrain;
		number = trainChangeRecogn.strNumber;
		title = trainChangeRecogn.strTitle;
		location = trainChangeRecogn.strLocation;
		seat = trainChangeRecogn.strSeat;
		passengers = trainChangeRecogn.passengers;
		seats = trainChangeRecogn.seats;
	}
	
	public TrainInfo(ContentRecognHelper.TrainRecogn trainRecogn) {
		fromTrainRecogn = true;
		recTime = trainRecogn.RecTime64;
		recTimeStr = trainRecogn.RecTimeStr;
		recDateStr = trainRecogn.RecDateStr;
		name = trainRecogn.strName;
		train = trainRecogn.strTrain;
		number = trainRecogn.strNumber;
		title = trainRecogn.strTitle;
		location = trainRecogn.strLocation;
		seat = trainRecogn.strSeat;
		passengers = trainRecogn.passengers;
		seats = trainRecogn.seats;
	}

	public boolean isFromTrainRecogn() {
		return fromTrainRecogn;
	}	
}
