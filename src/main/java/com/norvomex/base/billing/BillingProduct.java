/*
 * Models one purchasable product whose store-specific object type is T, holding catalog text,
 * price, analytics event data and purchase state. parseJson fills it from a catalog JSON object
 * and returns itself, or null when the object or its fee name is missing. Subclasses supply the
 * raw and net prices and the JSON form, which toString prints. completePurchase hands the store
 * product to a callback before marking this product bought.
 */
package com.norvomex.base.billing;

import org.json.JSONObject;

public abstract class BillingProduct<T> {

    /**
     * Position in the source catalog; stays -1 until parseJson or setIndex assigns one.
     */
    protected int index = -1;
    protected String feeName = "";
    protected String title = "";
    protected String description = "";

    // inapp, subs
    protected String type = ProductTypes.TYPE_INAPP;

    protected double price = 0;
    protected String currency = "USD";
    // displayed text in UI
    protected String displayPrice = "";
    protected long timestamp = 0;
    protected int v25Count = 0;
    protected String v25Event = null;
    protected String note = "";
    protected long lastUpdated = 0;
    // whether user already bought this product
    protected boolean purchased = false;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setV25Count(int v25Count) {
        this.v25Count = v25Count;
    }

    public void setV25Event(String v25Event) {
        this.v25Event = v25Event;
    }

    public void completePurchase(T product, ProductCallback<T> callback) {
        // The callback runs before purchased is set, so during it the product still reads as
        // unbought, and if it throws the flag stays false.
        callback.invoke(product);
        purchased = true;
    }

    public abstract double getRawPrice();
    public abstract double getNetPrice();

    public BillingProduct<T> parseJson(int index, JSONObject product) {
        if (product == null) {
            return null;
        }
        // The index is stored before the fee name check, so an object rejected below still leaves
        // its index on this instance.
        this.index = index;
        feeName = product.optString("feename");
        // The fee name is required; optString returns an empty string for a missing key, so a
        // product without one is rejected with null.
        if (feeName.isEmpty()) {
            return null;
        }

        title = product.optString("title");
        description = product.optString("desc");
        // A missing repeat field defaults to 1, a one-time item; any other value, such as 0 or 2,
        // makes it a subscription.
        type = product.optInt("repeat", 1) == 1? ProductTypes.TYPE_INAPP : ProductTypes.TYPE_SUBS;
        price = product.optDouble("usd", 0);
        // Display text comes from the double, so 4.99 shows as US$4.99 and 5 shows as US$5.0,
        // whatever the currency field holds.
        displayPrice = "US$" + price;
        v25Count = product.optInt("v25_count", 0);
        v25Event = product.optString("v25_event", "in_ivyapp_purchase");
        return this;
    }

    public abstract JSONObject toJson();

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public int getIndex() {
        return index;
    }

    public String getNote() {
        return note;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getFeeName() {
        return feeName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public int getV25Count() {
        return v25Count;
    }

    public String getV25Event() {
        return v25Event;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    @Override
    public String toString() {
        // Output depends entirely on the subclass toJson.
        return toJson().toString();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public interface ProductCallback<T> {
        void invoke(T product);
    }
}
