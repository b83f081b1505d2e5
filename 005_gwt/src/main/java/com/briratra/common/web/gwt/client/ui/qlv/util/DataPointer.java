/*
 * Read cursor over an encoded string: pos marks the next unread character and advances as values
 * are taken, so successive reads walk the data front to back. setData swaps in new data and
 * rewinds to 0. The no-argument constructor leaves data null, so setData must run before any read.
 */
package com.briratra.common.web.gwt.client.ui.qlv.util;

public class DataPointer {
	private String data;
	private int pos = 0;
	private int dataLength;

	public DataPointer() {

	}

	public DataPointer(String data) {
		this.data = data;
		this.dataLength = data.length();
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
		this.dataLength = data.length();
		pos = 0;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	/**
	 * 前进offset个字符
	 * 
	 * @param offset
	 */
	public void goAhead(int offset) {
		pos += offset;
	}

	public void goBack(int offset) {
		pos -= offset;
	}

	/**
	 * 是否已到结尾
	 * 
	 * @return
	 */
	public boolean isEnd() {
		if (pos >= dataLength)
			return true;
		return false;
	}

	/**
	 * 返回下一个值，并把当前指针指向这个值后面那个位置
	 * 
	 * @param split
	 * @return
	 */
	public String getNextValue(char split) {
		// Reads up to the next separator and skips past it. If no separator follows pos, indexOf
		// gives -1 and substring throws.
		int p = data.indexOf(split, pos);
		String value = data.substring(pos, p);
		pos = p+1;
		return value;
	}

	/**
	 * 返回下一个值，并把当前指针指向这个值后面那个位置
	 * 
	 * @param offset
	 * @return
	 */
	public String getNextValue(int offset) {
		// Takes exactly offset characters with no separator, and substring throws if fewer remain.
		String value = data.substring(pos, pos + offset);
		pos = pos + offset;
		return value;
	}
}
