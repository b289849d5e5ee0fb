/*
 * Stands in for the ZBar Android binding's net.sourceforge.zbar.Config (JNI over libzbarjni, not served): the
 * configuration names the scanners pass to ImageScanner.setConfig, with the values the real binding has.
 */
package net.sourceforge.zbar;

public class Config {
	/** scan density: scan every n-th column */
	public static final int X_DENSITY = 0x100;
	/** scan density: scan every n-th row */
	public static final int Y_DENSITY = 0x101;
}
