/*
 * Stands in for the ZBar Android binding's net.sourceforge.zbar.Symbol (JNI, not served): one decoded code.
 */
package net.sourceforge.zbar;

public class Symbol {
	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	/** The decoded text. */
	public String getData() {
		return data;
	}
}
