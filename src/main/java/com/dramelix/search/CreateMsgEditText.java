/*
 * An EditText for entering phone numbers, where confirmed numbers sit in the text as bracketed
 * tags and the untagged text is the keyword being typed. getKeyWord and parseTelNodes split the
 * text on ']' and join the pieces outside '[...]' into the keyword. parseTelNodes also turns a
 * keyword that ends in a separator into a TelNode in telNodes. insertTel, removeTel and
 * parseTelNodes change the list and then call updateSelection, which places the cursor according
 * to putCursorAtEnd and cursorIndex.
 */
package com.dramelix.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dramelix.bean.TelNode;
import com.dramelix.util.FileLogger;

import java.util.ArrayList;

public class CreateMsgEditText extends EditText {
	private int cursorIndex; // 记录当前的光标新位置
	private int delSelectIndex;
	/**
	 * Raw list whose elements removeTel casts to TelNode; setTelNodes replaces it with the
	 * caller's list object rather than copying it.
	 */
	public ArrayList telNodes;
	private Paint paint;
	private String keyWord;
	/**
	 * No method here assigns this array, so hasSelectFlag returns false while it stays null.
	 */
	private boolean[] selectFlags; // 选中的号码标签
	/**
	 * When true, updateSelection moves the cursor to the end of the text; when false it uses
	 * cursorIndex. It is set back to true after each insert, removal or parsed number.
	 */
	private boolean putCursorAtEnd = true;
	private boolean ismDelSelectlistIndexOnVal;

	public CreateMsgEditText(Context context) {
		super(context);
		telNodes = new ArrayList();
		paint = new Paint();
		paint.setTextSize(18);
		putCursorAtEnd = true;
		ismDelSelectlistIndexOnVal = false;
	}

	public CreateMsgEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		telNodes = new ArrayList();
		paint = new Paint();
		paint.setTextSize(18);
		putCursorAtEnd = true;
		ismDelSelectlistIndexOnVal = false;
	}

	// 更新号码输入框的光标位置
	public void updateSelection(int delSelect) {
		FileLogger.error("updateSelect", "updateSelect--11111111111111111");
		// A negative delSelect means no tag is marked for deletion, so the cursor is shown; zero
		// or more hides it.
		if (putCursorAtEnd) {
			try {
				setSelection(getText().length());
				if (delSelect < 0) {
					setCursorVisible(true);
				} else {
					setCursorVisible(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// cursorIndex must lie within the current text; otherwise setSelection throws and
				// the catch below leaves the selection as it was.
				setSelection(cursorIndex);
				if (delSelect < 0) {
					setCursorVisible(true);
				} else {
					setCursorVisible(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 设置号码集合
	public void setTelNodes(Context context, ArrayList telNodes) {
		this.telNodes = telNodes;
	}

	// 向号码集合中插入一个号码
	public void insertTel(TelNode telnode) {
		FileLogger.error("CreatMsgEditText", "insertTel ----11111");
		this.telNodes.add(telnode);
		FileLogger.error("CreatMsgEditText", "insertTel ----22222");
		putCursorAtEnd = true;
		FileLogger.error("CreatMsgEditText", "insertTel ----333333");
		// Inserting a node does not change the text, so the keyword is recomputed from the text as
		// it stands.
		keyWord = getKeyWord();
		FileLogger.error("CreatMsgEditText", "insertTel ----444444");
		updateSelection(-1);
		FileLogger.error("CreatMsgEditText", "insertTel ----55555");
	}

	// 设置当前关键字
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	// 判断是否选中号码标签
	public boolean hasSelectFlag() {
		boolean hasSelectFlag = false;
		boolean[] flags = selectFlags;
		if (flags == null) {
			return false;
		}
		int length = flags.length;

		for (int i = 0; i < length; ++i) {
			boolean temp = flags[i];
			if (temp) {
				hasSelectFlag = true;
				break;
			}
		}

		return hasSelectFlag;
	}

	// 去除输入内容头部多余的('\n')字符（结果未写回输入框）
	public void trimLeadingNewlines() {
		String delNewlines = getText().toString();

		while (delNewlines.length() >= 1 && delNewlines.charAt(0) == 10) {
			delNewlines = delNewlines.substring(1);
		}

	}

	// 解析输入内容中的关键字，关键字以分号（;、；）或换行结尾时生成一个号码
	public void parseTelNodes(int delSelect) {
		String inputStr = getText().toString();
		// Example: "[a][b]12;" splits into "[a", "[b" and "12;". The first two start with '[' and
		// are skipped, so nodeStr becomes "12;", and the code below adds a TelNode for "12". split
		// drops trailing empty strings.
		String[] parts = inputStr.split("]");
		String temp = "";
		String nodeStr = "";
		String[] segments = parts;
		int count = segments.length;

		int index = 0;
		while (true) {
			if (index >= count) {
				this.keyWord = nodeStr;
				temp = this.keyWord;
				if (temp.length() > 0) {
					// The last character is compared with ';' (59), newline (10) and the
					// full-width '；' (65307); only a keyword ending in one of these becomes a
					// number.
					if (this.keyWord.charAt(temp.length() - 1) == 59
							|| this.keyWord.charAt(temp.length() - 1) == 10
							|| this.keyWord.charAt(temp.length() - 1) == 65307) {
						temp = this.keyWord.substring(0, temp.length() - 1);
						// A lone separator with nothing before it creates no node, but the keyword
						// is still cleared.
						if (temp.length() > 0) {
							TelNode oldTel1 = new TelNode();
							oldTel1 = TelNode.fromAddress(temp);
							this.telNodes.add(oldTel1);
							this.setmIsPutCusorEndVal(true);
						}

						this.keyWord = "";
					}
				}

				// Every negative delSelect is passed on as -1, and any other value unchanged.
				if (delSelect < 0) {
					this.updateSelection(-1);
				} else {
					this.updateSelection(delSelect);
				}
				break;
			}

			temp = segments[index];
			// Adjacent tags such as "][" leave empty segments, which add nothing.
			if (temp.length() == 0) {
				++index;
				continue;
			}
			if (temp.charAt(0) == 91) {
				inputStr = inputStr + temp;
				inputStr = inputStr + ']';
			} else {
				inputStr = inputStr + temp.substring(1);
				// A segment like "ab[c", typed text followed by an unclosed tag, adds only "ab" to
				// the keyword.
				int pos = temp.indexOf('[');
				if (pos == -1) {
					nodeStr = nodeStr + temp.substring(0);
				} else {
					nodeStr = nodeStr + temp.substring(0, pos);
				}
			}
			++index;
		}

	}

	// 删除与指定号码相同的号码
	public void removeTel(TelNode tn) {
		// Removes every node whose name and address both match, not only the first; i-- checks the
		// same index again after the list shifts left.
		for (int i = 0; i < this.telNodes.size(); i++) {
			if (((TelNode) this.telNodes.get(i)).name.equals(tn.name)
					&& ((TelNode) this.telNodes.get(i)).address.equals(tn.address)) {
				this.telNodes.remove(i);
				i--;
			}
		}

		this.putCursorAtEnd = true;
		this.keyWord = this.getKeyWord();
		this.updateSelection(-1);
	}

	public boolean getIsmDelSelectlistIndexOnVal() {
		return this.ismDelSelectlistIndexOnVal;
	}

	public void setIsmDelSelectlistIndexOnVal(boolean ismVal) {
		this.ismDelSelectlistIndexOnVal = ismVal;
	}

	/**
	 * Builds the keyword the same way as parseTelNodes but creates no nodes; empty text gives "".
	 */
	public String getKeyWord() {
		String inputStr = getText().toString();
		String[] parts = inputStr.split("]");
		String temp = "";
		String nodeStr = "";
		if (inputStr.length() != 0) {
			String[] segments = parts;
			int count = segments.length;

			for (int index = 0; index < count; ++index) {
				temp = segments[index];
				// Segments that begin with '[' (91) are tags and add nothing to the keyword.
				if (temp.length() > 0 && temp.charAt(0) != 91) {
					inputStr = inputStr + temp.substring(1);
					int pos = temp.indexOf('[');
					if (pos == -1) {
						nodeStr = nodeStr + temp.substring(0);
					} else {
						nodeStr = nodeStr + temp.substring(0, pos);
					}
				}
			}

			return nodeStr;
		} else {
			return "";
		}
	}

	public int getmCursorIndexVal() {
		return this.cursorIndex;
	}

	public void setmCursorIndexVal(int cursorIndex) {
		this.cursorIndex = cursorIndex;
	}

	public int getmDelSelectlistIndexVal() {
		return this.delSelectIndex;
	}

	public void setmDelSelectlistIndexVal(int delSelectIndex) {
		this.delSelectIndex = delSelectIndex;
	}

	public boolean getmIsPutCusorEndVal() {
		return this.putCursorAtEnd;
	}

	public void setmIsPutCusorEndVal(boolean isPutCusorEnd) {
		this.putCursorAtEnd = isPutCusorEnd;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
	}
}
