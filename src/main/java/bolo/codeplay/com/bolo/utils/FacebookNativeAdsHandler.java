/*
 * Empty class with no fields or methods, so nothing in it runs.
 */
package bolo.codeplay.com.bolo.utils;

public class FacebookNativeAdsHandler {

}
