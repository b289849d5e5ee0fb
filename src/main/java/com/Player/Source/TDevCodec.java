/*
 * An empty class with no fields or methods, so instances hold no data.
 */
package com.Player.Source;

public class TDevCodec {
}
