package net.robotmedia.billing;

import android.content.Context;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-app billing library. There is no store here: billing is answered as
 * supported, a purchase request is answered as unavailable, and a restore finds nothing, so the
 * app stays unpaid. It holds no transactions.
 */
public class BillingController {

	public interface IConfiguration {
		byte[] getObfuscationSalt();

		String getPublicKey();
	}

	private static final List<AbstractBillingObserver> observers = new ArrayList<AbstractBillingObserver>();
	private static IConfiguration configuration;

	public static void setConfiguration(IConfiguration config) {
		configuration = config;
	}

	public static void registerObserver(AbstractBillingObserver observer) {
		observers.add(observer);
	}

	public static void checkBillingSupported(Context context) {
		for (AbstractBillingObserver o : new ArrayList<AbstractBillingObserver>(observers)) {
			o.onBillingChecked(true);
		}
	}

	public static void requestPurchase(Context context, String itemId, boolean confirm, String developerPayload) {
		for (AbstractBillingObserver o : new ArrayList<AbstractBillingObserver>(observers)) {
			o.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_SERVICE_UNAVAILABLE);
		}
	}

	/** Nothing was ever bought here, so no purchase state changes are reported. */
	public static void restoreTransactions(Context context) {
	}

	public static List<Transaction> getTransactions(Context context) {
		return new ArrayList<Transaction>();
	}
}
