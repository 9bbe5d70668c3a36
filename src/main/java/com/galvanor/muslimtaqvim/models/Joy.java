/*
 * Plain serializable holder of one place's data, filled and read through getters and setters that
 * do no checks and derive no values.
 */
package com.galvanor.muslimtaqvim.models;

import java.io.Serializable;

/**
 * A saved place (row of the JOYLAR table): type, name, coordinates, accuracy in metres, city,
 * country, address and picture; global places carry the id they have on the server.
 */
public class Joy implements Serializable {
	/**
	 * Local row id, 0 until set. It is separate from global_id.
	 */
	private int id;
	/**
	 * Null until set.
	 */
	private JoyTurlari tur;
	private String nomi;
	/**
	 * kenglik and uzunlik are stored exactly as given, and nothing here checks their range.
	 */
	private double kenglik;
	private double uzunlik;
	/**
	 * Kept as a float, while the coordinates are doubles.
	 */
	private float aniqlik;
	private String shahar;
	private String mamlakat;
	private String adress;
	/**
	 * The setter stores the caller's array and the getter hands back that same array. A change
	 * made through either reference is therefore seen by the object.
	 */
	private byte[] rasm;
	/**
	 * When global is false, global_id keeps its default 0 unless it is set.
	 */
	private boolean global;
	private int global_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public JoyTurlari getTur() {
		return tur;
	}

	public void setTur(JoyTurlari tur) {
		this.tur = tur;
	}

	public String getNomi() {
		return nomi;
	}

	public void setNomi(String nomi) {
		this.nomi = nomi;
	}

	public double getKenglik() {
		return kenglik;
	}

	public void setKenglik(double kenglik) {
		this.kenglik = kenglik;
	}

	public double getUzunlik() {
		return uzunlik;
	}

	public void setUzunlik(double uzunlik) {
		this.uzunlik = uzunlik;
	}

	public float getAniqlik() {
		return aniqlik;
	}

	public void setAniqlik(float aniqlik) {
		this.aniqlik = aniqlik;
	}

	public String getShahar() {
		return shahar;
	}

	public void setShahar(String shahar) {
		this.shahar = shahar;
	}

	public String getMamlakat() {
		return mamlakat;
	}

	public void setMamlakat(String mamlakat) {
		this.mamlakat = mamlakat;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public byte[] getRasm() {
		return rasm;
	}

	public void setRasm(byte[] rasm) {
		this.rasm = rasm;
	}

	public boolean isGlobal() {
		return global;
	}

	public void setGlobal(boolean global) {
		this.global = global;
	}

	public int getGlobal_id() {
		return global_id;
	}

	public void setGlobal_id(int global_id) {
		this.global_id = global_id;
	}
}
