/*
 * STAND-IN for the vendor's native AMR-WB audio decoder (JNI). It loads no native library. The code only holds
 * and cleans it up; it never decodes with it.
 */
package com.audio;

public class amrwbdec {

	public void Cleanup() {
	}
}
