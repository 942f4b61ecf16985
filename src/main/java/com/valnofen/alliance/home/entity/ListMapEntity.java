/*
 * Serializable wrapper around a list of maps; the setter stores the list reference as given.
 */
package com.valnofen.alliance.home.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ListMapEntity implements Serializable {
	private List<Map> lisMap;

	public List<Map> getLisMap() {
		return lisMap;
	}

	public void setLisMap(List<Map> lisMap) {
		this.lisMap = lisMap;
	}
}
