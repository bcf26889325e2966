// Stand-in for the host platform's item ids: only what this plug-in calls.
package com.ibm.team.repository.common;

public class UUID {

	private final String value;

	private UUID(String value) {
		this.value = value;
	}

	/** A new random id (used by the stand-in when it creates items). */
	public static UUID generate() {
		return new UUID(java.util.UUID.randomUUID().toString());
	}

	public static UUID valueOf(String uuid) {
		if (uuid == null) {
			throw new IllegalArgumentException("null uuid"); //$NON-NLS-1$
		}
		return new UUID(java.util.UUID.fromString(uuid).toString());
	}

	public String getUuidValue() {
		return value;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof UUID && ((UUID) other).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
