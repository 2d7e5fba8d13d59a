/*
 * Plain holder of four public RegionTopView fields, set and read directly.
 */
package com.zalsania.magazine.model;

public class MainArticleTemplate6 {
    public RegionTopView mRegion1;
    public RegionTopView mRegion2;
    public RegionTopView mRegion3;
    public RegionTopView mRegion4;

}
