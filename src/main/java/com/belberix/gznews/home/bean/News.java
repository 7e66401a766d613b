/*
 * An empty class with no fields or methods; it carries no data.
 */
package com.belberix.gznews.home.bean;

public class News {
}
