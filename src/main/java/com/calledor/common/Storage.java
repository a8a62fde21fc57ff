/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.calledor.common;

public class Storage {

}
