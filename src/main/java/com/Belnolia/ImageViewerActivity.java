/*
 * Declares an empty public class with no fields or methods.
 */
package com.Belnolia;

/**
 * Java supplies its only constructor, the implicit no-argument one.
 */
public class ImageViewerActivity {
}
