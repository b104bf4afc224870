/*
 * Stand-in for the outside satellite menu library (not served by any registry here): a small
 * working replacement written from the app's calls. One item: the id handed to the listener and
 * the drawable it shows.
 */
package android.view.ext;

public class SatelliteMenuItem {
	private final int id;
	private final int imgResourceId;

	public SatelliteMenuItem(int id, int imgResourceId) {
		this.id = id;
		this.imgResourceId = imgResourceId;
	}

	public int getId() {
		return id;
	}

	public int getImgResourceId() {
		return imgResourceId;
	}
}
