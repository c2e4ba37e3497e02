/*
 * An empty class with no fields or methods.
 */
package com.garlalix.defaultapp.ui;

public class PopUpWindowController {
}
