package com.zalsania.magazine.model;

/**
 * Holds four top-view regions; every field starts null until a caller assigns it.
 */
public class MainArticleTemplate9 {
    public RegionTopView mRegion1;  // top view
    public RegionTopView mRegion2;  // top view
    public RegionTopView mRegion3;  // top view
    public RegionTopView mRegion4;  // top view
}
