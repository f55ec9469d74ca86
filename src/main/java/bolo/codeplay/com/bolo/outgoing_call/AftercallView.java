/*
 * Declares a public class that has no fields or methods.
 */
package bolo.codeplay.com.bolo.outgoing_call;

public class AftercallView {

}
