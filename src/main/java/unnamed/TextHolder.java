/*
 * Mutable holder for one String, left null by the no-argument constructor.
 */
package unnamed;

public final class TextHolder {

	String value;

	public TextHolder() {
		// does nothing
	}

	public TextHolder(String value) {
		this.value = value;
	}
}
