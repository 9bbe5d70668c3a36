/*
 * Stand-in for the Play Store's billing service (the IInAppBillingService the Play Billing client
 * binds), answered in-process by this Binder. It knows the products of the Play Store stand-in's data
 * file (stubs/play/data/play-store.json), owns no purchases and never sells: every buy is answered
 * USER_CANCELED (a test may name another refusal with answerBuys), every acknowledge or consume
 * ITEM_NOT_OWNED. The buys asked are kept for tests (buys()).
 */
package playhost;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;

public final class PlayStoreBilling extends Binder {
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    static final ComponentName SERVICE =
            new ComponentName(PlayPackages.VENDING, "com.android.vending.billing.InAppBillingService");

    // Transaction codes of the service's calls as the client sends them.
    private static final int IS_BILLING_SUPPORTED = 1, GET_BUY_INTENT = 3, GET_PURCHASES = 4, CONSUME = 5,
            GET_BUY_INTENT_EXTRA = 8, GET_PURCHASE_HISTORY = 9, IS_BILLING_SUPPORTED_EXTRA = 10,
            GET_PURCHASES_EXTRA = 11, CONSUME_EXTRA = 12, GET_PRODUCT_DETAILS = 901, ACKNOWLEDGE = 902;
    // Billing response codes.
    public static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_NOT_OWNED = 8;

    private static volatile int buyAnswer = USER_CANCELED;
    private static final List<String> buys = new CopyOnWriteArrayList<>();

    /** productId -> the product's JSON as Play sends it (its "type" is subs or inapp). */
    private final Map<String, String> products = new ConcurrentHashMap<>();

    private PlayStoreBilling(JSONArray products) {
        for (int i = 0; i < products.length(); i++) {
            this.products.put(products.optJSONObject(i).optString("productId"), products.optJSONObject(i).toString());
        }
    }

    /** Adds the billing service to the installed Play Store package. */
    static void install(Application app) {
        // The client looks the service up by its action, then binds it by its component.
        PlayStore.addService(app, SERVICE, new Intent(BIND).setPackage(PlayPackages.VENDING).setComponent(SERVICE),
                new PlayStoreBilling(PlayStore.data().optJSONArray("products")));
    }

    /** A test's own call: answer the buys from now on with this refusal instead of USER_CANCELED. */
    public static void answerBuys(int responseCode) {
        buyAnswer = responseCode;
    }

    /** The products asked to be bought, in order. */
    public static List<String> buys() {
        return new ArrayList<>(buys);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case IS_BILLING_SUPPORTED:
            case IS_BILLING_SUPPORTED_EXTRA:
                return answer(reply, OK);
            case CONSUME:
                return answer(reply, ITEM_NOT_OWNED);
            case GET_PRODUCT_DETAILS: {
                data.readInt();
                data.readString();
                String type = data.readString();
                Bundle asked = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                ArrayList<String> ids = asked == null ? null : asked.getStringArrayList("ITEM_ID_LIST");
                ArrayList<String> details = new ArrayList<>();
                if (ids != null) {
                    for (String id : ids) {
                        String json = products.get(id);
                        if (json != null && json.contains("\"type\":\"" + type + "\"")) details.add(json);
                    }
                }
                Bundle out = response(OK);
                out.putStringArrayList("DETAILS_LIST", details);
                return answer(reply, out);
            }
            case GET_PURCHASES:
            case GET_PURCHASES_EXTRA:
            case GET_PURCHASE_HISTORY: {
                Bundle out = response(OK);
                out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                return answer(reply, out);
            }
            case GET_BUY_INTENT:
            case GET_BUY_INTENT_EXTRA:
                data.readInt();
                data.readString();
                buys.add(data.readString());
                return answer(reply, response(buyAnswer));
            case CONSUME_EXTRA:
            case ACKNOWLEDGE:
                return answer(reply, response(ITEM_NOT_OWNED));
            default:
                return answer(reply, response(BILLING_UNAVAILABLE));
        }
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", code == OK ? "" : "Play Store stand-in: nothing is sold here");
        return bundle;
    }

    private static boolean answer(Parcel reply, int value) {
        reply.writeNoException();
        reply.writeInt(value);
        return true;
    }

    private static boolean answer(Parcel reply, Bundle bundle) {
        reply.writeNoException();
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
        return true;
    }
}
