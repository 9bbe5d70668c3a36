/*
 * Serializable record of one chat message, moved in and out through getters and setters. Only the
 * two-argument setMessage derives a value: a URL-encoded copy of the text.
 */
package com.galvanor.muslimtaqvim.models;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A help-chat message as stored in the MESSAGES table; messageDirection 1 is outgoing, 3 incoming.
 */
public class Message implements Serializable {
	/**
	 * Local row id, 0 until set.
	 */
	private int id;
	private String message;
	private String uniqueId;
	private String deviceId;
	private int messageType;
	private String email;
	private String recipientDeviceId;
	private String recipientEmail;
	private int messageDirection;
	private long time;
	/**
	 * A new object starts at false, so it counts as unsent until setSent(true).
	 */
	private boolean sent;
	/**
	 * Filled either directly or by setMessage with encode. Despite the name, that path uses URL
	 * encoding, for example "a b" becomes "a+b" and "é" becomes "%C3%A9".
	 */
	private String messageBase64;
	private String language;
	private String version;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Sets only the text. messageBase64 keeps whatever it held before and may then no longer
	 * match.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/** With encode, the text also goes into messageBase64 URL-encoded, as the receiving side decodes it. */
	public void setMessage(String message, boolean encode) {
		this.message = message;
		// Without encode, messageBase64 is left unchanged.
		if (encode) {
			try {
				// UTF-8 is a charset every Java platform must support, so the catch branch is not
				// reached for it. A null message throws NullPointerException here instead.
				this.messageBase64 = URLEncoder.encode(message, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRecipientDeviceId() {
		return recipientDeviceId;
	}

	public void setRecipientDeviceId(String recipientDeviceId) {
		this.recipientDeviceId = recipientDeviceId;
	}

	public String getRecipientEmail() {
		return recipientEmail;
	}

	public void setRecipientEmail(String recipientEmail) {
		this.recipientEmail = recipientEmail;
	}

	public int getMessageDirection() {
		return messageDirection;
	}

	public void setMessageDirection(int messageDirection) {
		this.messageDirection = messageDirection;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public String getMessageBase64() {
		return messageBase64;
	}

	public void setMessageBase64(String messageBase64) {
		this.messageBase64 = messageBase64;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
