/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.Belnolia;

public class AcLocalVideoPlayBack {}
