/*
 * Plain holder of two RegionTopView fields and one RegionLeftView field, all public.
 */
package com.zalsania.magazine.model;

public class MainArticleTemplate1 {
    public RegionTopView mRegion1;
    public RegionTopView mRegion2;
    public RegionLeftView mRegion3;

}
