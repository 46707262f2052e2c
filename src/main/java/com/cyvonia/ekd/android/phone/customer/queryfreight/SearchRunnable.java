/*
 * Runnable that, when run, asks LimitedSearchNearbyActivity to update its marker for the stored
 * company id.
 */
package com.cyvonia.ekd.android.phone.customer.queryfreight;

final class SearchRunnable implements Runnable {
    final LimitedSearchNearbyActivity activity;
    private final String companyId;
    private final String courierId;

    SearchRunnable(LimitedSearchNearbyActivity activity, String companyId,
            String courierId) {
        this.activity = activity;
        this.companyId = companyId;
        this.courierId = courierId;
    }

    @Override
    public final void run() {
        activity.updateMarker(companyId);
    }
}
