/*
 * One named series inside an ObjectKeyData, holding its list of x/y points through plain getters
 * and setters.
 */
package models;

import java.util.List;

public class ObjectKeyDataSerie {

	public String name;
	public List<ObjectKeyDataSerieValue> values;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ObjectKeyDataSerieValue> getValues() {
		return values;
	}

	public void setValues(List<ObjectKeyDataSerieValue> values) {
		this.values = values;
	}
}
