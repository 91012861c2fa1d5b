package co.beltetix.module.one.qrcode.thirdlib.capture;

/**
 * Enumeration of the graphical sources we recognize that might start a
 * capture activity.
 *
 */
enum IntentSource {
  /** This activity was invoked directly by another part of our application. */
  NATIVE_APP_INTENT,
  /** This activity was invoked by clicking on a product search link in a browser. */
  PRODUCT_SEARCH_LINK,
  /** This activity was invoked by clicking on a zxing.appspot.com link in a browser. */
  ZXING_LINK,
  /** This activity was invoked by some other means, such as from the Barcode Scanner app. */
  NONE
}
