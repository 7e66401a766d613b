/*
 * Pairs a SmartImageView with a url string in two public fields.
 */
package com.belberix.gznews.home.bean;

import com.EvnoRio.image.SmartImageView;

public class ImageContent {
	public SmartImageView smartImageView;
	public String url;

}
