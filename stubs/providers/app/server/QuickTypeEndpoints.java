/*
 * The app server stand-in's endpoints of the quick reply (/quicktype.php) and correction (/swc.php).
 * Both take the frame that util.QuickReplyHelper.processSendRequest posts: L (the frame's length), 0x00,
 * then per '#'-part of the text its byte count, 0x00 and its UTF-16BE bytes, and a last byte that makes
 * the XOR of the whole frame 0; a frame that does not add up gets a 404. The answers are the frames that
 * QuickReplyHelper.parseReplyHttpData / parseValidHttpData read, worked out from the two tables below.
 */
package app.server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickTypeEndpoints {
	/** Words of a message, and the reply words offered for a message that holds them. */
	private static final String[][] REPLIES = {
		{ "到哪", "快到了", "马上到", "还在路上" },
		{ "吃饭", "好的", "改天吧" },
		{ "开会", "收到", "准时到" },
	};

	/** Typos and their corrections. */
	private static final String[][] TYPOS = {
		{ "马尚", "马上" },
		{ "你号", "你好" },
		{ "在见", "再见" },
		{ "以经", "已经" },
	};

	/** The texts asked about, in order (the '#'-parts joined by '#'). */
	public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

	QuickTypeEndpoints(AppServer server) {
		server.serve("/quicktype.php", (ex, params, body) -> {
			String text = decode(body);
			if (text == null) {
				return null;
			}
			asked.add(text);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0);
			out.write(0);
			int id = 0;
			for (int i = 0; i < REPLIES.length && id == 0; i++) {
				if (text.contains(REPLIES[i][0])) {
					id = i + 1;
					for (int w = 1; w < REPLIES[i].length; w++) {
						out.write(((w > 1 ? "\t" : "") + REPLIES[i][w]).getBytes("GBK"));
					}
				}
			}
			out.write(id);
			out.write(0);
			byte[] frame = out.toByteArray();
			frame[0] = (byte) frame.length; // the words' bytes + 4
			return check(frame);
		});
		server.serve("/swc.php", (ex, params, body) -> {
			String text = decode(body);
			if (text == null) {
				return null;
			}
			asked.add(text);
			// the text checked (UTF-16LE) and the text as corrected (GBK), then each typo: its place and
			// length in UTF-16 bytes, the wrong and the right word (UTF-16LE)
			ByteArrayOutputStream items = new ByteArrayOutputStream();
			String corrected = text;
			int count = 0;
			for (String[] typo : TYPOS) {
				for (int at = text.indexOf(typo[0]); at >= 0; at = text.indexOf(typo[0], at + 1)) {
					count++;
					items.write(at * 2);
					items.write(0);
					part(items, typo[0].getBytes("UTF-16LE"));
					part(items, typo[1].getBytes("UTF-16LE"));
				}
				corrected = corrected.replace(typo[0], typo[1]);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0);
			out.write(0);
			part(out, text.getBytes("UTF-16LE"));
			part(out, corrected.getBytes("GBK"));
			out.write(count);
			out.write(0);
			items.writeTo(out);
			out.write(0);
			byte[] frame = out.toByteArray();
			frame[0] = (byte) (frame.length - 3); // without L's two bytes and the check byte
			return check(frame);
		});
	}

	/** The text of a request frame, or null when its length or check does not add up. */
	private static String decode(byte[] frame) throws Exception {
		int xor = 0;
		for (byte b : frame) {
			xor ^= b;
		}
		if (frame.length < 3 || (frame[0] & 0xff) != frame.length || frame[1] != 0 || xor != 0) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (int at = 2; at < frame.length - 1;) {
			int len = frame[at] & 0xff;
			if (frame[at + 1] != 0 || at + 2 + len > frame.length - 1) {
				return null;
			}
			text.append(text.length() > 0 ? "#" : "").append(new String(frame, at + 2, len, "UTF-16BE"));
			at += 2 + len;
		}
		return text.toString();
	}

	/** A byte count, its pad byte and the bytes. */
	private static void part(ByteArrayOutputStream out, byte[] bytes) {
		out.write(bytes.length);
		out.write(0);
		out.write(bytes, 0, bytes.length);
	}

	/** Sets the last byte so that the XOR of the frame is 0, as the app's requests do. */
	private static byte[] check(byte[] frame) {
		int xor = 0;
		for (int i = 0; i < frame.length - 1; i++) {
			xor ^= frame[i];
		}
		frame[frame.length - 1] = (byte) xor;
		return frame;
	}
}
