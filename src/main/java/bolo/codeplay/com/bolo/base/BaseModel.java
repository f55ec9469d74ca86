/*
 * Empty Serializable base type for the models returned by parsers.
 */
package bolo.codeplay.com.bolo.base;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
