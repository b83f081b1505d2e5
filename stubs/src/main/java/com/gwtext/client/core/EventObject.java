package com.gwtext.client.core;

/**
 * Stand-in for GWT-Ext's EventObject, handed to click listeners; the project reads nothing from
 * it.
 */
public class EventObject {
}
