/*
 * Plain holder with public fields for four regions; the two RegionVerticalImageTitleView fields
 * are kept apart as left and right.
 */
package com.zalsania.magazine.model;

public class MainArticleTemplate10 {
    public RegionTitleAbstractAndImageView mRegionTitleAbstractAndImageView;
    public RegionVerticalTitleImageAbstractView mRegionVerticalTitleImageAbstractView;
    public RegionVerticalImageTitleView mRegionVerticalImageTitleViewLeft;
    public RegionVerticalImageTitleView mRegionVerticalImageTitleViewRight;

}
