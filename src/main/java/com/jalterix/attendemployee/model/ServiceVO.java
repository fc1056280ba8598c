/*
 * An empty class with no fields, methods or constructors beyond the default one.
 */
package com.jalterix.attendemployee.model;

public class ServiceVO {
}
