package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's MapStatusUpdate: a change of the map's centre, zoom or both.
 */
public class MapStatusUpdate {

	private final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(change.target != null ? change.target : status.target,
				Float.isNaN(change.zoom) ? status.zoom : change.zoom);
	}
}
