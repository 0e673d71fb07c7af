package com.ralbeto.enchantshop.shop;

/**
 * What a ShopHelper check answers: a message for the player and whether the check passed.
 */
public class Response {

	public enum ResponseType { ERROR, ACCEPT }
	
	private final String message;
	private final ResponseType type;
	public Response(String message, ResponseType type) {
		this.message = message;
		this.type = type;
	}
	
	public ResponseType getResponseType() {
		return type;
	}
}
