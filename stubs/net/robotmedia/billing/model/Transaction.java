package net.robotmedia.billing.model;

/** Stand-in for the in-app billing library: one purchase record. */
public class Transaction {
	public enum PurchaseState {
		PURCHASED, CANCELLED, REFUNDED, EXPIRED
	}

	public String productId;
	public PurchaseState purchaseState;
}
