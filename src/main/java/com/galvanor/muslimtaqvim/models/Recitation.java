package com.galvanor.muslimtaqvim.models;

/**
 * A reciter of the Quran audio: display name, bit rate text and the remote subfolder its ayah
 * files lie in. Two recitations are equal when their subfolders are.
 */
public class Recitation {
	private String name;
	private String subfolder;
	private String bitRate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubfolder() {
		return subfolder;
	}

	public void setSubfolder(String subfolder) {
		this.subfolder = subfolder;
	}

	public String getBitRate() {
		return bitRate;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Recitation)) return false;
		String other = ((Recitation) o).subfolder;
		return subfolder == null ? other == null : subfolder.equals(other);
	}

	@Override
	public int hashCode() {
		return subfolder == null ? 0 : subfolder.hashCode();
	}
}
