/*
 * Public-field record for a skin: index, product id, localized name and price, image names, RGB
 * tint floats, preview index and a purchased flag defaulting to true.
 */
package com.zendavan.iperiodfree.objects;

public class Skin {
    public int ind;
    public String productId;
    public String localizedName;
    public String localizedPrice;
    public String imgBasename;
    public String cycleDayImgname;
    public float tint_r, tint_g, tint_b;
    public int previewIndex;
    public boolean purchased = true;
}
