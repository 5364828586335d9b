/*
 * Empty type with no fields or methods, so an instance carries no data beyond its class.
 */
package com.jallavel.youfushejiao.find.event;

public class EventFresh {
}
