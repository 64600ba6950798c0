/*
 * One point of a series: a long x paired with a float y.
 */
package models;

public class ObjectKeyDataSerieValue {

	public long x;
	public float y;
	
	public long getX() {
		return x;
	}
	public void setX(long x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	
}
