/*
 * Wraps one Map so it can be put into a Bundle as a Serializable; this only works if the map's
 * contents are serializable too.
 */
package com.valnofen.alliance.util;

import java.io.Serializable;
import java.util.Map;

/**
 * 把一个Map放进Intent的Bundle（putSerializable）带到下一个界面。
 */
public class MyMap implements Serializable {

	private Map map;

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
