/*
 * Holds a named data set: a string named last and a list of series, each series being a named list
 * of points, with plain getters and setters.
 */
package models;

import java.util.List;

public class ObjectKeyData {

	public String name;
	public String last;
	public List<ObjectKeyDataSerie> series;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public List<ObjectKeyDataSerie> getSeries() {
		return series;
	}

	public void setSeries(List<ObjectKeyDataSerie> series) {
		this.series = series;
	}
	
}
