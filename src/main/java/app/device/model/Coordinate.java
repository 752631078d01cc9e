package app.device.model;

/**
 * Where a device stands, as it keeps it: latitude and longitude, and the name and place
 * description that go with them.
 */
public class Coordinate {

	private double latitude;
	private double longitude;
	/**
	 * Only name and description are readable from outside; the coordinates have no accessors here.
	 */
	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
