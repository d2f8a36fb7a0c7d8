package app.apartment;

import kotlin.jvm.internal.Intrinsics;

/**
 * A name/value pair with a kind.
 */
public final class Option {

	public final String name;
	public final int kind;
	public final String value;


	/**
	 * @param mask default-argument mask; bit 4 replaces {@code value} with an empty string
	 */
	public Option(int kind, int mask, String name, String value) {
		if ((mask & 4) != 0) {
			value = "";
		}
		Intrinsics.checkNotNullParameter(value, "value");
		this.name = name;
		this.kind = kind;
		this.value = value;

	}


}
