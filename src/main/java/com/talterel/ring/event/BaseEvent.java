/*
 * An event that carries only a type string, fixed at construction.
 */
package com.talterel.ring.event;

public class BaseEvent {
	public final String type;

	public BaseEvent(String type) {
		this.type = type;
	}
}
