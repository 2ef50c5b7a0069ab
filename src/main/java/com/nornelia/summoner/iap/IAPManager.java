package com.nornelia.summoner.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPManager {
    private static Class<?> unityPlayer;
    private static IInAppBillingService service;
    private static Activity activity;

    public static final int BILLING_RESPONSE_RESULT_OK = 0; //Success
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1; //User pressed back or canceled a dialog
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2; //Network connection is down
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3; //Billing API version is not supported for the type requested
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4; //Requested product is not available for purchase
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5; //Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for in-app billing in Google Play, or does not have the necessary permissions in its manifest
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6; //Fatal error during the API action
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7; //Failure to purchase since item is already owned
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8; //Failure to consume since item is not owned

    public static final String UNITY_OBJECT = "IAPCallbackHandlerObject";

    public static final int BUY_REQUEST_CODE = 1001;

    public static final String TAG = "IAPManager";

    public static final int UNITY_MESSAGE_STATUS_OK = 0;
    public static final int UNITY_MESSAGE_STATUS_ERROR = -1;

    public static final String UNITY_RECEIVER_METHOD = "onIAPMessage";

    public static final String ACTION_BUY = "buy";
    public static final String ACTION_GET_PURCHASES = "get_purchases";
    public static final String ACTION_CONSUME_PURCHASE = "consume_purchase";
    public static final String ACTION_GET_ITEMS = "get_items";

    @Target(ElementType.METHOD)
    public @interface UnityCallable {}

    public static void onCreate(Activity activity) {
        IAPManager.activity = activity;
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE);
    }

    public static void onDestroy() {
        if (service != null) {
            activity.unbindService(serviceConn);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BUY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                onBuyResponse(data);
            } else {
                Log.e(TAG, "Purchase intent failed " + resultCode);

                if (data != null) {
                    SendError(ACTION_BUY, data.getIntExtra("RESPONSE_CODE", 0), "Purchage items intent failed");
                }
            }
        }
    }

    public static void processRequestsQueue() {
        while (!requestsQueue.isEmpty() && service != null) {
            UnityRequest request = requestsQueue.remove(0);

            switch (request.action) {
                case "getItems":
                    getItems(request.params.get(0), request.params.get(1));
                    break;
                case "buy":
                    buy(request.params.get(0), request.params.get(1), request.params.get(2));
                    break;
                case "getPurchases":
                    getPurchases(request.params.get(0));
                    break;
                case "consumePurchase":
                    consumePurchase(request.params.get(0));
                    break;
                default:
                    throw new RuntimeException("Unknown request found in the queue");
            }
        }
    }

    @UnityCallable
    public static void getItems(String productsJson, String itemType) {
        if (activity == null) {
            SendError(ACTION_GET_ITEMS, -1, "Uninitialized, check main activity.");
            return;
        }

        if (service == null) {
            requestsQueue.add(new UnityRequest("getItems", Arrays.asList(productsJson, itemType)));
            return;
        }

        ArrayList<String> productsList = new ArrayList<String>();
        try {
            JSONArray items = new JSONArray(productsJson);

            for (int i = 0; i < items.length(); i++) {
                productsList.add(items.getString(i));
            }
        } catch (JSONException e) {
            SendError(ACTION_GET_ITEMS, -1, "Unable parse items parameter");
            return;
        }

        try {
            Bundle skuDetails = new Bundle();
            skuDetails.putStringArrayList("ITEM_ID_LIST", productsList);

            Bundle details = service.getSkuDetails(3, activity.getPackageName(), itemType, skuDetails);

            int responseCode = details.getInt("RESPONSE_CODE");
            if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                ArrayList itemsData = details.getStringArrayList("DETAILS_LIST");

                JSONObject messageForUnity = new JSONObject();

                for (Object object : itemsData) {
                    JSONObject item = new JSONObject((String) object);
                    messageForUnity.put(item.getString("productId"), item);
                }

                SendResult(ACTION_GET_ITEMS, messageForUnity);
            } else {
                Log.i(TAG, "Item query failed");
                SendError(ACTION_GET_ITEMS, responseCode, "Unable to get items");
            }
        } catch (RemoteException | JSONException e) {
            e.printStackTrace();
        }
    }

    @UnityCallable
    public static void buy(String productId, String developerPayload, String itemType) {
        if (activity == null) {
            SendError(ACTION_BUY, -1, "Uninitialized, check main activity.");
            return;
        }

        if (service == null) {
            requestsQueue.add(new UnityRequest("buy", Arrays.asList(productId, developerPayload, itemType)));
            return;
        }

        try {
            Bundle buyIntentBundle = service.getBuyIntent(
                3,
                activity.getPackageName(),
                productId,
                itemType,
                developerPayload);

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
            if (responseCode != BILLING_RESPONSE_RESULT_OK) {
                Log.e(TAG, "Buy result code: " + responseCode);
                SendError(ACTION_BUY, responseCode, "Unable to buy");
            } else {
                activity.startIntentSenderForResult(
                    pendingIntent.getIntentSender(),
                    BUY_REQUEST_CODE,
                    new Intent(),
                    0,
                    0,
                    0);
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public static void onBuyResponse(Intent data) {
        int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);

        if (responseCode == BILLING_RESPONSE_RESULT_OK) {
            JSONObject json = new JSONObject();
            try {
                json.put("purchaseData", data.getStringExtra("INAPP_PURCHASE_DATA"));
                json.put("signature", data.getStringExtra("INAPP_DATA_SIGNATURE"));
            } catch (JSONException e) {
                e.printStackTrace();
                SendError(ACTION_BUY, -1, "Unable to buy");
                return;
            }

            SendResult(ACTION_BUY, json);
        } else {
            SendError(ACTION_BUY, responseCode, "Unable to buy");
        }
    }

    @UnityCallable
    public static void getPurchases(String itemType) {
        if (activity == null) {
            SendError(ACTION_GET_PURCHASES, -1, "Uninitialized, check main activity.");
            return;
        }

        if (service == null) {
            requestsQueue.add(new UnityRequest("getPurchases", Arrays.asList(itemType)));
            return;
        }

        try {
            Bundle purchases = service.getPurchases(
                3,
                activity.getPackageName(),
                itemType,
                null);

            int responseCode = purchases.getInt("RESPONSE_CODE");
            if (responseCode == BILLING_RESPONSE_RESULT_OK) {

                ArrayList<String> ownedSkus = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                List<PurchasedItem> items = new ArrayList<PurchasedItem>();

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);

                    items.add(new PurchasedItem(purchaseData, signature, sku));
                }

                JSONObject messageForUnity = new JSONObject();

                try {
                    JSONArray itemsJsonArray = new JSONArray();
                    messageForUnity.put("items", itemsJsonArray);

                    for (int i = 0; i < items.size(); ++i) {
                        JSONObject item = new JSONObject();
                        item.put("purchaseData", items.get(i).purchaseData);
                        item.put("signature", items.get(i).signature);
                        item.put("sku", items.get(i).sku);

                        itemsJsonArray.put(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SendResult(ACTION_GET_PURCHASES, messageForUnity);
            } else {
                Log.e(TAG, "Get Purchases result code: " + responseCode);
                SendError(ACTION_GET_PURCHASES, responseCode, "Unable to get purchases");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @UnityCallable
    public static void consumePurchase(String token) {
        if (activity == null) {
            SendError(ACTION_CONSUME_PURCHASE, -1, "Uninitialized, check main activity.");
            return;
        }

        if (service == null) {
            requestsQueue.add(new UnityRequest("consumePurchase", Arrays.asList(token)));
            return;
        }

        try {
            int responseCode = service.consumePurchase(
                3,
                activity.getPackageName(),
                token);

            if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                Log.i(TAG, "Purchase consumed: " + token);
                SendResult(ACTION_CONSUME_PURCHASE, new JSONObject());
            } else {
                Log.e(TAG, "Purchase consume result code: " + responseCode);
                SendError(ACTION_CONSUME_PURCHASE, responseCode, "Unable to consume item");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void SendResult(String action, JSONObject message) {
        Send(action, UNITY_MESSAGE_STATUS_OK, message);
    }

    public static void SendError(String action, int errorCode, String message) {
        JSONObject messageForUnity = new JSONObject();
        try {
            messageForUnity.put("errorCode", errorCode);
            messageForUnity.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Send(action, UNITY_MESSAGE_STATUS_ERROR, messageForUnity);
    }

    public static void Send(String action, int status, JSONObject message) {
        try {
            if (unityPlayer == null) {
                unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            }

            Method unitySendMessageMethod = unityPlayer.getMethod(
                "UnitySendMessage",
                java.lang.String.class,
                java.lang.String.class,
                java.lang.String.class);

            JSONObject messageForUnity = new JSONObject();
            messageForUnity.put("action", action);
            messageForUnity.put("status", status);
            messageForUnity.put("message", message);

            Log.i(TAG, "Sending to unity " + messageForUnity.toString());

            unitySendMessageMethod.invoke(
                unityPlayer,
                UNITY_OBJECT,
                UNITY_RECEIVER_METHOD,
                messageForUnity.toString());
        } catch (IllegalAccessException
            | IllegalArgumentException
            | InvocationTargetException
            | NoSuchMethodException
            | ClassNotFoundException
            | JSONException e) {

            throw new RuntimeException("Unity message failed", e);
        }
    }

    private static class PurchasedItem {
        String purchaseData;
        String signature;
        String sku;

        public PurchasedItem(String data, String sign, String productSku) {
            purchaseData = data;
            signature = sign;
            sku = productSku;
        }
    };

    private static class UnityRequest {
        final public String action;
        final public List<String> params;

        public UnityRequest(String theAction, List<String> theParams) {
            action = theAction;
            params = theParams;
        }
    }

    private static List<UnityRequest> requestsQueue = new ArrayList<UnityRequest>();

    private static ServiceConnection serviceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        @Override
        public void onServiceConnected(
                ComponentName name, IBinder boundService) {
            service = IInAppBillingService.Stub.asInterface(boundService);

            processRequestsQueue();
        }
    };
}
