/*
 * Turns a byte code into a label: 1 is "MG", 3 is "Advance", any other code is empty.
 */
package unnamed;

public final class AdType {

	private byte type;

	public AdType(byte type) {
		this.type = type;
	}

	public final String label() {
		String label = "";
		switch (type) {
		case 1:
			label = "MG";
			break;
		case 3:
			label = "Advance";
			break;
		}
		return label;
	}
}
