/*
 * Recognizes train-ticket SMS from the 12306 address with ContentRecognHelper, attaches a
 * TrainInfo to each MergedMsgNode, and records per-seat SeatStatus values in node.partStates.
 * Refund (TrainBackRecogn) and change (TrainChangeRecogn) results are cached per account in
 * SmsDatabaseHelper and also collected in two static lists that grow across calls until
 * clearRecogns empties them; markReturnedSeats compares nodes against everything in those lists.
 * applyRecognitionWithBackfill instead walks back through a chat list to mark older tickets. Date
 * helpers turn Chinese month/day and time text into epoch milliseconds and look up lunar festival
 * labels.
 */
package com.dramelix.util;

import android.content.Context;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MergedMsgNode;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.kernel.RecResult;
import com.dramelix.os.SmsDatabaseHelper;
import com.dramelix.threadchat.ChatItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TrainTicketUtils {

	/**
	 * Only the exact address 12306 counts; each entry is a full-match regex applied through
	 * Pattern.matches.
	 */
	private static final String[] trainNumberPatterns = { "^(12306)$" };
	
	private static final Pattern chineseDatePattern = Pattern.compile("(\\d{1,2})月(\\d{1,2})日");

	/**
	 * The class [:|：] accepts an ASCII colon, a full-width colon or '|'.
	 */
	private static final Pattern timePattern = Pattern.compile("(\\d{1,2})[:|：](\\d{1,2})");
	
	/**
	 * Keys are yyyyMMdd strings; each value holds a long and a short label joined by ':' that
	 * getLunarDescription splits apart. Days not listed yield null.
	 */
	private static final Map<String, String> lunarDateMap = new HashMap<String, String>();
	
	static {
		lunarDateMap.put("20160205", "腊月廿七:廿七");
		lunarDateMap.put("20160206", "腊月廿八:廿八");
		lunarDateMap.put("20160207", "大年廿九:除夕");
		lunarDateMap.put("20160208", "正月初一:初一");
		lunarDateMap.put("20160209", "正月初二:初二");
		lunarDateMap.put("20160210", "正月初三:初三");
		lunarDateMap.put("20160211", "正月初四:初四");
		lunarDateMap.put("20160212", "正月初五:初五");
		lunarDateMap.put("20160213", "正月初六:初六");
		lunarDateMap.put("20160222", "正月十五:元宵");
		
		lunarDateMap.put("20170124", "腊月廿七:廿七");
		lunarDateMap.put("20170125", "腊月廿八:廿八");
		lunarDateMap.put("20170126", "腊月廿九:廿九");
		lunarDateMap.put("20170127", "大年三十:除夕");
		lunarDateMap.put("20170128", "正月初一:初一");
		lunarDateMap.put("20170129", "正月初二:初二");
		lunarDateMap.put("20170130", "正月初三:初三");
		lunarDateMap.put("20170131", "正月初四:初四");
		lunarDateMap.put("20170201", "正月初五:初五");
		lunarDateMap.put("20170202", "正月初六:初六");
		lunarDateMap.put("20170211", "正月十五:元宵");
	}

	/**
	 * Shared accumulators filled by applyTrainRecognitions and read by markReturnedSeats; only
	 * clearRecogns empties them.
	 */
	private static ArrayList<ContentRecognHelper.TrainBackRecogn> trainBackRecogns;
	private static ArrayList<ContentRecognHelper.TrainChangeRecogn> trainChangeRecogns;

	static {
		trainBackRecogns = new ArrayList<ContentRecognHelper.TrainBackRecogn>();
		trainChangeRecogns = new ArrayList<ContentRecognHelper.TrainChangeRecogn>();
	}

	/**
	 * Starts from the receipt time, so year, seconds and milliseconds come from it, then overrides
	 * month, day, hour and minute only when the text matches and the value is in range;
	 * parseIntSafe's -1 fails every range check. Calendar is lenient by default, so hour 24, or
	 * day 31 in a shorter month, rolls forward.
	 */
	public static long parseTrainDateTime(long recTime, String strDate, String strTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(recTime);
		
		Matcher m = chineseDatePattern.matcher(strDate);
		if (m.find()) {
			int month = parseIntSafe(m.group(1));
			if (month >= 1 && month <= 12) {
				cal.set(Calendar.MONTH, month - 1);	
			}
			
			int day = parseIntSafe(m.group(2));
			if (day >= 1 && day <= 31) {
				cal.set(Calendar.DAY_OF_MONTH, day);	
			}
		}
		
		m = timePattern.matcher(strTime);
		if (m.find()) {
			int hour = parseIntSafe(m.group(1));
			if (hour >= 0 && hour <= 24) {
				cal.set(Calendar.HOUR_OF_DAY, hour);	
			}
			
			int minute = parseIntSafe(m.group(2));
			if (minute >= 0 && minute <= 59) {
				cal.set(Calendar.MINUTE, minute);	
			}
		}
		
		long time = cal.getTimeInMillis();
		
		Calendar curCal = Calendar.getInstance();
		curCal.setTimeInMillis(recTime);
		int year = curCal.get(Calendar.YEAR);
		
		// A message received in late December naming 1月5日 first resolves to January of the same
		// year, which is before receipt, so next year's January is taken; a date named months back
		// stays in the current year.
		if (recTime > time) {
			cal.set(Calendar.YEAR, year + 1);
			long tmpTime = cal.getTimeInMillis();
			// 如果次年的该时间与接收时间相差61天以内，则判定为是明年的车次
			if (tmpTime - recTime < 5270400000L) {
				time = tmpTime;
			}
		}
		
		return time;
	}
	
	/**
	 * Empties both accumulators; without it, results from earlier calls keep influencing
	 * markReturnedSeats.
	 */
	public static void clearRecogns() {
		trainBackRecogns.clear();
		trainChangeRecogns.clear();
	}

	/**
	 * For each isRead() node of type 1 from 12306, a ticket found in the sequence-stripped body
	 * wins and the node skips refund and change handling. Otherwise each body split is checked for
	 * a refund, first in the account's cached map by split key, else by recognizing that split and
	 * storing the result. Only when no split yields a refund is a change looked up, cached by
	 * node.getIdsString() or recognized from the whole-body results.
	 */
	public static void applyTrainRecognitions(Context context, int accountId, List<MergedMsgNode> nodes) {
		SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance(context);
		Map<String, ContentRecognHelper.TrainBackRecogn> trainBackMap = dbHelper.getTrainBackMap(accountId);
		Map<String, ContentRecognHelper.TrainChangeRecogn> trainChangeMap = dbHelper.getTrainChangeMap(accountId);
		ContentRecognHelper recogHelper = DrameLixApp.getInstance().getRecognHelper();
		
		for (MergedMsgNode node : nodes) {
			if (node.type == 1 && node.isRead() && isSpecialTrainNumber(node.address)) {
				String listType = "100,110,120";
				String body = MsgSequenceUtil.stripSequence(node.body);
				RecResult[] recResults = recogHelper.GetListWithSTypeByBoxIndex(body, node.date, 0, listType);
				
				ContentRecognHelper.TrainRecogn trainRecogn = recogHelper.GetTrainRecognFromList(recResults, 0);
				if (trainRecogn != null) {
					node.setTrainInfo(trainRecogn);
					continue;
				}
				
				// This size snapshot lets the change step below run only if this node contributed
				// no refund.
				final int trainBackRecognsBefore = trainBackRecogns.size();
				
				for (Map.Entry<String, String> split : node.getBodyMap().entrySet()) {
					ContentRecognHelper.TrainBackRecogn trainBackRecogn = trainBackMap.get(split.getKey());
					if (trainBackRecogn == null) {
						String content = split.getValue(); 
						RecResult[] splitResults = recogHelper.GetListWithSTypeByBoxIndex(content, node.date, 0, listType);
						trainBackRecogn = recogHelper.GetTrainBackRecognFromList(splitResults, 0);
						if (trainBackRecogn != null) {
							trainBackRecogns.add(trainBackRecogn);
							dbHelper.insertTrainBack(accountId, split.getKey(), trainBackRecogn);
						}
					} else {
						trainBackRecogns.add(trainBackRecogn);
					}
				}
				
				if (trainBackRecogns.size() == trainBackRecognsBefore) {
					ContentRecognHelper.TrainChangeRecogn trainChangeRecogn = trainChangeMap.get(node.getIdsString());
					if (trainChangeRecogn == null) {
						trainChangeRecogn = recogHelper.GetTrainChangeRecognFromList(recResults, 0);
						if (trainChangeRecogn != null) {
							node.setTrainInfo(trainChangeRecogn);
							trainChangeRecogns.add(trainChangeRecogn);
							dbHelper.insertTrainChange(accountId, node.getIdsString(), trainChangeRecogn);
						}
					} else {
						node.setTrainInfo(trainChangeRecogn);
						trainChangeRecogns.add(trainChangeRecogn);
					}
				}
			}
		}
		
		// Marking runs over all nodes, so a refund found in a later node can mark seats on an
		// earlier ticket node; entries left from previous calls also take part.
		if (trainBackRecogns.size() > 0 || trainChangeRecogns.size() > 0) {
			markReturnedSeats(nodes);
		}
	}
	
	/**
	 * Passing updateHistory false means only ticket recognition runs; the node is then marked
	 * against whatever refunds and changes the static lists already hold.
	 */
	public static void applyRecognition(Context context, String address, MergedMsgNode node) {
		applyRecognitionWithBackfill(context, address, node, 0, false, null);
		ArrayList<MergedMsgNode> tempList = new ArrayList<MergedMsgNode>(1);
		tempList.add(node);
		markReturnedSeats(tempList);
	}

	/**
	 * With updateHistory true, chatList must be non-null. A refund message marks a matching older
	 * ticket in chatList as Returned and is stored under node.getIdsString() without setting
	 * TrainInfo on the refund node itself; a change message sets its own TrainInfo, marks older
	 * tickets Rescheduled and is stored. accountId is used only for those database inserts.
	 */
	public static void applyRecognitionWithBackfill(Context context, String address, MergedMsgNode node, int accountId, boolean updateHistory, List<ChatItem> chatList) {
		if (!isSpecialTrainNumber(address)) return;
		
		ContentRecognHelper recogHelper = DrameLixApp.getInstance().getRecognHelper();
		
		if (node.type == 1 && node.isRead()) {
			String listType = "100,110,120";
			String body = MsgSequenceUtil.stripSequence(node.body);
			RecResult[] recResults = recogHelper.GetListWithSTypeByBoxIndex(body, node.date, 0, listType);
			ContentRecognHelper.TrainRecogn trainRecogn = recogHelper.GetTrainRecognFromList(recResults, 0);

			if (trainRecogn != null) {
				node.setTrainInfo(trainRecogn);
			} else if (updateHistory) {
				SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance(context);
				
				ContentRecognHelper.TrainBackRecogn trainBackRecogn = recogHelper.GetTrainBackRecognFromList(recResults, 0);
				if (trainBackRecogn != null) {
					markBackwardReturned(chatList, trainBackRecogn, node.date);
					dbHelper.insertTrainBack(accountId, node.getIdsString(), trainBackRecogn);
				} else {
					ContentRecognHelper.TrainChangeRecogn trainChangeRecogn = recogHelper.GetTrainChangeRecognFromList(recResults, 0);
					if (trainChangeRecogn != null) {
						node.setTrainInfo(trainChangeRecogn);
						markBackwardRescheduled(chatList, trainChangeRecogn, node.date);
						dbHelper.insertTrainChange(accountId, node.getIdsString(), trainChangeRecogn);
					}
				}
			}
		}
	}
	
	/**
	 * Restores saved seat states into the node starting at offset, after recognition has decided
	 * whether the node is a ticket.
	 */
	public static void applySeatStates(Context context, String address, MergedMsgNode node, SeatStatus[] seatStates, int offset) {
		applyRecognitionWithBackfill(context, address, node, 0, false, null);
		TrainInfo trainInfo = node.getTrainInfo();
		// Existing parts take the seat states from offset onward. Indices past the end of
		// seatStates keep their current state.
		if (trainInfo != null && node.partStates != null && seatStates != null) {
			for (int i = 0; i < node.partStates.length; i++) {
				int index = offset + i;
				if (index < seatStates.length) {
					node.partStates[i] = seatStates[index];
				}
			}
		} else if (trainInfo == null && node.partStates == null && seatStates != null) {
			int size = seatStates.length - offset;
			if (size > 0) {
				node.partStates = new SeatStatus[size];
				System.arraycopy(seatStates, offset, node.partStates, 0, size);
			}
		}
	}

	/**
	 * For each seat index, the first refund with the same number, train and seat (ignoring case)
	 * sets Returned; partStates must be at least as long as seats and passengers, since both index
	 * it.
	 */
	private static void markReturnedSeats(List<MergedMsgNode> nodes) {
		for (MergedMsgNode node : nodes) {
			TrainInfo trainInfo = node.getTrainInfo();
			if (trainInfo != null) {
				for (int i = 0; i < trainInfo.seats.length; i++) {
					for (int j = 0; j < trainBackRecogns.size(); j++) {
						ContentRecognHelper.TrainBackRecogn trainBackRecogn = trainBackRecogns.get(j);
						if (trainBackRecogn.strNumber.equalsIgnoreCase(trainInfo.number) && 
								trainBackRecogn.strTrain.equalsIgnoreCase(trainInfo.train) && 
								trainBackRecogn.strSeat.equalsIgnoreCase(trainInfo.seats[i])) {
							node.partStates[i] = SeatStatus.Returned;
							break;
						}
					}
				}
				
				// Change marks apply only to info built from TrainRecogn and run after refunds, so
				// Rescheduled overrides Returned at the same index; every change in the list is
				// checked, with no early break.
				if (trainInfo.isFromTrainRecogn()) {
					for (int i = 0; i < trainInfo.passengers.length; i++) {
						for (int j = 0; j < trainChangeRecogns.size(); j++) {
							ContentRecognHelper.TrainChangeRecogn trainChangeRecogn = trainChangeRecogns.get(j);
							if (trainChangeRecogn.strNumber.equalsIgnoreCase(trainInfo.number) && 
									containsIgnoreCase(trainChangeRecogn.passengers, trainInfo.passengers[i])) {
								node.partStates[i] = SeatStatus.Rescheduled;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Walks chatList from the end toward the start, looking only at items whose isRead() is true,
	 * which are cast to MergedMsgNode. Items dated after messageDate are skipped, and the first
	 * earlier item more than 61 days older ends the walk. The first item with a seat matching the
	 * refund gets that seat set to Returned and the walk stops, so at most one seat is marked.
	 */
	private static void markBackwardReturned(List<ChatItem> chatList, ContentRecognHelper.TrainBackRecogn trainBackRecogn, long messageDate) {
		for (int i = chatList.size() - 1; i >= 0; i--) {
			ChatItem chatItem = chatList.get(i);
			if (chatItem.isRead()) {
				MergedMsgNode chatNode = (MergedMsgNode) chatItem;
				if (chatNode.date <= messageDate) {
					if (messageDate - chatNode.date <= 5270400000L) {
						TrainInfo trainInfo = chatNode.getTrainInfo();
						boolean isTrainInfoSet = false;
						
						if (trainInfo != null) {
							for (int seatIndex = 0; seatIndex < trainInfo.seats.length; seatIndex++) {
								if (trainBackRecogn.strNumber.equalsIgnoreCase(trainInfo.number) && 
										trainBackRecogn.strTrain.equalsIgnoreCase(trainInfo.train) && 
										trainBackRecogn.strSeat.equalsIgnoreCase(trainInfo.seats[seatIndex])) {
									chatNode.partStates[seatIndex] = SeatStatus.Returned;
									isTrainInfoSet = true;
									break;
								}
							}
						}
						
						if (isTrainInfoSet) break;
					} else {
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Same walk as markBackwardReturned, but every passenger listed in the change is marked
	 * Rescheduled within the first matching item before stopping; unlike markReturnedSeats it does
	 * not check isFromTrainRecogn.
	 */
	private static void markBackwardRescheduled(List<ChatItem> chatList, ContentRecognHelper.TrainChangeRecogn trainChangeRecogn, long messageDate) {
		for (int i = chatList.size() - 1; i >= 0; i--) {
			ChatItem chatItem = chatList.get(i);
			if (chatItem.isRead()) {
				MergedMsgNode chatNode = (MergedMsgNode) chatItem;
				if (chatNode.date <= messageDate) {
					if (messageDate - chatNode.date <= 5270400000L) {
						TrainInfo trainInfo = chatNode.getTrainInfo();
						boolean isTrainInfoSet = false;
						if (trainInfo != null) {
							for (int passengerIndex = 0; passengerIndex < trainInfo.passengers.length; passengerIndex++) {
								if (trainChangeRecogn.strNumber.equalsIgnoreCase(trainInfo.number) && 
										containsIgnoreCase(trainChangeRecogn.passengers, trainInfo.passengers[passengerIndex])) {
									chatNode.partStates[passengerIndex] = SeatStatus.Rescheduled;
									isTrainInfoSet = true;
								}
							}
						}
						if (isTrainInfoSet) break;
					} else {
						break;
					}
				}
			}
		}
	}

	/**
	 * Rejects pairs 24 hours or more apart before comparing year and day-of-year in the default
	 * time zone, so 23:00 and 01:00 the next morning are two hours apart yet give false.
	 */
	public static boolean isSameDay(long date1, long date2) {
		boolean result = false;
		if (Math.abs(date1 - date2) < 86400000L) {
			Calendar cal1 = Calendar.getInstance();
			cal1.setTimeInMillis(date1);
			int year1 = cal1.get(Calendar.YEAR);
			int day1 = cal1.get(Calendar.DAY_OF_YEAR);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTimeInMillis(date2);
			int year2 = cal2.get(Calendar.YEAR);
			int day2 = cal2.get(Calendar.DAY_OF_YEAR);
			if (year1 == year2 && day1 == day2) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Null gives false; otherwise the number must fully match one entry of trainNumberPatterns.
	 */
	public static boolean isSpecialTrainNumber(String number) {
		boolean result = false;
		if (number != null) {
			for (String pattern : trainNumberPatterns) {
				if (Pattern.matches(pattern, number)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	private static boolean containsIgnoreCase(String[] values, String value) {
		boolean result = false;
		for (String v : values) {
			if (v.equalsIgnoreCase(value)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Formats the time as yyyyMMdd in the default time zone and returns the map value split into
	 * {long label, short label}, or null when that day is not in lunarDateMap.
	 */
	public static String[] getLunarDescription(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		String timeStr = sdf.format(new Date(time));
		String lunarDateStr = lunarDateMap.get(timeStr);
		if (lunarDateStr == null) return null;
		return lunarDateStr.split(":");
	}
	
	public static String[] getTrainTimes(long recTime, String dateStr) {
		// The fixed 10:01 replaces the receipt's hour and minute, so only the parsed date and the
		// next-year rule decide the lookup key.
		long time = parseTrainDateTime(recTime, dateStr, "10:01");
		return getLunarDescription(time);
	}

	/**
	 * Returns -1 for unparsable text, which the range checks in parseTrainDateTime treat as
	 * absent.
	 */
	private static int parseIntSafe(String value) {
		int result = -1;
		try {
			result = Integer.parseInt(value);
		} catch (NumberFormatException ignored) {
		}
		return result;
	}
	
	/**
	 * Subtracts 15 × 86400000 = 1296000000 ms, with no calendar or daylight-saving adjustment.
	 */
	public static long minusFifteenDays(long time) {
		return time - 15 * 86400000L;
	}
}
