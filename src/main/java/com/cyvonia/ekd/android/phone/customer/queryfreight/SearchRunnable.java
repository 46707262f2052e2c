package com.cyvonia.ekd.android.phone.customer.queryfreight;

final class SearchRunnable implements Runnable {
    final LimitedSearchNearbyActivity activity;
    private final String companyId;
    private final String phone;

    SearchRunnable(LimitedSearchNearbyActivity activity, String companyId,
            String phone) {
        this.activity = activity;
        this.companyId = companyId;
        this.phone = phone;
    }

    @Override
    public final void run() {
        activity.updateMarker(companyId);
    }
}
