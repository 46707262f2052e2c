/*
 * Four scan result kinds, with no fields or behavior of their own.
 */
package com.cyvonia.ekd.android.phone.customer.activity;

enum ScanResultType {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
